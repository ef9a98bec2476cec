package com.zendeza.velrono.store.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Goods categories of a shop with their products (StorePresenter.getCate). Java, because Kotlin
 * reads the selection mark both as isSel and as sel.
 */
public class StoreCateBean {

    private int code;
    private String msg = "";
    private List<ResultBean> result = new ArrayList<>();

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public List<ResultBean> getResult() { return result; }

    public static class ResultBean {

        private String name = "";
        private List<StoreGoodsBean.ResultBean> product = new ArrayList<>();
        private boolean sel;

        public String getName() { return name; }
        public List<StoreGoodsBean.ResultBean> getProduct() { return product; }
        public boolean isSel() { return sel; }
        public boolean getSel() { return sel; }
        public void setSel(boolean sel) { this.sel = sel; }
    }
}
