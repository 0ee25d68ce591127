/*
 * Models a response that returns several accounts at once. Each DataBean carries login
 * credentials, profile, real-name, age and play-time fields, bind flags, and nested email, Google
 * and Facebook details.
 */
package com.zalnovio.sdk.bean;

import com.zalnovio.sdk.base.BaseHttpResult;

import java.io.Serializable;
import java.util.List;

public class LoginResultListBean extends BaseHttpResult {
    public List<DataBean> data;

    public static class DataBean implements Serializable {
        public String type;
        public String account;
        public String pwd;
        public String token;
        public String show_account;//用于展示给用户
        public String msg;//1需要（继续）2不需要，等于1，则3秒后继续下一步，等于2，则直接跳转登录成功
        /**
         * is_cert is a String here, while QueryUserInfoBean declares it as an int, so checks must
         * match the type of the bean in hand.
         */
        public String is_cert;//是否已实名0:未实名1:已实名
        public int age;
        public int sex;//性别: 0:未设置 1：男 2：女
        public int left_play_time;
        public String alias;
        public String mobile;
        public String open_id;
        public String union_id;
        public String nick_name;
        public String birth_date;
        public int is_adult;
        public int is_bind_mobile;
        public int is_bind_facebook;
        public int is_bind_google;
        public int is_bind_email;

        public EmailBean email;
        public GoogleBean google;
        public FacebookBean facebook;
        public int online_time;//用户在线时长（已存在）
        public int new_user;//是否为新用户
        public String new_user_pwd;//用户的随机密码
        public int new_game_user;//新用户
        public long new_game_user_regtime;//注册时间秒

        /**
         * isAdd and isBind both default to false. Only isBind has a setter, so isAdd is written
         * directly through its public field.
         */
        public boolean isAdd;//用于是否为添加---用于绑定第3方的第三方
        public boolean isBind;//用于是否绑定---用于绑定第3方的第三方


        public void setBind(boolean bind) {
            isBind = bind;
        }

        public static class GoogleBean implements Serializable {
            public String nickname;
        }

        /**
         * This FacebookBean holds only a nickname; the one in LoginResultBean also has an avatar.
         */
        public static class FacebookBean implements Serializable {
            public String nickname;
        }


        public static class EmailBean implements Serializable {
            public String address;
        }
    }
}
