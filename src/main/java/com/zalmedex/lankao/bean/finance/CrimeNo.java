/*
 * Holds the user's no-crime certificate applications: a success flag and a list of records. Each
 * record has the applicant's name and ID number, review status, result, opinion, file URL, apply
 * and issue dates, and the issuing station id.
 */
package com.zalmedex.lankao.bean.finance;

import java.io.Serializable;
import java.util.List;

/**
 * The user's applications for a no-crime certificate.
 */
public class CrimeNo {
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

    /**
     * Serializable: DocumentListActivity hands one record to CrimeActivity in an Intent.
     */
    public static class BodyBean implements Serializable {
        /**
         * Every field is a String or a long, so default Java serialization covers the record with
         * no extra code.
         */
        private String name;
        private String sfzNo;
        /**
         * "pcs_sh_status_0" while under review, "pcs_sh_status_1" once handled.
         */
        private String status;
        /**
         * "handle_result_1" issued, "handle_result_0" refused.
         */
        private String handleResult;
        private String handleOpinion;
        private String fileUrl;
        /**
         * Epoch milliseconds.
         */
        private long applyDate;
        /**
         * Epoch milliseconds.
         */
        private long kjDate;
        /**
         * Id of the issuing police station, one of the ids in the police asset list.
         */
        private String kjDanwei;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSfzNo() {
            return sfzNo;
        }

        public void setSfzNo(String sfzNo) {
            this.sfzNo = sfzNo;
        }

        /**
         * Status and result are coded strings, so compare them with equals against the values
         * named above, never with ==.
         */
        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * Null unless set; read it together with status, because a result belongs only to a
         * handled application.
         */
        public String getHandleResult() {
            return handleResult;
        }

        public void setHandleResult(String handleResult) {
            this.handleResult = handleResult;
        }

        public String getHandleOpinion() {
            return handleOpinion;
        }

        public void setHandleOpinion(String handleOpinion) {
            this.handleOpinion = handleOpinion;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        /**
         * Both dates are primitive longs, so an unset issue date reads 0 and formats as the epoch
         * start instead of showing as empty.
         */
        public long getApplyDate() {
            return applyDate;
        }

        public void setApplyDate(long applyDate) {
            this.applyDate = applyDate;
        }

        public long getKjDate() {
            return kjDate;
        }

        public void setKjDate(long kjDate) {
            this.kjDate = kjDate;
        }

        /**
         * Holds an id, not a name; find the station's display name by matching this id against the
         * ids in the police list.
         */
        public String getKjDanwei() {
            return kjDanwei;
        }

        public void setKjDanwei(String kjDanwei) {
            this.kjDanwei = kjDanwei;
        }
    }
}
