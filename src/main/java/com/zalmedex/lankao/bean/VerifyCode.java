/*
 * Holds only the success flag of an SMS code check; false is also the value when the field is
 * absent.
 */
package com.zalmedex.lankao.bean;

/**
 * Reply to an SMS code check.
 */
public class VerifyCode {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
