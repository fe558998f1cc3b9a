/*
 * Holds a response envelope: a success flag, a message, a code and totalCount, plus one nested
 * BodyBean record. The record carries a title, content, up to nine picture URLs, area ids and
 * other counters and state strings. Both classes contain only fields with plain getters and
 * setters and no logic. Any field that is never set keeps its Java default: false, 0 or null.
 */
package com.zalmedex.lankao.bean;

public class VillageDetail {

    private boolean success;
    private String msg;
    /**
     * code is a String rather than an int, so compare it as text.
     */
    private String code;
    private int totalCount;

    /**
     * body is a single object, not a list, even though totalCount sits beside it; nothing in this
     * class ties the two values together.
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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Returns null until setBody is called, so check it before reading nested fields.
     */
    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    /**
     * Static nested class, so instances can be created without an enclosing VillageDetail.
     */
    public static class BodyBean {
        /**
         * createtime is the only long field; it is kept as a raw number with no conversion.
         */
        private long createtime;
        private int liulan;
        private int id;
        /**
         * The nine picNurl fields are separate fields rather than a list; piccount is stored on
         * its own and is never checked against how many of them are non-null.
         */
        private String pic4url;
        private int dianzhan;
        /**
         * countyid, townid and villageid are ints that default to 0, so a missing id cannot be
         * told apart from an id of 0.
         */
        private int countyid;
        private String content;
        private String title;
        private String topflag;
        /**
         * uid is a String while id is an int; the two are independent fields.
         */
        private String uid;
        private String pic6url;
        private int piccount;
        private String pic5url;
        private String pic2url;
        private int townid;
        private String pic8url;
        /**
         * dianzhan is an int and dianzhanstate is a String; setting one leaves the other
         * unchanged.
         */
        private String dianzhanstate;
        private int villageid;
        private String name;
        private String pic9url;
        private String pic1url;
        private String pic3url;
        private String pic7url;
        /**
         * delectstate and delectcontent are both plain Strings with no link between them enforced
         * here.
         */
        private String delectstate;
        private String delectcontent;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * Returns 0 if piccount was never set, whatever picture URLs are present.
         */
        public int getPiccount() {
            return piccount;
        }

        public void setPiccount(int piccount) {
            this.piccount = piccount;
        }

        /**
         * Each picture getter returns null for a URL that was never set.
         */
        public String getPic1url() {
            return pic1url;
        }

        public void setPic1url(String pic1url) {
            this.pic1url = pic1url;
        }

        public String getPic2url() {
            return pic2url;
        }

        public void setPic2url(String pic2url) {
            this.pic2url = pic2url;
        }

        public String getPic3url() {
            return pic3url;
        }

        public void setPic3url(String pic3url) {
            this.pic3url = pic3url;
        }

        public String getPic4url() {
            return pic4url;
        }

        public void setPic4url(String pic4url) {
            this.pic4url = pic4url;
        }

        public String getPic5url() {
            return pic5url;
        }

        public void setPic5url(String pic5url) {
            this.pic5url = pic5url;
        }

        public String getPic6url() {
            return pic6url;
        }

        public void setPic6url(String pic6url) {
            this.pic6url = pic6url;
        }

        public String getPic7url() {
            return pic7url;
        }

        public void setPic7url(String pic7url) {
            this.pic7url = pic7url;
        }

        public String getPic8url() {
            return pic8url;
        }

        public void setPic8url(String pic8url) {
            this.pic8url = pic8url;
        }

        public String getPic9url() {
            return pic9url;
        }

        public void setPic9url(String pic9url) {
            this.pic9url = pic9url;
        }

        public int getCountyid() {
            return countyid;
        }

        public void setCountyid(int countyid) {
            this.countyid = countyid;
        }

        public int getTownid() {
            return townid;
        }

        public void setTownid(int townid) {
            this.townid = townid;
        }

        public int getVillageid() {
            return villageid;
        }

        public void setVillageid(int villageid) {
            this.villageid = villageid;
        }

        /**
         * Returns 0 when createtime was never set.
         */
        public long getCreatetime() {
            return createtime;
        }

        public void setCreatetime(long createtime) {
            this.createtime = createtime;
        }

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

        public String getTopflag() {
            return topflag;
        }

        public void setTopflag(String topflag) {
            this.topflag = topflag;
        }

        public int getLiulan() {
            return liulan;
        }

        public void setLiulan(int liulan) {
            this.liulan = liulan;
        }

        public int getDianzhan() {
            return dianzhan;
        }

        public void setDianzhan(int dianzhan) {
            this.dianzhan = dianzhan;
        }

        public String getDianzhanstate() {
            return dianzhanstate;
        }

        public void setDianzhanstate(String dianzhanstate) {
            this.dianzhanstate = dianzhanstate;
        }

        public String getDelectstate() {
            return delectstate;
        }

        public void setDelectstate(String delectstate) {
            this.delectstate = delectstate;
        }

        /**
         * Like the other String getters, returns null until the matching setter is called.
         */
        public String getDelectcontent() {
            return delectcontent;
        }

        public void setDelectcontent(String delectcontent) {
            this.delectcontent = delectcontent;
        }
    }
}
