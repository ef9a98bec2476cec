package com.zendeza.velrono.slg.bean;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * List-of-things reply (categories, ads and banners, hot words, shops, notices, uploaded images),
 * filled by Gson. The outer img/option/name also make one entry of the services grid of the "me"
 * page (icon, action code, label). Java, because Kotlin reads it both as properties and through
 * getName()/getId()/getImage(), and its mark both as isSel and as sel.
 */
public class HomeCateBean {

    private int code;
    private String msg = "";
    private ArrayList<ResultBean> result = new ArrayList<>();

    private int img;
    private int option;
    private String name = "";

    public HomeCateBean() {
    }

    public HomeCateBean(int img, int option, String name) {
        this.img = img;
        this.option = option;
        this.name = name;
    }

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public ArrayList<ResultBean> getResult() { return result; }
    public int getImg() { return img; }
    public int getOption() { return option; }
    public String getName() { return name; }

    public static class ResultBean implements Serializable {

        private String id = "";
        private String name = "";
        private String type = "";
        private String url = "";
        private String image = "";
        private String pic_image = "";
        private String pict_url = "";
        private String maincontent = "";
        private String category_name = "";
        private String colour = "";
        private String h5 = "";
        private String time = "";
        private String title;
        private String addtime;
        private String word = "";
        private String seller_nick = "";
        private String shop_title = "";
        private String user_id = "";
        private ArrayList<ResultBean> childlist = new ArrayList<>();
        private List<GoodsListBean.ResultBean> goods;
        /**
         * A picked image of the feedback page, not part of any reply. Transient, so that Gson
         * leaves it alone (Gson cannot reach into java.io.File on Java 17).
         */
        private transient File file;
        /** Selection mark of the category lists; read in Kotlin as both isSel and sel. */
        private boolean sel;

        public ResultBean() {
        }

        /** A hot tag of the nearby page, shown and searched by category_name. */
        public ResultBean(String name) {
            this.category_name = name;
        }

        public ResultBean(String type, File file) {
            this.type = type;
            this.file = file;
        }

        public String getId() { return id; }
        public String getName() { return name; }
        public String getType() { return type; }
        public String getUrl() { return url; }
        public String getImage() { return image; }
        public String getPic_image() { return pic_image; }
        public String getPict_url() { return pict_url; }
        public String getMaincontent() { return maincontent; }
        public String getCategory_name() { return category_name; }
        public String getColour() { return colour; }
        public String getH5() { return h5; }
        public String getTime() { return time; }
        public String getTitle() { return title; }
        public String getAddtime() { return addtime; }
        public String getWord() { return word; }
        public String getSeller_nick() { return seller_nick; }
        public String getShop_title() { return shop_title; }
        public String getUser_id() { return user_id; }
        public ArrayList<ResultBean> getChildlist() { return childlist; }
        public List<GoodsListBean.ResultBean> getGoods() { return goods; }
        public File getFile() { return file; }
        public boolean isSel() { return sel; }
        public boolean getSel() { return sel; }
        public void setSel(boolean sel) { this.sel = sel; }
    }
}
