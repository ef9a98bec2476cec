package com.callemex.ccyui.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Goods detail reply (getGoodsDet, getTKLData). Field names are the reply's keys. Written in Java
 * because Kotlin callers read the fields as properties and Java callers through getters, and
 * DetailBean is passed between screens as a Serializable extra, so it and its shop are
 * Serializable. Text fields start as "" so a reply without them reads as empty text.
 */
public class GoodsDetBean {

    private int code;
    private String msg = "";
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private DetailBean detail;

        public DetailBean getDetail() {
            return detail;
        }

        public static class DetailBean implements Serializable {

            private String item_id = "";
            private String goods_type = "";
            private String title = "";
            private String pict_url = "";
            private String price = "";
            private String coupon_price = "";
            private String coupon_money = "";
            private String velrono_money = "";
            private String upgrade_money = "";
            private String volume = "";
            private String url = "";
            private String mobileUrl = "";
            private String tpwd = "";
            private String shop_type = "";
            private int isCollect;
            /**
             * Null when the reply has no shop object.
             */
            private ShopBean shop;
            private List<String> small_images = new ArrayList<>();

            public String getItem_id() {
                return item_id;
            }

            public String getGoods_type() {
                return goods_type;
            }

            public String getTitle() {
                return title;
            }

            public String getPict_url() {
                return pict_url;
            }

            public String getPrice() {
                return price;
            }

            public String getCoupon_price() {
                return coupon_price;
            }

            public String getCoupon_money() {
                return coupon_money;
            }

            public String getVelrono_money() {
                return velrono_money;
            }

            public String getUpgrade_money() {
                return upgrade_money;
            }

            public String getVolume() {
                return volume;
            }

            public String getUrl() {
                return url;
            }

            public String getMobileUrl() {
                return mobileUrl;
            }

            public String getTpwd() {
                return tpwd;
            }

            public String getShop_type() {
                return shop_type;
            }

            /**
             * 1 when the user has collected the goods.
             */
            public int getIsCollect() {
                return isCollect;
            }

            public ShopBean getShop() {
                return shop;
            }

            public List<String> getSmall_images() {
                return small_images;
            }

            public static class ShopBean implements Serializable {

                private String shop_title = "";
                private String pict_url = "";
                private String shop_type = "";

                public String getShop_title() {
                    return shop_title;
                }

                public String getPict_url() {
                    return pict_url;
                }

                public String getShop_type() {
                    return shop_type;
                }
            }
        }
    }
}
