/*
 * Plain holder for the post list reply. Each field except goods starts with a value, so a key
 * missing from the JSON reads as an empty string, an empty list or zero instead of null. Gson
 * fills the private fields directly, and the getters only read them; nothing here writes to them
 * after parsing.
 */
package com.zendeza.velrono.slg.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the shared-posts list (CPresenter.getSendList), filled by Gson. Java, because the post
 * type is read both as type.value and as type.getValue().
 */
public class CirleBean {

    private int code;
    private String msg = "";
    private ResultBean result = new ResultBean();

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public ResultBean getResult() { return result; }

    public static class ResultBean {

        private List<DataBean> data = new ArrayList<>();

        public List<DataBean> getData() { return data; }

        public static class DataBean {

            /**
             * With these defaults, calls such as getAuthor().getName() work when the key is absent
             * from the reply.
             */
            private AuthorBean author = new AuthorBean();
            private String create_time = "";
            private String intro = "";
            private String mobileUrl = "";
            private int share_num;
            private List<String> pict_images = new ArrayList<>();
            /** Post type: 1 text and images only, 2 with a goods block. */
            private TypeBean type = new TypeBean();
            /** Present only for type 2. */
            private GoodsBean goods;

            public AuthorBean getAuthor() { return author; }
            public String getCreate_time() { return create_time; }
            public String getIntro() { return intro; }
            public String getMobileUrl() { return mobileUrl; }
            public int getShare_num() { return share_num; }
            public List<String> getPict_images() { return pict_images; }
            public TypeBean getType() { return type; }
            public GoodsBean getGoods() { return goods; }
        }

        public static class AuthorBean {

            private String avatar = "";
            private String name = "";

            public String getAvatar() { return avatar; }
            public String getName() { return name; }
        }

        public static class TypeBean {

            /**
             * value is an int, so a missing type reads as 0, which is neither 1 nor 2.
             */
            private int value;

            public int getValue() { return value; }
        }

        public static class GoodsBean {

            /**
             * Prices and amounts arrive as strings, so they are shown as sent and must be parsed
             * before any arithmetic; each defaults to an empty string.
             */
            private String pict_url = "";
            private String title = "";
            private String price = "";
            private String coupon_price = "";
            private String coupon_money = "";
            private String velrono_money = "";
            private String volume = "";

            public String getPict_url() { return pict_url; }
            public String getTitle() { return title; }
            public String getPrice() { return price; }
            public String getCoupon_price() { return coupon_price; }
            public String getCoupon_money() { return coupon_money; }
            public String getVelrono_money() { return velrono_money; }
            public String getVolume() { return volume; }
        }
    }
}
