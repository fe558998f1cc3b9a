// Stands in for the province bean of liji.library.dev:citypickerview (not served by any registry).
package com.lljjcoder.bean;

import java.util.ArrayList;

public class ProvinceBean {

    private final String name;
    private final ArrayList<CityBean> cities = new ArrayList<>();

    public ProvinceBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public ArrayList<CityBean> getCities() {
        return cities;
    }
}
