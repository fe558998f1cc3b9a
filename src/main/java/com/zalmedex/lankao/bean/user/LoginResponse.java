/*
 * Holds a login reply: a success flag, a message and a BodyBean with the user's account fields,
 * wallet address and URL, and home place from province down to village. BodyBean has only getters
 * and setters, so values are stored exactly as given. The numeric ids are primitives, so a field
 * that is never set stays 0 and cannot be told apart from a real 0.
 */
package com.zalmedex.lankao.bean.user;

/**
 * Reply to a login: the user's account, wallet and place.
 */
public class LoginResponse {
    /**
     * False by default, so an unset flag means failure; check it before reading body.
     */
    private boolean success;
    private String msg;
    /**
     * Null until set, so reading getBody().getUid() when body was never set throws a
     * NullPointerException.
     */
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
         * An int here but a String in LoginBean and PeopleBean, so comparing with them needs
         * String.valueOf(uid); e.g. 42 becomes "42".
         */
        private int uid;
        private String name;
        private String phone;
        private String yzbm;
        private String deviceid;
        private String token;
        /**
         * An int here, while LoginBean.JsonarrayBean keeps state as text.
         */
        private int state;
        private String scAddress;
        private String photo;
        /**
         * A long, so codes beyond the int limit of 2147483647 still fit; as a number it cannot
         * keep leading zeros, so a code such as "007" would come back as 7.
         */
        private long inviteCode;
        /**
         * Stored as given; nothing here checks the address format or relates it to walletUrl.
         */
        private String walletAddress;
        private String walletUrl;
        /**
         * Province and city are names only, while county, town and village each come as an id plus
         * a name; set the id and name of one level together, e.g. setTownId with setTown, so they
         * stay in step.
         */
        private String province;
        private String city;
        private int countyId;
        private String county;
        private int townId;
        private String town;
        private int villageId;
        private String village;
        /**
         * 1 when the user is the head of the village.
         */
        private int vheadFlag;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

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

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getScAddress() {
            return scAddress;
        }

        public void setScAddress(String scAddress) {
            this.scAddress = scAddress;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public long getInviteCode() {
            return inviteCode;
        }

        public void setInviteCode(long inviteCode) {
            this.inviteCode = inviteCode;
        }

        public String getWalletAddress() {
            return walletAddress;
        }

        public void setWalletAddress(String walletAddress) {
            this.walletAddress = walletAddress;
        }

        public String getWalletUrl() {
            return walletUrl;
        }

        public void setWalletUrl(String walletUrl) {
            this.walletUrl = walletUrl;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public int getCountyId() {
            return countyId;
        }

        public void setCountyId(int countyId) {
            this.countyId = countyId;
        }

        public String getCounty() {
            return county;
        }

        public void setCounty(String county) {
            this.county = county;
        }

        public int getTownId() {
            return townId;
        }

        public void setTownId(int townId) {
            this.townId = townId;
        }

        public String getTown() {
            return town;
        }

        public void setTown(String town) {
            this.town = town;
        }

        public int getVillageId() {
            return villageId;
        }

        public void setVillageId(int villageId) {
            this.villageId = villageId;
        }

        public String getVillage() {
            return village;
        }

        public void setVillage(String village) {
            this.village = village;
        }

        /**
         * Test with getVheadFlag() == 1; any other value, including the default 0 when unset,
         * means the user is not the head.
         */
        public int getVheadFlag() {
            return vheadFlag;
        }

        public void setVheadFlag(int vheadFlag) {
            this.vheadFlag = vheadFlag;
        }
    }
}
