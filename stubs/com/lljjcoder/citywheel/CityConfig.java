// Stands in for the picker settings of liji.library.dev:citypickerview (not served by any registry).
package com.lljjcoder.citywheel;

import android.content.Context;

public class CityConfig {

    /** What each entry holds: BASE = names only (all the data file has). */
    public enum CityInfoType { BASE }

    /** Which wheels are shown: PRO_CITY_DIS = province, city and district. */
    public enum WheelType { PRO_CITY_DIS }

    final Context context;
    final int textSize;
    final String confirmTextColor;
    final String cancelTextColor;
    final String province;
    final String city;
    final String district;
    final boolean provinceCyclic;
    final boolean cityCyclic;
    final boolean districtCyclic;
    final int itemPadding;

    private CityConfig(Builder b) {
        context = b.context;
        textSize = b.textSize;
        confirmTextColor = b.confirmTextColor;
        cancelTextColor = b.cancelTextColor;
        province = b.province;
        city = b.city;
        district = b.district;
        provinceCyclic = b.provinceCyclic;
        cityCyclic = b.cityCyclic;
        districtCyclic = b.districtCyclic;
        itemPadding = b.itemPadding;
    }

    public static class Builder {
        private final Context context;
        private int textSize = 18;
        private String confirmTextColor = "#0000FF";
        private String cancelTextColor = "#000000";
        private String province;
        private String city;
        private String district;
        private boolean provinceCyclic;
        private boolean cityCyclic;
        private boolean districtCyclic;
        private int itemPadding;

        public Builder(Context context) {
            this.context = context;
        }

        /** Wheel text size in sp. */
        public Builder textSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder confirTextColor(String color) {
            this.confirmTextColor = color;
            return this;
        }

        public Builder cancelTextColor(String color) {
            this.cancelTextColor = color;
            return this;
        }

        /** Province shown first. */
        public Builder province(String province) {
            this.province = province;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder district(String district) {
            this.district = district;
            return this;
        }

        /** The wheels (android NumberPicker) always show three rows, so the count is not used. */
        public Builder visibleItemsCount(int count) {
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) {
            this.provinceCyclic = cyclic;
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            this.cityCyclic = cyclic;
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            this.districtCyclic = cyclic;
            return this;
        }

        /** Padding around the wheel texts in dp. */
        public Builder itemPadding(int padding) {
            this.itemPadding = padding;
            return this;
        }

        public Builder setCityInfoType(CityInfoType type) {
            return this;
        }

        /**
         * The type is ignored and three wheels (province, city, district) are always shown, unlike
         * the library, whose CityConfig.WheelType also offers PRO and PRO_CITY for one or two
         * wheels.
         */
        public Builder setCityWheelType(WheelType type) {
            return this;
        }

        public CityConfig build() {
            return new CityConfig(this);
        }
    }
}
