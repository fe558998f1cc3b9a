/*
 * Holds a comment-list reply: a success flag and a list with one BodyBean per comment, which
 * carries the commenter's image URL, name, text and creation time.
 */
package com.zalmedex.lankao.bean;

import java.util.List;

/**
 * The comments of a village post (MIO.getComment); CommentAdapter binds the rows.
 */
public class Comment {
    private boolean success;
    /**
     * Stays null unless setBody is called, so check it before iterating.
     */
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
        private String imgurl;
        private String name;
        /**
         * Epoch milliseconds.
         */
        private long createtime;
        private String comment;

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Reads 0 when the value was never set, because the field is a primitive long.
         */
        public long getCreatetime() {
            return createtime;
        }

        public void setCreatetime(long createtime) {
            this.createtime = createtime;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }
    }
}
