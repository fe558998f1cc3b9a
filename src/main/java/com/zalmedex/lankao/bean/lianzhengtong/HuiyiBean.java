/*
 * Holds one page of meetings: a success flag, a message and a list of meetings. Each meeting has
 * an id, title, department and type names, address, time, the user's attendance status, and the
 * counts of people who have and have not joined.
 */
package com.zalmedex.lankao.bean.lianzhengtong;

import java.util.List;

/**
 * One page of meetings.
 */
public class HuiyiBean {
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
         * Kept as a String, so compare ids with equals.
         */
        private String meetid;
        private String title;
        private String depName;
        private String meetTypeName;
        private String maddress;
        /**
         * Epoch milliseconds.
         */
        private long meetTime;
        /**
         * "0" not joined, "1" joined, "2" cancelled.
         */
        private String myCanhuiStatus;
        private int canhuiCount;
        private int noCanhuiCount;

        public String getMeetid() {
            return meetid;
        }

        public void setMeetid(String meetid) {
            this.meetid = meetid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDepName() {
            return depName;
        }

        public void setDepName(String depName) {
            this.depName = depName;
        }

        public String getMeetTypeName() {
            return meetTypeName;
        }

        public void setMeetTypeName(String meetTypeName) {
            this.meetTypeName = meetTypeName;
        }

        public String getMaddress() {
            return maddress;
        }

        public void setMaddress(String maddress) {
            this.maddress = maddress;
        }

        /**
         * A primitive long in epoch milliseconds, so an unset time reads 0 and formats as the
         * epoch start.
         */
        public long getMeetTime() {
            return meetTime;
        }

        public void setMeetTime(long meetTime) {
            this.meetTime = meetTime;
        }

        /**
         * Null when unset, so "1".equals(getMyCanhuiStatus()) is the null-safe test for joined;
         * "0" and "2" are tested the same way.
         */
        public String getMyCanhuiStatus() {
            return myCanhuiStatus;
        }

        public void setMyCanhuiStatus(String myCanhuiStatus) {
            this.myCanhuiStatus = myCanhuiStatus;
        }

        /**
         * Both counts are primitive ints, so an absent count reads 0.
         */
        public int getCanhuiCount() {
            return canhuiCount;
        }

        public void setCanhuiCount(int canhuiCount) {
            this.canhuiCount = canhuiCount;
        }

        public int getNoCanhuiCount() {
            return noCanhuiCount;
        }

        public void setNoCanhuiCount(int noCanhuiCount) {
            this.noCanhuiCount = noCanhuiCount;
        }
    }
}
