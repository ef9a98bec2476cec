/*
 * Carries a status code, a message and one ResultBean, which plays two parts: the outer result
 * holds pic_image, orderCount and userInfo, while userInfo, itself a ResultBean, holds the profile
 * fields. The classes have getters and no setters, so their values come only from the field
 * defaults or from what fills the fields when a reply is read.
 */
package com.zendeza.velrono.slg.bean;

/**
 * Reply of the user info calls (CPresenter.getUserInfo: result.userInfo and result.orderCount) and
 * of the image upload (result.pic_image), filled by Gson. Java, because Kotlin reads the code both
 * as bean.code and as bean.getCode().
 */
public class UserMessageBean {

    private int code;
    private String msg = "";
    private ResultBean result = new ResultBean();

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public ResultBean getResult() { return result; }

    /** The reply result and, as userInfo, the user's profile. */
    public static class ResultBean {

        /** Path of an uploaded image. */
        private String pic_image = "";
        /**
         * Null until a reply fills it, unlike most members here, which start with values; callers
         * that read profile fields through it need a null check first.
         */
        private ResultBean userInfo;
        /**
         * Starts as an empty OrderCount, so its three figures read as empty strings when a reply
         * leaves it out.
         */
        private OrderCount orderCount = new OrderCount();

        private String id = "";
        private String avatar = "";
        private String nickname = "";
        private String name = "";
        private String mobile = "";
        /** 0 unset, 1 male, 2 female. */
        private int gender;
        private String birthday = "";
        private String invitation = "";
        private String level = "";
        private String grade_name = "";
        /**
         * Unlike its neighbours this one starts null, so an absent group name reads as null rather
         * than as an empty string.
         */
        private String userGroup_name;
        private String payment_password = "";
        private String weixin_user = "";
        private String weixin_erweima = "";
        private String ali_account = "";
        private String relation_id = "";
        private String unionid = "";

        public String getPic_image() { return pic_image; }
        public ResultBean getUserInfo() { return userInfo; }
        public OrderCount getOrderCount() { return orderCount; }
        public String getId() { return id; }
        public String getAvatar() { return avatar; }
        public String getNickname() { return nickname; }
        public String getName() { return name; }
        public String getMobile() { return mobile; }
        public int getGender() { return gender; }
        public String getBirthday() { return birthday; }
        public String getInvitation() { return invitation; }
        public String getLevel() { return level; }
        public String getGrade_name() { return grade_name; }
        public String getUserGroup_name() { return userGroup_name; }
        public String getPayment_password() { return payment_password; }
        public String getWeixin_user() { return weixin_user; }
        public String getWeixin_erweima() { return weixin_erweima; }
        public String getAli_account() { return ali_account; }
        public String getRelation_id() { return relation_id; }
        public String getUnionid() { return unionid; }
    }

    /**
     * Profit figures are held as strings, so any formatting in the reply is kept as sent; each
     * starts empty.
     */
    public static class OrderCount {

        private String total_money = "";
        private String today_profit = "";
        private String month_profit = "";

        public String getTotal_money() { return total_money; }
        public String getToday_profit() { return today_profit; }
        public String getMonth_profit() { return month_profit; }
    }
}
