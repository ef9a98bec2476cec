// Stand-in for CityPicker (com.zaaach.citypicker): turns a located city and district into a city
// name of the picker's form (no trailing 市).
package com.zaaach.citypicker.utils;

public class StringUtils {
    /** The city without a trailing "市"; the district when the city is empty (e.g. a county-level place). */
    public static String extractLocation(String city, String district) {
        String name = city == null || city.isEmpty() ? (district == null ? "" : district) : city;
        return name.length() > 1 && name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
    }
}
