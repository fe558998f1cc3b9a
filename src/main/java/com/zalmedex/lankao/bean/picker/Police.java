/*
 * Holds a list of entries whose type extends JBean.DataBean without adding members, so each
 * station has exactly that type's fields.
 */
package com.zalmedex.lankao.bean.picker;

import com.zalmedex.lankao.bean.JBean;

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

    public static class DataBean extends JBean.DataBean {
    }
}
