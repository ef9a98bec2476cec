package com.zendeza.velrono.slg.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * District tree of a city (CPresenter.getDistrict, cached by city name): districts[0] is the
 * city, its districts the first-level districts, and theirs the second level. Java, because
 * Kotlin reads the selection mark both as isSel and as sel.
 */
public class DistrictBean {

    private List<DistrictsBeanXX> districts = new ArrayList<>();

    public List<DistrictsBeanXX> getDistricts() { return districts; }

    public static class DistrictsBeanXX {

        private List<DistrictsBeanX> districts = new ArrayList<>();

        public List<DistrictsBeanX> getDistricts() { return districts; }

        public static class DistrictsBeanX {

            private String name = "";
            private String adcode = "";
            private boolean sel;
            private List<DistrictsBean> districts = new ArrayList<>();

            public String getName() { return name; }
            public String getAdcode() { return adcode; }
            public List<DistrictsBean> getDistricts() { return districts; }
            public boolean isSel() { return sel; }
            public boolean getSel() { return sel; }
            public void setSel(boolean sel) { this.sel = sel; }

            public static class DistrictsBean {

                private String name = "";
                private String adcode = "";
                private boolean sel;

                public String getName() { return name; }
                public String getAdcode() { return adcode; }
                public boolean isSel() { return sel; }
                public boolean getSel() { return sel; }
                public void setSel(boolean sel) { this.sel = sel; }
            }
        }
    }
}
