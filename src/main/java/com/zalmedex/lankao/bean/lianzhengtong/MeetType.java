/*
 * Holds a reply with a success flag, a message and a list of key/value pairs; the outer class only
 * carries the list, and the nested BodyBean holds one pair.
 */
package com.zalmedex.lankao.bean.lianzhengtong;

import java.util.List;

/**
 * The meeting types: key is sent when publishing, value is shown.
 */
public class MeetType {
    /**
     * Defaults to false, so a reply that never sets it reads as a failure.
     */
    private boolean success;
    private String msg;
    private List<BodyBean> body;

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

    public List<BodyBean> getBody() {
        return body;
    }

    public void setBody(List<BodyBean> body) {
        this.body = body;
    }

    /**
     * One entry; both fields are plain text with no parsing or checks, so a key that is never set
     * stays null.
     */
    public static class BodyBean {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
