/*
 * Holds a result with a success flag, a message, a code and a list of BodyBean records, each a
 * flat set of fields reached only through plain accessors. The numeric fields orderid, uid, pid,
 * price and loanLife are ints and createtime is a long, so all of them read 0 until set, while
 * String and Object fields read null. No method validates, converts or derives a value. Neither
 * class implements Serializable, so writing one with ObjectOutputStream throws
 * NotSerializableException.
 */
package com.zalmedex.lankao.bean.wode;

import java.util.List;

public class loan {

    /**
     * A primitive, so an unfilled instance reports false from isSuccess.
     */
    private boolean success;
    private String msg;
    private String code;
    /**
     * A list here rather than a single object. It is null until setBody is called, and getBody
     * returns the stored reference itself, so changes a caller makes to it show in this object.
     */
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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<BodyBean> getBody() {
        return body;
    }

    public void setBody(List<BodyBean> body) {
        this.body = body;
    }

    /**
     * Static, so records can be created on their own, without an enclosing loan instance.
     */
    public static class BodyBean {

        /**
         * orderid, uid and pid are ints, whose range ends at 2147483647, so a larger identifier
         * cannot be held in them.
         */
        private int orderid;
        private int uid;
        private int pid;
        private String pname;
        private String name;
        private String userId;
        private String identityFlag;
        private String phone;
        private String income;
        private String userOcc;
        /**
         * companyFlag, companyName and blUrl, like hot, sort and the confirm and contract fields,
         * are typed Object, so each value comes back in whatever type it was stored as. Callers
         * must test with instanceof before casting, or a mismatch throws ClassCastException.
         */
        private Object companyFlag;
        private Object companyName;
        private Object blUrl;
        /**
         * An int, so it holds whole numbers only, and 0 is both the unset default and a possible
         * real value.
         */
        private int price;
        private int loanLife;
        /**
         * The only long field, so unlike the ints it can hold values past 2147483647.
         */
        private long createtime;
        private Object hot;
        private Object sort;
        /**
         * confirmTime and contractTime are Object while createtime is a long, so callers cannot
         * read the time fields the same way.
         */
        private Object confirmTime;
        private Object contractTime;
        /**
         * A String with no allowed values defined here, so checks on state are text comparisons
         * made by callers.
         */
        private String state;
        private Object refuseContent;
        private Object confirmName;
        private Object confirmPhone;
        private Object contractName;
        private Object contractPhone;
        /**
         * useFor and marryState are Strings stored as given; no setter trims, validates or maps
         * them.
         */
        private String useFor;
        private String marryState;

        public int getOrderid() {
            return orderid;
        }

        public void setOrderid(int orderid) {
            this.orderid = orderid;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public String getPname() {
            return pname;
        }

        public void setPname(String pname) {
            this.pname = pname;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getIdentityFlag() {
            return identityFlag;
        }

        public void setIdentityFlag(String identityFlag) {
            this.identityFlag = identityFlag;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getIncome() {
            return income;
        }

        public void setIncome(String income) {
            this.income = income;
        }

        public String getUserOcc() {
            return userOcc;
        }

        public void setUserOcc(String userOcc) {
            this.userOcc = userOcc;
        }

        public Object getCompanyFlag() {
            return companyFlag;
        }

        public void setCompanyFlag(Object companyFlag) {
            this.companyFlag = companyFlag;
        }

        public Object getCompanyName() {
            return companyName;
        }

        public void setCompanyName(Object companyName) {
            this.companyName = companyName;
        }

        public Object getBlUrl() {
            return blUrl;
        }

        public void setBlUrl(Object blUrl) {
            this.blUrl = blUrl;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getLoanLife() {
            return loanLife;
        }

        public void setLoanLife(int loanLife) {
            this.loanLife = loanLife;
        }

        public long getCreatetime() {
            return createtime;
        }

        public void setCreatetime(long createtime) {
            this.createtime = createtime;
        }

        public Object getHot() {
            return hot;
        }

        public void setHot(Object hot) {
            this.hot = hot;
        }

        public Object getSort() {
            return sort;
        }

        public void setSort(Object sort) {
            this.sort = sort;
        }

        public Object getConfirmTime() {
            return confirmTime;
        }

        public void setConfirmTime(Object confirmTime) {
            this.confirmTime = confirmTime;
        }

        public Object getContractTime() {
            return contractTime;
        }

        public void setContractTime(Object contractTime) {
            this.contractTime = contractTime;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public Object getRefuseContent() {
            return refuseContent;
        }

        public void setRefuseContent(Object refuseContent) {
            this.refuseContent = refuseContent;
        }

        public Object getConfirmName() {
            return confirmName;
        }

        public void setConfirmName(Object confirmName) {
            this.confirmName = confirmName;
        }

        public Object getConfirmPhone() {
            return confirmPhone;
        }

        public void setConfirmPhone(Object confirmPhone) {
            this.confirmPhone = confirmPhone;
        }

        public Object getContractName() {
            return contractName;
        }

        public void setContractName(Object contractName) {
            this.contractName = contractName;
        }

        public Object getContractPhone() {
            return contractPhone;
        }

        public void setContractPhone(Object contractPhone) {
            this.contractPhone = contractPhone;
        }

        public String getUseFor() {
            return useFor;
        }

        public void setUseFor(String useFor) {
            this.useFor = useFor;
        }

        public String getMarryState() {
            return marryState;
        }

        public void setMarryState(String marryState) {
            this.marryState = marryState;
        }
    }
}
