/*
 * Holds one notification in full: the outer class carries only the success flag and a BodyBean,
 * which holds the message and two lists of people. The message inherits the nine picture URL
 * fields from Pictures, and both list entry types inherit every field from PeopleBean, so this
 * file declares no people fields of its own.
 */
package com.zalmedex.lankao.bean.lianzhengtong;

import java.util.List;

/**
 * One notification with the people who have and have not read it.
 */
public class TongzhiDetail {
    private boolean success;
    /**
     * A single object, not a list as in TongzhiBean; it is null until set, so check it before
     * reading the message or the lists.
     */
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
        private MessageBean message;
        /**
         * Either list stays null if never set, so treat null like an empty list when counting
         * readers.
         */
        private List<UserReadListBean> userReadList;
        private List<UserNoreadListBean> userNoreadList;

        public MessageBean getMessage() {
            return message;
        }

        public void setMessage(MessageBean message) {
            this.message = message;
        }

        public List<UserReadListBean> getUserReadList() {
            return userReadList;
        }

        public void setUserReadList(List<UserReadListBean> userReadList) {
            this.userReadList = userReadList;
        }

        public List<UserNoreadListBean> getUserNoreadList() {
            return userNoreadList;
        }

        public void setUserNoreadList(List<UserNoreadListBean> userNoreadList) {
            this.userNoreadList = userNoreadList;
        }

        /**
         * Its pictures come from getPic1url to getPic9url in Pictures; its own fields add the
         * title, time, department id and text content.
         */
        public static class MessageBean extends Pictures {
            private String title;
            /**
             * Epoch milliseconds.
             */
            private long createtime;
            private String depId;
            private String content;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public long getCreatetime() {
                return createtime;
            }

            public void setCreatetime(long createtime) {
                this.createtime = createtime;
            }

            public String getDepId() {
                return depId;
            }

            public void setDepId(String depId) {
                this.depId = depId;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }

        /**
         * Adds nothing to PeopleBean, so a read entry and an unread entry carry exactly the same
         * fields.
         */
        public static class UserReadListBean extends PeopleBean {
        }

        public static class UserNoreadListBean extends PeopleBean {
        }
    }
}
