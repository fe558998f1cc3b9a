/*
 * Holds the materials a loan product asks for: a success flag, a message, and a list whose entries
 * each carry only a material name.
 */
package com.zalmedex.lankao.bean.finance;

import java.util.List;

/**
 * The materials a loan product asks for.
 */
public class ProductNeed {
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

    public static class BodyBean {
        /**
         * Only the name is carried, with no id, so entries can be matched to other material lists
         * only by name.
         */
        private String maName;

        public String getMaName() {
            return maName;
        }

        public void setMaName(String maName) {
            this.maName = maName;
        }
    }
}
