/*
 * Holds a result code, a message and a list of user records, each a JsonarrayBean whose nine
 * fields are all Strings with plain getters and setters. Because everything is text, the same
 * values differ in type from LoginResponse.BodyBean, where uid and state are ints, so code moving
 * data between the two must convert.
 */
package com.zalmedex.lankao.bean.user;

import java.util.List;

/**
 * Reply of the older login (LoginFragment.requestLogin). code "0" means success.
 */
public class LoginBean {
    /**
     * Test with "0".equals(code); a null or non-numeric code then counts as failure rather than
     * throwing.
     */
    private String code;
    private String msg;
    /**
     * Null until set and possibly empty, so check both before reading get(0).
     */
    private List<JsonarrayBean> jsonarray;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<JsonarrayBean> getJsonarray() {
        return jsonarray;
    }

    public void setJsonarray(List<JsonarrayBean> jsonarray) {
        this.jsonarray = jsonarray;
    }

    public static class JsonarrayBean {
        private String name;
        private String phone;
        private String yzbm;
        private String deviceid;
        private String uid;
        private String token;
        /**
         * Text here but an int in LoginResponse.BodyBean; turning "1" into the int 1 needs
         * Integer.parseInt, which throws on null or non-numeric text.
         */
        private String state;
        private String sc_address;
        private String photo;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getYzbm() {
            return yzbm;
        }

        public void setYzbm(String yzbm) {
            this.yzbm = yzbm;
        }

        public String getDeviceid() {
            return deviceid;
        }

        public void setDeviceid(String deviceid) {
            this.deviceid = deviceid;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getSc_address() {
            return sc_address;
        }

        public void setSc_address(String sc_address) {
            this.sc_address = sc_address;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }
    }
}
