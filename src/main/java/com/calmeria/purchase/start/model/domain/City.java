/*
 * An immutable holder of one city row, filled only through its constructor; only the name,
 * district and pinyin have getters, while province and zipcode are stored without being exposed.
 */
package com.calmeria.purchase.start.model.domain;

/**
 * A row of the city table of assets/city.db.
 */
public class City {

    private String province;
    private String cityName;
    private String district;
    private String zipcode;
    /**
     * The first character, uppercased, is used as the city's index letter, so it must be
     * non-empty.
     */
    private String pinying;

    public City(String province, String cityName, String district, String zipcode, String pinying) {
        this.province = province;
        this.cityName = cityName;
        this.district = district;
        this.zipcode = zipcode;
        this.pinying = pinying;
    }

    public String getCityName() {
        return cityName;
    }

    public String getDistrict() {
        return district;
    }

    public String getPinying() {
        return pinying;
    }
}
