package com.zalmedex.lankao.bean.picker;

import java.util.List;

/**
 * The police stations of the county, read from the app's raw JSON (JsonUtils.getPolice).
 */
public class Police {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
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
