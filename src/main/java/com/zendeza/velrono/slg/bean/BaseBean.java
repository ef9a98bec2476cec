/*
 * Models a server reply as a two-level data holder. The outer BaseBean carries the status code,
 * the message and a few top-level text fields, and its result field holds a ResultBean with the
 * payload. ResultBean is one wide flat class whose fields cover many kinds of reply at once, such
 * as profile, shop, earnings counts, payment parameters and app settings. Any field whose key a
 * reply lacks stays null, or keeps its initializer value. Field names double as JSON keys, and one
 * key is renamed with Gson's SerializedName. Several getters replace null or empty values with
 * defaults and write the default back into the field, so reading a value can change what is later
 * serialized.
 */
package com.zendeza.velrono.slg.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Outer envelope: code and msg report the status, and result holds the nested payload. Every field
 * stays null or 0 until it is set or filled from JSON.
 */
public class BaseBean {

    /**
     * Primitive int, so a reply without a code key leaves 0, and 0 cannot be told apart from a
     * missing code.
     */
    private int code;
    private String msg;

    public String getVersions() {
        return versions;
    }

    public void setVersions(String versions) {
        this.versions = versions;
    }

    /**
     * Top-level text fields that are parsed beside result, not inside it. Declaring fields between
     * accessors has no effect on method access or on Gson binding.
     */
    private String versions;
    private String down_link;

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    private String detail;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    private String description;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    private String content;

    public String getDown_link() {
        return down_link;
    }

    public void setDown_link(String down_link) {
        this.down_link = down_link;
    }

    /**
     * Nested payload. It is null when the reply has no result object, so callers must check it
     * before calling its getters.
     */
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Second accessor pair for the same code field as getCode and setCode, so writing through
     * either pair changes what both read.
     */
    public int getCode2() {
        return code;
    }

    public void setCode2(int code) {
        this.code = code;
    }

    /**
     * Reads the same msg field as getMsg, so both getters always return the same value.
     */
    public String getMsg2() {
        return msg;
    }

    public void setMsg2(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Static nested class, so it can be created without a BaseBean instance. zhifu_info also
     * reuses it recursively. Every value, including counts and money amounts, is held as a String,
     * and parsing it is left to callers.
     */
    public static class ResultBean {
        /**
         * The type is a nested class of WXPayBean. There is a getter but no setter here, so only
         * field-level binding, such as Gson's reflection, fills this field.
         */
        private WXPayBean.ResponseDataBean.AppResponseBean app_response;

        public String getGoods_details_url() {
            return goods_details_url;
        }

        public void setGoods_details_url(String goods_details_url) {
            this.goods_details_url = goods_details_url;
        }

        private String goods_details_url;
        /**
         * Separate from BaseBean's own content field. Each is filled from the content key at its
         * own JSON level.
         */
        private String content;

        /**
         * Declared as String, so a JSON number bound here by Gson arrives as its text form, for
         * example 12.5 becomes "12.5".
         */
        private String able_score;
        private String token;
        private String phone;
        private String user_id;
        private String url;
        private String id;
        private String nick_name;
        private String avatar;
        private String level;
        private String level_name;
        private String name;
        private String province;
        private String city;
        private String area;
        private String address;
        private String shop_id;
        private String shop_name;
        private String facade_photo;
        private String state;
        private String position;
        private String username;
        private String device_number;
        private String nickname;


        private String invitation;

        private String weixin_erweima;
        private String weixin_user;
        private String ali_account;

        /**
         * The getter, the setter and the JSON key all use this exact spelling, so renaming the
         * field changes which key is read.
         */
        private String agent_order_momey;
        private String agent_order_num;

        private String area_order_num;
        private String area_order_money;
        private String sign;

        public String getAgent_order_momey() {
            return agent_order_momey;
        }

        public void setAgent_order_momey(String agent_order_momey) {
            this.agent_order_momey = agent_order_momey;
        }

        public String getAgent_order_num() {
            return agent_order_num;
        }

        public void setAgent_order_num(String agent_order_num) {
            this.agent_order_num = agent_order_num;
        }

        public String getArea_order_num() {
            return area_order_num;
        }

        public void setArea_order_num(String area_order_num) {
            this.area_order_num = area_order_num;
        }

        public String getArea_order_money() {
            return area_order_money;
        }

        public void setArea_order_money(String area_order_money) {
            this.area_order_money = area_order_money;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
         private String shop_state;
        /**
         * String-typed, unlike the int code of the enclosing BaseBean. The two are separate fields
         * at different JSON levels.
         */
        private String code;

        /**
         * Inner (non-static) class, so each instance is tied to an enclosing ResultBean and must
         * be created in code as result.new ChoosefanliBean(). Its fields are public and are also
         * wrapped by accessors that add no checks.
         */
        public class ChoosefanliBean {

            /**
             * The explicit null initializers match Java's default for reference fields. choose is
             * a plain int that starts at 0 and can never hold null.
             */
            public String rangli = null;
            public String userfanli = null;
            public String info = null;
            public int choose = 0;

            public String getRangli() {
                return rangli;
            }

            public void setRangli(String rangli) {
                this.rangli = rangli;
            }

            public String getUserfanli() {
                return userfanli;
            }

            public void setUserfanli(String userfanli) {
                this.userfanli = userfanli;
            }

            public String getInfo() {
                return info;
            }

            public void setInfo(String info) {
                this.info = info;
            }

            public int getChoose() {
                return choose;
            }

            public void setChoose(int choose) {
                this.choose = choose;
            }
        }

        /**
         * Null when the key is absent, so check it before iterating. The getter returns this list
         * itself, not a copy.
         */
        private List<ChoosefanliBean> choosefanli;
        private String through_state;
        private String shou_xu_fei;

        public String getThrough_state() {
            return through_state;
        }

        public void setThrough_state(String through_state) {
            this.through_state = through_state;
        }

        public String getShou_xu_fei() {
            return shou_xu_fei;
        }

        public void setShou_xu_fei(String shou_xu_fei) {
            this.shou_xu_fei = shou_xu_fei;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        /**
         * Returns an empty string for a null avatar without storing it, so the field itself stays
         * null. An empty value passes through unchanged.
         */
        public String getAvatar() {
            if (avatar == null)
                return "";
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }


        /**
         * Turns null or empty into "0" and stores it, so later reads and any serialization of this
         * object see "0". The null test runs first, so equals is never called on null. Example:
         * level "" becomes "0" and stays "0", while level "3" is returned as is.
         */
        public String getLevel() {
            if (level == null || level.equals(""))
                level = "0";
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getLevel_name() {
            return level_name;
        }

        public void setLevel_name(String level_name) {
            this.level_name = level_name;
        }

        private String pic;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getDevice_number() {
            return device_number;
        }

        public void setDevice_number(String device_number) {
            this.device_number = device_number;
        }

        private String invite_code;
        private String platform;

        public String getInvite_code() {
            return invite_code;
        }

        public void setInvite_code(String invite_code) {
            this.invite_code = invite_code;
        }

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        private String is_shop;
        private String is_receive;
        private String red_money_pic;

        public String getIs_shop() {
            return is_shop;
        }

        public void setIs_shop(String is_shop) {
            this.is_shop = is_shop;
        }

        public String getIs_receive() {
            return is_receive;
        }

        public void setIs_receive(String is_receive) {
            this.is_receive = is_receive;
        }

        public String getRed_money_pic() {
            return red_money_pic;
        }

        public void setRed_money_pic(String red_money_pic) {
            this.red_money_pic = red_money_pic;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getShop_id() {
            return shop_id;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

        public String getShop_name() {
            return shop_name;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

        public String getFacade_photo() {
            return facade_photo;
        }

        public void setFacade_photo(String facade_photo) {
            this.facade_photo = facade_photo;
        }

        public String getShop_state() {
            return shop_state;
        }

        public void setShop_state(String shop_state) {
            this.shop_state = shop_state;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public List<ChoosefanliBean> getChoosefanli() {
            return choosefanli;
        }

        public void setChoosefanli(List<ChoosefanliBean> choosefanli) {
            this.choosefanli = choosefanli;
        }

        public String getGold_money() {
            return gold_money;
        }

        public void setGold_money(String gold_money) {
            this.gold_money = gold_money;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getToday_money() {
            return today_money;
        }

        public void setToday_money(String today_money) {
            this.today_money = today_money;
        }

        public String getYesterday_money() {
            return yesterday_money;
        }

        public void setYesterday_money(String yesterday_money) {
            this.yesterday_money = yesterday_money;
        }

        public String getGold() {
            return gold;
        }

        public void setGold(String gold) {
            this.gold = gold;
        }


        private String total_zhuce;
        private String last_js_money;

        public String getTotal_zhuce() {
            return total_zhuce;
        }

        public void setTotal_zhuce(String total_zhuce) {
            this.total_zhuce = total_zhuce;
        }

        public String getLast_js_money() {
            return last_js_money;
        }

        public void setLast_js_money(String last_js_money) {
            this.last_js_money = last_js_money;
        }

        public String getWeixin_erweima() {
            return weixin_erweima;
        }

        public void setWeixin_erweima(String weixin_erweima) {
            this.weixin_erweima = weixin_erweima;
        }

        public String getWeixin_user() {
            return weixin_user;
        }

        public void setWeixin_user(String weixin_user) {
            this.weixin_user = weixin_user;
        }

        public String getAli_account() {
            return ali_account;
        }

        public void setAli_account(String ali_account) {
            this.ali_account = ali_account;
        }

        /**
         * Stores a fixed literal only when the field is null. Unlike getLevel, an empty string is
         * returned unchanged.
         */
        public String getInvitation() {
            if (invitation == null) {
                invitation = "118758";
            }
            return invitation;
        }

        public void setInvitation(String invitation) {
            this.invitation = invitation;
        }

        public String getRefuse() {
            return refuse;
        }

        public void setRefuse(String refuse) {
            this.refuse = refuse;
        }

        private String refuse;
        private String gold_money;
        private String last_month_money;

        public String getLast_month_money() {
            return last_month_money;
        }

        public void setLast_month_money(String last_month_money) {
            this.last_month_money = last_month_money;
        }

        public String getCur_month_money() {
            return cur_month_money;
        }

        public void setCur_month_money(String cur_month_money) {
            this.cur_month_money = cur_month_money;
        }

        public String getNow_day_money() {
            return now_day_money;
        }

        public void setNow_day_money(String now_day_money) {
            this.now_day_money = now_day_money;
        }

        public String getNow_day_order_num() {
            return now_day_order_num;
        }

        public void setNow_day_order_num(String now_day_order_num) {
            this.now_day_order_num = now_day_order_num;
        }

        public String getYesterday_day_money() {
            return yesterday_day_money;
        }

        public void setYesterday_day_money(String yesterday_day_money) {
            this.yesterday_day_money = yesterday_day_money;
        }

        public String getYesterday_day_order_num() {
            return yesterday_day_order_num;
        }

        public void setYesterday_day_order_num(String yesterday_day_order_num) {
            this.yesterday_day_order_num = yesterday_day_order_num;
        }

        private String cur_month_money;
        private String now_day_money;
        private String now_day_order_num;
        private String yesterday_day_money;
        private String yesterday_day_order_num;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        private String value;
        private String gold;

        public String getAble_score() {
            return able_score;
        }

        public void setAble_score(String able_score) {
            this.able_score = able_score;
        }

        public String getVelrono() {
            return velrono;
        }

        public void setVelrono(String velrono) {
            this.velrono = velrono;
        }

        private String velrono;
        private String num;
        private String my_num;


        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        private String money;
        /**
         * These public fields can be read or assigned directly as well as through their accessors
         * further down. The accessors add no checks, so both routes see the same value.
         */
        public String total_money;
        public String dindan_num;
        public String take_In;

        public String getTswk_footprint_num() {
            return tswk_footprint_num;
        }

        public void setTswk_footprint_num(String tswk_footprint_num) {
            this.tswk_footprint_num = tswk_footprint_num;
        }

        public String getTswk_dingdan() {
            return tswk_dingdan;
        }

        public void setTswk_dingdan(String tswk_dingdan) {
            this.tswk_dingdan = tswk_dingdan;
        }

        public String getTswk_total_money() {
            return tswk_total_money;
        }

        public void setTswk_total_money(String tswk_total_money) {
            this.tswk_total_money = tswk_total_money;
        }

        /**
         * Three groups of footprint-count, dingdan and money strings, prefixed tswk, lawk and
         * total. Only total_dingdan and total_total_money get a "0" default in their getters;
         * total_footprint_num can still return null.
         */
        private String tswk_footprint_num;
        private String tswk_dingdan;
        private String tswk_total_money;
        private String lawk_footprint_num;
        private String lawk_dingdan;
        private String lawk_total_money;
        private String total_footprint_num;
        private String total_dingdan;
        private String total_total_money;

        public String getLawk_footprint_num() {
            return lawk_footprint_num;
        }

        public void setLawk_footprint_num(String lawk_footprint_num) {
            this.lawk_footprint_num = lawk_footprint_num;
        }

        public String getLawk_dingdan() {
            return lawk_dingdan;
        }

        public void setLawk_dingdan(String lawk_dingdan) {
            this.lawk_dingdan = lawk_dingdan;
        }

        public String getLawk_total_money() {
            return lawk_total_money;
        }

        public void setLawk_total_money(String lawk_total_money) {
            this.lawk_total_money = lawk_total_money;
        }

        public String getTotal_footprint_num() {
            return total_footprint_num;
        }

        public void setTotal_footprint_num(String total_footprint_num) {
            this.total_footprint_num = total_footprint_num;
        }

        /**
         * Applies the same rule as getLevel: null or empty becomes "0" and is written back. A
         * numeric parse of the result therefore sees "0" instead of an empty string, but any other
         * non-numeric text still passes through.
         */
        public String getTotal_dingdan() {
            if (total_dingdan == null || total_dingdan.equals("")) {
                total_dingdan = "0";
            }
            return total_dingdan;
        }

        public void setTotal_dingdan(String total_dingdan) {
            this.total_dingdan = total_dingdan;
        }

        /**
         * Uses the same null-or-empty to "0" defaulting as getTotal_dingdan and also stores the
         * default.
         */
        public String getTotal_total_money() {
            if (total_total_money == null || total_total_money.equals("")) {
                total_total_money = "0";
            }
            return total_total_money;
        }

        public void setTotal_total_money(String total_total_money) {
            this.total_total_money = total_total_money;
        }

        public String getDindan_num() {
            return dindan_num;
        }

        public void setDindan_num(String dindan_num) {
            this.dindan_num = dindan_num;
        }

        public String getTotal_money() {
            return total_money;
        }

        public void setTotal_money(String total_money) {
            this.total_money = total_money;
        }

        public String getTake_out() {
            return take_out;
        }

        public void setTake_out(String take_out) {
            this.take_out = take_out;
        }

        public String getTake_In() {
            return take_In;
        }

        public void setTake_In(String take_In) {
            this.take_In = take_In;
        }

        public String getYesterday_count() {
            return yesterday_count;
        }

        public void setYesterday_count(String yesterday_count) {
            this.yesterday_count = yesterday_count;
        }

        public String getToday_count() {
            return today_count;
        }

        public void setToday_count(String today_count) {
            this.today_count = today_count;
        }

        /**
         * Public like total_money. Their getters and setters sit above and only read or assign
         * these fields.
         */
        public String yesterday_money;
        public String yesterday_count;
        public String today_money;
        public String today_count;
        public String take_out;

        /**
         * Filled from JSON keys with the same names. timestamp is kept as text, so no numeric
         * conversion happens here.
         */
        private String appid;
        private String noncestr;
        /**
         * package is a Java keyword, so the field is named packageX, and this annotation makes
         * Gson read and write it under the JSON key "package".
         */
        @SerializedName("package")
        private String packageX;
        /**
         * A separate field bound to the key "packagestr", independent of packageX.
         */
        private String packagestr;
        private String partnerid;
        private String prepayid;
        private String timestamp;
        private String notify_url;

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getMy_num() {
            return my_num;
        }

        public void setMy_num(String my_num) {
            this.my_num = my_num;
        }

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public String getPackageX() {
            return packageX;
        }

        public void setPackageX(String packageX) {
            this.packageX = packageX;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        /**
         * Returns null when the reply had no app_response object.
         */
        public WXPayBean.ResponseDataBean.AppResponseBean getApp_response() {
            return app_response;
        }

        public String getDomain_name() {
            return domain_name;
        }

        public void setDomain_name(String domain_name) {
            this.domain_name = domain_name;
        }

        private String domain_name;

        private String pic_image;

        public String getPic_image() {
            return pic_image;
        }

        public void setPic_image(String pic_image) {
            this.pic_image = pic_image;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        private String tpwd;
        private String province_id;
        private String city_id;
        private String area_id;

        public String getTpwd() {
            return tpwd;
        }

        public void setTpwd(String tpwd) {
            this.tpwd = tpwd;
        }

        public String getProvince_id() {
            return province_id;
        }

        public void setProvince_id(String province_id) {
            this.province_id = province_id;
        }

        public String getCity_id() {
            return city_id;
        }

        public void setCity_id(String city_id) {
            this.city_id = city_id;
        }

        public String getArea_id() {
            return area_id;
        }

        public void setArea_id(String area_id) {
            this.area_id = area_id;
        }

        private String relation_id;

        /**
         * Replaces null with an empty string and stores it, so callers can call string methods on
         * the result without a null check. An absent value and an empty value look the same
         * afterwards.
         */
        public String getRelation_id() {
            if (relation_id == null) {
                relation_id = "";
            }
            return relation_id;
        }

        public void setRelation_id(String relation_id) {
            this.relation_id = relation_id;
        }

        private String payment_password;

        /**
         * Applies the same null-to-empty rule as getRelation_id, so an isEmpty() check on the
         * result cannot tell an absent value from an empty one.
         */
        public String getPayment_password() {
            if (payment_password == null) {
                payment_password = "";
            }
            return payment_password;
        }

        public void setPayment_password(String payment_password) {
            this.payment_password = payment_password;
        }

        /**
         * Capitalized field name. Under Gson's default naming the JSON key must match this exact
         * case.
         */
        private String Upgrade_member;

        public String getUpgrade_member() {
            return Upgrade_member;
        }

        /**
         * Assigns without this. because the parameter name differs from the field only in the case
         * of its first letter.
         */
        public void setUpgrade_member(String upgrade_member) {
            Upgrade_member = upgrade_member;
        }

        private String appDownloadAddress;
        /**
         * Also capitalized, so its JSON key is "Sharefriends" and setSharefriends assigns it
         * unqualified for the same reason as setUpgrade_member.
         */
        private String Sharefriends;
        private String e_s_b_text;

        public String getE_s_b_text() {
            return e_s_b_text;
        }

        public void setE_s_b_text(String e_s_b_text) {
            this.e_s_b_text = e_s_b_text;
        }

        /**
         * Null when the key is absent. The getter returns the stored list itself, so changes a
         * caller makes to it show up in this bean.
         */
        private ArrayList<String> withraw_plan;

        public ArrayList<String> getWithraw_plan() {
            return withraw_plan;
        }

        public void setWithraw_plan(ArrayList<String> withraw_plan) {
            this.withraw_plan = withraw_plan;
        }

        private String userAgreement;

        public String getUserAgreement() {
            return userAgreement;
        }

        public void setUserAgreement(String userAgreement) {
            this.userAgreement = userAgreement;
        }

        public String getPrivacyAgreement() {
            return privacyAgreement;
        }

        public void setPrivacyAgreement(String privacyAgreement) {
            this.privacyAgreement = privacyAgreement;
        }

        private String privacyAgreement;

        public String getAppDownloadAddress() {
            return appDownloadAddress;
        }

        public void setAppDownloadAddress(String appDownloadAddress) {
            this.appDownloadAddress = appDownloadAddress;
        }

        public String getSharefriends() {
            return Sharefriends;
        }

        public void setSharefriends(String sharefriends) {
            Sharefriends = sharefriends;
        }

        private String kefu;

        public String getKefu() {
            // Applies the same null-to-empty rule, stored back into the field, as getRelation_id.
            if (kefu == null) {
                kefu = "";
            }
            return kefu;
        }

        public void setKefu(String kefu) {
            this.kefu = kefu;
        }

        public ResultBean getZhifu_info() {
            return zhifu_info;
        }

        public void setZhifu_info(ResultBean zhifu_info) {
            this.zhifu_info = zhifu_info;
        }

        /**
         * A nested ResultBean of the same type, so one payload can carry a second block of the
         * same shape. It is null when absent.
         */
        private ResultBean zhifu_info;
        /**
         * These three start at "0" through their field initializers, which run when the bean is
         * built with its no-argument constructor. Under Gson, a reply that omits the key keeps
         * "0", while an explicit JSON null overwrites it with null.
         */
        private String wechatpay = "0";
        private String alipay = "0";
        private String yue = "0";

        public String getWechatpay() {
            return wechatpay;
        }

        public void setWechatpay(String wechatpay) {
            this.wechatpay = wechatpay;
        }

        public String getAlipay() {
            return alipay;
        }

        public void setAlipay(String alipay) {
            this.alipay = alipay;
        }

        public String getYue() {
            return yue;
        }

        public void setYue(String yue) {
            this.yue = yue;
        }

        private String coupon_s;

        public String getCoupon_s() {
            return coupon_s;
        }

        public void setCoupon_s(String coupon_s) {
            this.coupon_s = coupon_s;
        }

        public String getCoupon_click_url() {
            return coupon_click_url;
        }

        public void setCoupon_click_url(String coupon_click_url) {
            this.coupon_click_url = coupon_click_url;
        }

        private String coupon_click_url;
        private String common_problem;

        /**
         * The element type comes from HomeCateBean. Returns the stored list itself, or null when
         * the key was absent.
         */
        public ArrayList<HomeCateBean.ResultBean> getHot_search() {
            return hot_search;
        }

        public void setHot_search(ArrayList<HomeCateBean.ResultBean> hot_search) {
            this.hot_search = hot_search;
        }

        private ArrayList<HomeCateBean.ResultBean> hot_search;

        public String getCommon_problem() {
            return common_problem;
        }

        public void setCommon_problem(String common_problem) {
            this.common_problem = common_problem;
        }
    }
}
