/*
 * Declares an empty public class with no members.
 */
package com.zalmedex.lankao.utils;

public class PubData {
}
