/*
 * Holds one reply that lists child places: a success flag, a message and a list of id and name
 * pairs in the order given. These are plain beans with no checks, and the list stays null until
 * set.
 */
package com.zalmedex.lankao.bean.user;

import java.util.List;

/**
 * The places under one parent: the towns of the county or the villages of a town.
 */
public class TownBean {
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
         * Primitive int, so an entry set without an id reads as 0.
         */
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
