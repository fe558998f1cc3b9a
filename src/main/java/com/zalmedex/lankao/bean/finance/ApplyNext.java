/*
 * Holds the reply to a loan application: a success flag and a body that lists the materials still
 * needed.
 */
package com.zalmedex.lankao.bean.finance;

import com.zalmedex.lankao.bean.user.CommitCL;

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
        /**
         * The entries are MaListBean, which adds nothing to CommitCL.BodyBean, so code written for
         * that type works on them unchanged.
         */
        private List<MaListBean> maList;

        public List<MaListBean> getMaList() {
            return maList;
        }

        public void setMaList(List<MaListBean> maList) {
            this.maList = maList;
        }

        /** One required material, as myMa lists it. */
        public static class MaListBean extends CommitCL.BodyBean {
        }
    }
}
