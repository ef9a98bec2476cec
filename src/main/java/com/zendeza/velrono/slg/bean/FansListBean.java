package com.zendeza.velrono.slg.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the fans list (CPresenter.getFansList; result.list.data holds the fans) and of the
 * message lists (CPresenter.getMsgList; result.data holds the messages), filled by Gson. A fan is a
 * ResultBean too. Java, because Kotlin reads getCreatetime() as a call and the rest as properties.
 */
public class FansListBean {

    private int code;
    private String msg = "";
    private ResultBean result = new ResultBean();

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public ResultBean getResult() { return result; }

    public static class ResultBean {

        /** Fans count: the header total of the reply, or the fans one fan has brought. */
        private String fans_num = "";
        private ListX list = new ListX();
        /** The referee of the user; absent when there is none. */
        private RefereeUser refereeUser;
        private List<ListBean> data = new ArrayList<>();

        private String id = "";
        private String avatar = "";
        private String nickname = "";
        private String mobile = "";
        private String invitation = "";
        private String remarks = "";
        private String group_name = "";
        private String weixin_user;
        private String all_money = "";
        private String commission = "";
        private String referee_num = "";
        private String logintime = "";
        private String createtime = "";

        public String getFans_num() { return fans_num; }
        public ListX getList() { return list; }
        public RefereeUser getRefereeUser() { return refereeUser; }
        public List<ListBean> getData() { return data; }
        public String getId() { return id; }
        public String getAvatar() { return avatar; }
        public String getNickname() { return nickname; }
        public String getMobile() { return mobile; }
        public String getInvitation() { return invitation; }
        public String getRemarks() { return remarks; }
        public String getGroup_name() { return group_name; }
        public String getWeixin_user() { return weixin_user; }
        public String getAll_money() { return all_money; }
        public String getCommission() { return commission; }
        public String getReferee_num() { return referee_num; }
        public String getLogintime() { return logintime; }
        public String getCreatetime() { return createtime; }

        public static class ListX {

            private List<ResultBean> data = new ArrayList<>();

            public List<ResultBean> getData() { return data; }
        }

        public static class RefereeUser {

            private String nickname = "";
            private String avatar = "";
            private String mobile = "";
            private String invitation = "";

            public String getNickname() { return nickname; }
            public String getAvatar() { return avatar; }
            public String getMobile() { return mobile; }
            public String getInvitation() { return invitation; }
        }

        /** One message or feedback entry. */
        public static class ListBean {

            private String name = "";
            private String time = "";
            private String content = "";
            private String replyText = "";
            private String replyTime = "";

            public String getName() { return name; }
            public String getTime() { return time; }
            public String getContent() { return content; }
            public String getReplyText() { return replyText; }
            public String getReplyTime() { return replyTime; }
        }
    }
}
