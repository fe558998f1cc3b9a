/*
 * The outer class has no members; only the nested DataBean holds data, one id and one display name
 * per pick-list entry.
 */
package com.zalmedex.lankao.bean;

/**
 * Entries of the pick lists read from the app's raw JSON (police stations, occupations, loan uses):
 * id is sent, name is shown by PickerUtils.
 */
public class JBean {

    public static class DataBean {
        /**
         * Kept as a String, so ids are compared as text with equals.
         */
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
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
