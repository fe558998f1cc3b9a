/*
 * Holds the user's certificates: a text result code and a list in which each BodyBean is one
 * certificate with its type, name, states and ids, all as text. Accessor names keep the fields'
 * underscores, e.g. getId_type, since each getter and setter is named after its field.
 */
package com.zalmedex.lankao.bean.user;

import java.util.List;

/**
 * The user's certificates. code "0" means success.
 */
public class Document {
    /**
     * Compare with "0".equals(code); code is a String, so == or a numeric comparison would not
     * test it correctly, and a null code then counts as failure.
     */
    private String code;
    private List<BodyBean> jsonarray;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<BodyBean> getJsonarray() {
        return jsonarray;
    }

    public void setJsonarray(List<BodyBean> jsonarray) {
        this.jsonarray = jsonarray;
    }

    public static class BodyBean {
        private String id_type;
        private String id_name;
        /**
         * Certificate state, e.g. "1" authenticated.
         */
        private String state3;
        private String gd_id;
        /**
         * num_state, type_one and type_two are kept as opaque text; nothing here parses or checks
         * them.
         */
        private String num_state;
        private String type_one;
        private String type_two;

        public String getId_type() {
            return id_type;
        }

        public void setId_type(String id_type) {
            this.id_type = id_type;
        }

        public String getId_name() {
            return id_name;
        }

        public void setId_name(String id_name) {
            this.id_name = id_name;
        }

        public String getState3() {
            return state3;
        }

        public void setState3(String state3) {
            this.state3 = state3;
        }

        public String getGd_id() {
            return gd_id;
        }

        public void setGd_id(String gd_id) {
            this.gd_id = gd_id;
        }

        public String getNum_state() {
            return num_state;
        }

        public void setNum_state(String num_state) {
            this.num_state = num_state;
        }

        public String getType_one() {
            return type_one;
        }

        public void setType_one(String type_one) {
            this.type_one = type_one;
        }

        public String getType_two() {
            return type_two;
        }

        public void setType_two(String type_two) {
            this.type_two = type_two;
        }
    }
}
