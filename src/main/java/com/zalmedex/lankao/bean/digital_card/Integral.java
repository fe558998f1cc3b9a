/*
 * Holds a balance reply in which the balance comes as a String in body, so callers parse it
 * themselves when they need a number.
 */
package com.zalmedex.lankao.bean.digital_card;

/**
 * Points balance of the user's wallet address.
 */
public class Integral {
    private boolean success;
    private String body;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
