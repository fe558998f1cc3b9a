/*
 * Holds a template-OCR reply: an error code, a message, and data with a structured flag and a list
 * of recognised fields, each a name with its text.
 */
package com.zalmedex.lankao.bean.baidu_ai;

import java.util.List;

/**
 * Reply of the Baidu custom-template OCR (household register, marriage certificate).
 * error_code 0 means success; each entry of data.ret is one recognised field.
 */
public class EstateResult {
    /**
     * Defaults to 0 when absent, which reads the same as success, so check data for null as well.
     */
    private int error_code;
    private String error_msg;
    private DataBean data;

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private boolean isStructured;
        private List<RetBean> ret;

        /**
         * The getter is named isIsStructured because the field name itself starts with "is".
         */
        public boolean isIsStructured() {
            return isStructured;
        }

        public void setIsStructured(boolean isStructured) {
            this.isStructured = isStructured;
        }

        public List<RetBean> getRet() {
            return ret;
        }

        public void setRet(List<RetBean> ret) {
            this.ret = ret;
        }

        /**
         * To read one field, scan ret for the entry whose word_name matches and take its word.
         */
        public static class RetBean {
            private String word_name;
            private String word;

            public String getWord_name() {
                return word_name;
            }

            public void setWord_name(String word_name) {
                this.word_name = word_name;
            }

            public String getWord() {
                return word;
            }

            public void setWord(String word) {
                this.word = word;
            }
        }
    }
}
