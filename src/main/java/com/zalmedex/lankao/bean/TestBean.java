/*
 * Declares an empty class with no fields or methods.
 */
package com.zalmedex.lankao.bean;

public class TestBean {
}
