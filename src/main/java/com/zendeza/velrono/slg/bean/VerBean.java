/*
 * Holds reply fields for a version check (code, download link, message and a qianggeng pair)
 * together with image selection state: a URL, a loaded Bitmap and a selected flag.
 */
package com.zendeza.velrono.slg.bean;

import android.graphics.Bitmap;

public class VerBean {

    private int code;
    private String down_link;
    private String msg;
    private String qianggeng = null;

    public String imgUrl;
    public boolean sel = false;
    public Bitmap imgBit = null;

    /**
     * The only constructor, so every instance starts from the image state given here. code, msg
     * and the other reply fields stay 0 or null until their setters run.
     */
    public VerBean(boolean sel, Bitmap imgBit, String url) {
        this.sel = sel;
        this.imgBit = imgBit;
        this.imgUrl = url;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDown_link() {
        return down_link;
    }

    public void setDown_link(String down_link) {
        this.down_link = down_link;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns an empty string for null without storing it, so the field stays null.
     */
    public String getQianggeng() {
        if (qianggeng == null) {
            return "";
        }
        return qianggeng;
    }

    public void setQianggeng(String qianggeng) {
        this.qianggeng = qianggeng;
    }

    public String getQianggeng_info() {
        return qianggeng_info;
    }

    public void setQianggeng_info(String qianggeng_info) {
        this.qianggeng_info = qianggeng_info;
    }

    private String qianggeng_info;
}
