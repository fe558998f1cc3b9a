/*
 * Abstract callback whose single method, onFinish, signals completion with one boolean flag.
 */
package com.zalmedex.lankao.callback;

public abstract class CallBack {

    public abstract void onFinish(boolean hasRequestProduct);


}
