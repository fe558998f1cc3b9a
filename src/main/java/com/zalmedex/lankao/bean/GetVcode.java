/*
 * Carries the reply to an SMS code request: a success flag, a message, a status code string, and a
 * body holding one integer id.
 */
package com.zalmedex.lankao.bean;

/**
 * Reply to an SMS code request. body.id goes back with the typed code when it is verified;
 * code "0x1" tells RegistFragment to reset its count-down.
 */
public class GetVcode {
    private boolean success;
    private String msg;
    private String code;
    private BodyBean body;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Null unless set, so getBody().getId() needs a null check when a reply may lack a body.
     */
    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {
        /**
         * Defaults to 0 when the reply has no id, so a 0 cannot be told apart from a missing
         * value.
         */
        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
