/*
 * Holds one level of the organisation tree: a success flag, a message, and a body with the
 * departments and the people directly at this level. Departments carry an id, a name and a head
 * count. People carry a uid, a name and a department id, which links each person to a DepListBean
 * by depid.
 */
package com.zalmedex.lankao.bean.lianzhengtong;

import java.io.Serializable;
import java.util.List;

/**
 * One level of the organisation tree: its departments and the people directly in it.
 */
public class FrameWork {
    private boolean success;
    private String msg;
    private BodyBean body;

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

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {
        /**
         * Either list stays null unless set, so a level with no sub-departments or no direct
         * people can give null rather than an empty list.
         */
        private List<DepListBean> depList;
        private List<UserListBean> userList;

        public List<DepListBean> getDepList() {
            return depList;
        }

        public void setDepList(List<DepListBean> depList) {
            this.depList = depList;
        }

        public List<UserListBean> getUserList() {
            return userList;
        }

        public void setUserList(List<UserListBean> userList) {
            this.userList = userList;
        }

        /**
         * Serializable: the chosen departments travel to ManagerPeopleActivity in a Bundle.
         */
        public static class DepListBean implements Serializable {
            /**
             * depid links the two lists: a UserListBean whose depid equals this value belongs to
             * this department.
             */
            private String depid;
            private String depName;
            /**
             * Number of people in the department.
             */
            private int peopleNum;

            public String getDepid() {
                return depid;
            }

            public void setDepid(String depid) {
                this.depid = depid;
            }

            public String getDepName() {
                return depName;
            }

            public void setDepName(String depName) {
                this.depName = depName;
            }

            /**
             * The head count comes from the reply and is not counted from userList here.
             */
            public int getPeopleNum() {
                return peopleNum;
            }

            public void setPeopleNum(int peopleNum) {
                this.peopleNum = peopleNum;
            }
        }

        /**
         * Serializable: the chosen people travel to ManagerPeopleActivity in a Bundle.
         */
        public static class UserListBean implements Serializable {
            /**
             * uid and depid are Strings; compare them with equals, because copies read back from a
             * Bundle are new objects.
             */
            private String uid;
            private String name;
            private String depid;

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getDepid() {
                return depid;
            }

            public void setDepid(String depid) {
                this.depid = depid;
            }
        }
    }
}
