package com.zendeza.velrono.slg.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * One province of the asset province.json ({name, cityList: [{name, area: [..]}]}), read by Gson
 * for the region picker, which shows it by getPickerViewText().
 */
public class JsonBean implements IPickerViewData {

    private String name = "";
    private List<CityBean> cityList = new ArrayList<>();

    public String getName() { return name; }
    public List<CityBean> getCityList() { return cityList; }

    @Override
    public String getPickerViewText() { return name; }

    public static class CityBean {

        private String name = "";
        private List<String> area = new ArrayList<>();

        public String getName() { return name; }
        public List<String> getArea() { return area; }
    }
}
