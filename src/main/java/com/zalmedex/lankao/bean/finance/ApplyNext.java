package com.zalmedex.lankao.bean.finance;

import java.util.List;

/**
 * Reply to a loan application: the materials (maList) the order still needs.
 */
public class ApplyNext {
    private boolean success;
    private BodyBean body;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {
        private List<MaListBean> maList;

        public List<MaListBean> getMaList() {
            return maList;
        }

        public void setMaList(List<MaListBean> maList) {
            this.maList = maList;
        }

        public static class MaListBean {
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

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }
        }
    }
}
