/*
 * Holds a user-info reply: a success flag and a body that nests the user's village under userinfo,
 * next to the invite count.
 */
package com.zalmedex.lankao.bean;

/**
 * User info with the number of people the user has invited (MainFragment).
 */
public class InfoInvate {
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
        private UserinfoBean userinfo;
        /**
         * A primitive int, so it reads 0 both when nobody was invited and when the field is
         * absent.
         */
        private int inviteCount;

        /**
         * The village is reached through getBody().getUserinfo().getVillage(), and each level is
         * null until it is set.
         */
        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        public void setUserinfo(UserinfoBean userinfo) {
            this.userinfo = userinfo;
        }

        public int getInviteCount() {
            return inviteCount;
        }

        public void setInviteCount(int inviteCount) {
            this.inviteCount = inviteCount;
        }

        public static class UserinfoBean {
            private String village;

            public String getVillage() {
                return village;
            }

            public void setVillage(String village) {
                this.village = village;
            }
        }
    }
}
