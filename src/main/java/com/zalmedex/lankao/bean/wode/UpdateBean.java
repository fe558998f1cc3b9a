/*
 * Holds a list of JsonarrayBean entries, each a set of Strings read and written through plain
 * accessors. Nothing here compares versions or reads force_flag, so any such check happens on the
 * raw text.
 */
package com.zalmedex.lankao.bean.wode;

import java.util.List;

public class UpdateBean {


    /**
     * Null until setJsonarray is called, and the getter returns the stored list itself, so callers
     * should check for null and emptiness before calling get(0).
     */
    private List<JsonarrayBean> jsonarray;

    public List<JsonarrayBean> getJsonarray() {
        return jsonarray;
    }

    public void setJsonarray(List<JsonarrayBean> jsonarray) {
        this.jsonarray = jsonarray;
    }

    public static class JsonarrayBean {

        /**
         * Kept as text, so comparing two versions with String.compareTo goes character by
         * character and puts 10 before 9.
         */
        private String version;
        private String name;
        private String download_url;
        private String yzbm;
        private String p_time;
        private String force_flag;
        private String terminal_type;

        public String getTerminal_type() {
            return terminal_type;
        }

        public void setTerminal_type(String terminal_type) {
            this.terminal_type = terminal_type;
        }

        public String getForce_flag() {
            return force_flag;
        }

        public void setForce_flag(String force_flag) {
            this.force_flag = force_flag;
        }

        public String getP_time() {
            return p_time;
        }

        public void setP_time(String p_time) {
            this.p_time = p_time;
        }

        public String getYzbm() {
            return yzbm;
        }

        public void setYzbm(String yzbm) {
            this.yzbm = yzbm;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDownload_url() {
            return download_url;
        }

        public void setDownload_url(String download_url) {
            this.download_url = download_url;
        }

        public String getVersion() {
            return version;
        }


        public void setVersion(String version) {
            this.version = version;
        }


    }
}
