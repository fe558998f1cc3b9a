/*
 * Holds one page of village affairs posts: a success flag, the server-wide count, and this page's
 * items. Each item has an id, title, pinned marker, time, author name, comment count, like count
 * and a deletion reason.
 */
package com.zalmedex.lankao.bean;

import java.util.List;

/**
 * One page of village affairs posts. totalCount is the number of posts on the server.
 */
public class Village {
    private boolean success;
    /**
     * Used for paging in the same way as NewsList.totalCount; for example, a totalCount of 12 with
     * 10 loaded leaves 2 to fetch.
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
        private String id;
        private String title;
        /**
         * "1" marks a pinned post.
         */
        private String zhiding;
        /**
         * Epoch milliseconds.
         */
        private long time;
        private String username;
        /**
         * pinlunnum is an int and reads 0 when absent, while the like count below is a String that
         * can be null.
         */
        private int pinlunnum;
        /**
         * Null when the post has no likes; the adapters show "0" then.
         */
        private String dianzanshuliang;
        /**
         * The reason a village head gave for deleting the post, null while it stands.
         */
        private String delectcontent;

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

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public int getPinlunnum() {
            return pinlunnum;
        }

        public void setPinlunnum(int pinlunnum) {
            this.pinlunnum = pinlunnum;
        }

        /**
         * Handle null before parsing, because Integer.parseInt throws on a null argument.
         */
        public String getDianzanshuliang() {
            return dianzanshuliang;
        }

        public void setDianzanshuliang(String dianzanshuliang) {
            this.dianzanshuliang = dianzanshuliang;
        }

        /**
         * A non-null value marks a deleted post, so a null check on this getter tells deleted
         * posts from standing ones.
         */
        public String getDelectcontent() {
            return delectcontent;
        }

        public void setDelectcontent(String delectcontent) {
            this.delectcontent = delectcontent;
        }
    }
}
