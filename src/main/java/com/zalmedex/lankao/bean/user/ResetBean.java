/*
 * Holds the parsed reply to a password reset: a string status code, a message and a list of
 * entries that each carry a uid and a token. These are plain beans with no logic, and every field
 * stays null until set.
 */
package com.zalmedex.lankao.bean.user;

import java.util.List;

/**
 * Reply to a password reset. code "0" means success.
 */
public class ResetBean {
    private String code;
    private String msg;
    /**
     * Null until set; nothing here limits the list to a single entry or checks that it is
     * non-empty.
     */
    private List<JsonarrayBean> jsonarray;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<JsonarrayBean> getJsonarray() {
        return jsonarray;
    }

    public void setJsonarray(List<JsonarrayBean> jsonarray) {
        this.jsonarray = jsonarray;
    }

    public static class JsonarrayBean {
        private String uid;
        private String token;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
