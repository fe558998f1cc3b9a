/*
 * Holds a page of notification summaries: the outer class carries the success flag, the message
 * and the list, and each BodyBean is one notification with its title, sender department, time, the
 * current user's read state and two counters. It has no logic, and every field is filled through
 * its setter.
 */
package com.zalmedex.lankao.bean.lianzhengtong;

import java.util.List;

/**
 * One page of notifications.
 */
public class TongzhiBean {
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
        private String msgid;
        private String title;
        private String depName;
        /**
         * Epoch milliseconds.
         */
        private long createtime;
        /**
         * "0" unread, "1" read.
         */
        private String myReadStatus;
        /**
         * Primitive ints default to 0, so a reply without these counts shows 0 read and 0 unread;
         * together they give the people counted, e.g. 3 read and 5 unread is 8.
         */
        private int readedCount;
        private int noReadCount;

        public String getMsgid() {
            return msgid;
        }

        public void setMsgid(String msgid) {
            this.msgid = msgid;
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

        public long getCreatetime() {
            return createtime;
        }

        public void setCreatetime(long createtime) {
            this.createtime = createtime;
        }

        /**
         * Test with "1".equals(getMyReadStatus()) so that a null status is read as unread instead
         * of throwing.
         */
        public String getMyReadStatus() {
            return myReadStatus;
        }

        public void setMyReadStatus(String myReadStatus) {
            this.myReadStatus = myReadStatus;
        }

        public int getReadedCount() {
            return readedCount;
        }

        public void setReadedCount(int readedCount) {
            this.readedCount = readedCount;
        }

        public int getNoReadCount() {
            return noReadCount;
        }

        public void setNoReadCount(int noReadCount) {
            this.noReadCount = noReadCount;
        }
    }
}
