/*
 * Wraps a list of news items; each item carries only its title string, biaoti.
 */
package com.zalmedex.lankao.bean;

import java.util.List;

/**
 * Recommended news; the titles (biaoti) roll in the home page ticker.
 */
public class News {
    /**
     * This class has no success field, so a null or empty body is the only sign that no data came
     * back.
     */
    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public void setBody(List<BodyBean> body) {
        this.body = body;
    }

    public static class BodyBean {
        private String biaoti;

        public String getBiaoti() {
            return biaoti;
        }

        public void setBiaoti(String biaoti) {
            this.biaoti = biaoti;
        }
    }
}
