/*
 * Stand-in for the location library (com.maplocationlibrary.map, Baidu location): a located
 * place, kept as JSON by LocalCacheUtils.
 */
package com.maplocationlibrary.map;

public class Location {

    private String city;
    private String district;

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
