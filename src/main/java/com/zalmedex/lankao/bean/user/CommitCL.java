/*
 * Holds a success flag and the materials of a loan order, one BodyBean per material with its ids,
 * name, type, URL and state; there is no logic beyond getters and setters.
 */
package com.zalmedex.lankao.bean.user;

import java.util.List;

/**
 * The materials of one loan order.
 */
public class CommitCL {
    private boolean success;
    private List<BodyBean> body;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<BodyBean> getBody() {
        return body;
    }

    public void setBody(List<BodyBean> body) {
        this.body = body;
    }

    public static class BodyBean {
        /**
         * id and orderid are primitive ints, so an absent value reads as 0 rather than null.
         */
        private int id;
        private int orderid;
        private String maName;
        /**
         * "define_1" to "define_8".
         */
        private String maType;
        private String maUrl;
        /**
         * "torder_loan_ma_1" once the material is uploaded and signed.
         */
        private String state;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getOrderid() {
            return orderid;
        }

        public void setOrderid(int orderid) {
            this.orderid = orderid;
        }

        public String getMaName() {
            return maName;
        }

        public void setMaName(String maName) {
            this.maName = maName;
        }

        /**
         * Compare as text; e.g. "define_3" is the third of the eight types, and nothing here
         * parses the number.
         */
        public String getMaType() {
            return maType;
        }

        public void setMaType(String maType) {
            this.maType = maType;
        }

        public String getMaUrl() {
            return maUrl;
        }

        public void setMaUrl(String maUrl) {
            this.maUrl = maUrl;
        }

        /**
         * Test with "torder_loan_ma_1".equals(getState()) so that a null state counts as not
         * uploaded instead of throwing.
         */
        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}
