/*
 * Parses the AREAS string into an ordered list of keys and a map from each key to its items.
 * Groups are separated by "&&&"; within a group, "&&" separates the key from the items, and "&"
 * separates the items. For example, "A&&x&y&&&B&&z" yields keys A and B, with A mapping to [x, y].
 * Both structures are built once in the constructor.
 */
package com.calmeria.purchase.view;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 获取多有省市县区数据
 *
 */
public class AreaDataUtil {
    // 省市,市县&&隔开
    public String AREAS = "2016.01.01&&16:01-18:00&16:02-18:00&16:03-18:00&&&"
            + "2016.01.02&&16:00-18:01&16:00-18:02&16:00-18:03&16:00-18:04&&&2016.01.03&&16:00-18:20&16:00-18:10";
    /**
     * Filled only by the constructor; later changes to AREAS do not update it.
     */
    private String[] single_province_city;

    // 以省为key
    private HashMap<String, List<String>> mCitysMap = new HashMap<String, List<String>>();

    /**
     * The string is split before the map is built, because getAllCityMap iterates
     * single_province_city.
     */
    public AreaDataUtil() {
        splitProvice();
        getAllCityMap();
    }


    /*
     * 分解省市，省县区,区社工
     */
    private void splitProvice() {
        // Splitting on "&&&" must happen before splitting on "&&", since every "&&&" also contains
        // "&&".
        single_province_city = AREAS.split("&&&");
    }

    /*
     * 获取所有省数据
     */
    public ArrayList<String> getProvinces() {
        ArrayList<String> provinceList = new ArrayList<String>();
        for (String provinceAreas : single_province_city) {
            String province = provinceAreas.split("&&")[0];
            provinceList.add(province);
        }
        return provinceList;
    }

    private void getAllCityMap() {
        for (String str : single_province_city) {
            String province = str.split("&&")[0];
            // A group without "&&" has no index 1, so this throws ArrayIndexOutOfBoundsException.
            List<String> cityList = Arrays.asList(str.split("&&")[1]
                    .split("&"));
            mCitysMap.put(province, cityList);
        }
    }

    /**
     * An unknown key leaves list null, and the loop then throws NullPointerException; a known key
     * returns a new mutable copy of the fixed-size list.
     */
    public ArrayList<String> getCitysByProvince(String provinceStr) {
        List<String> list = mCitysMap.get(provinceStr);
        ArrayList<String> arrList = new ArrayList<String>();
        for (String citys : list) {
            arrList.add(citys);
        }
        return arrList;
    }

    /**
     * Only the string is replaced; the key list and the map keep the data parsed at construction.
     */
    public void setAREAS(String areas) {
        this.AREAS = areas;
    }


}
