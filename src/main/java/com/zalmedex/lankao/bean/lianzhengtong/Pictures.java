/*
 * Holds up to nine picture URLs in nine separate fields rather than an array, so code that wants
 * all of them has to call getPic1url through getPic9url in turn; TongzhiDetail's MessageBean
 * extends this class to pick these fields up.
 */
package com.zalmedex.lankao.bean.lianzhengtong;

/**
 * The up to nine pictures of a meeting or a notification, as their detail answers them.
 */
public class Pictures {
    /**
     * Fields that are never set stay null, so a caller building a list of pictures should skip
     * nulls; for example, with only pic1url and pic2url set, getPic3url to getPic9url all return
     * null.
     */
    private String pic1url;
    private String pic2url;
    private String pic3url;
    private String pic4url;
    private String pic5url;
    private String pic6url;
    private String pic7url;
    private String pic8url;
    private String pic9url;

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
}
