/*
 * Holds only the success flag of a feedback submission, which is false when the field is absent.
 */
package com.zalmedex.lankao.bean.finance;

/**
 * Reply to a feedback submission.
 */
public class FeedBack {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
