// Stands in for the district bean of liji.library.dev:citypickerview (not served by any registry).
package com.lljjcoder.bean;

public class DistrictBean {

    private final String name;

    public DistrictBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
