// Stands in for the city bean of liji.library.dev:citypickerview (not served by any registry).
package com.lljjcoder.bean;

import java.util.ArrayList;

public class CityBean {

    private final String name;
    private final ArrayList<DistrictBean> districts = new ArrayList<>();

    public CityBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public ArrayList<DistrictBean> getDistricts() {
        return districts;
    }
}
