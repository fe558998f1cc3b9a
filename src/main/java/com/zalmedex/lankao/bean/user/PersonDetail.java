/*
 * Holds one parsed certificate reply as plain mutable beans: a string status code plus a list of
 * entries, each with a type id and name, a state, the star-joined detail and a content string.
 * There is no logic; every field is null until its setter runs, and getters return the stored
 * objects directly.
 */
package com.zalmedex.lankao.bean.user;

import java.util.List;

/**
 * The details of one certificate type of the user. code "0" means success.
 */
public class PersonDetail {
    private String code;
    /**
     * Null until set; nothing here replaces it with an empty list, so callers iterating it must
     * check first.
     */
    private List<JsonarrayBean> jsonarray;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<JsonarrayBean> getJsonarray() {
        return jsonarray;
    }

    public void setJsonarray(List<JsonarrayBean> jsonarray) {
        this.jsonarray = jsonarray;
    }

    public static class JsonarrayBean {
        private String typeid;
        private String typename;
        private String state;
        /**
         * The certificate's fields joined with "*", in the order of its Edit screen.
         */
        private String detail;
        private String content;

        public String getTypeid() {
            return typeid;
        }

        public void setTypeid(String typeid) {
            this.typeid = typeid;
        }

        public String getTypename() {
            return typename;
        }

        public void setTypename(String typename) {
            this.typename = typename;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        /**
         * Returned unsplit; String.split takes a regular expression, so splitting on the asterisk
         * needs it escaped, for example "\\*".
         */
        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
