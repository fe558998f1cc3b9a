/*
 * Holds one page of news: a success flag, the server-wide count, and this page's items. Each item
 * has an id, title, pinned marker, time, source, comment count and like count.
 */
package com.zalmedex.lankao.bean;

import java.util.List;

/**
 * One page of news. totalCount is the number of news items on the server.
 */
public class NewsList {
    private boolean success;
    /**
     * Comparing this with the number of items loaded so far tells whether another page exists; for
     * example, 25 on the server with 20 loaded leaves 5 to fetch.
     */
    private int totalCount;
    private List<BodyBean> body;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<BodyBean> getBody() {
        return body;
    }

    public void setBody(List<BodyBean> body) {
        this.body = body;
    }

    public static class BodyBean {
        /**
         * The id is a String, unlike the numeric counts below.
         */
        private String id;
        private String title;
        /**
         * "1" marks a pinned item.
         */
        private String zhiding;
        /**
         * Epoch milliseconds.
         */
        private long time;
        private String laiyuan;
        /**
         * pinlunnum and dianzanshuliang are ints here, so missing values read as 0.
         */
        private int pinlunnum;
        private int dianzanshuliang;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Null when unset; "1".equals(getZhiding()) tests for pinning without a separate null
         * check.
         */
        public String getZhiding() {
            return zhiding;
        }

        public void setZhiding(String zhiding) {
            this.zhiding = zhiding;
        }

        /**
         * An unset time reads 0 and formats as the epoch start, not as an empty value.
         */
        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public String getLaiyuan() {
            return laiyuan;
        }

        public void setLaiyuan(String laiyuan) {
            this.laiyuan = laiyuan;
        }

        public int getPinlunnum() {
            return pinlunnum;
        }

        public void setPinlunnum(int pinlunnum) {
            this.pinlunnum = pinlunnum;
        }

        public int getDianzanshuliang() {
            return dianzanshuliang;
        }

        public void setDianzanshuliang(int dianzanshuliang) {
            this.dianzanshuliang = dianzanshuliang;
        }
    }
}
