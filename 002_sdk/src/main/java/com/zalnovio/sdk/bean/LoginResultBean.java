/*
 * Models a login response. DataBean holds the account, token, ad attribution fields, integer bind
 * flags and nested profiles per provider, with last_login and bindResult both typed as
 * LastLoginBean. Its constructor sets reloadType and attrId before any other assignment, so those
 * values hold unless a field is later overwritten.
 */
package com.zalnovio.sdk.bean;

import com.zalnovio.sdk.base.BaseHttpResult;
import com.zalnovio.sdk.util.SPUtils;

import java.io.Serializable;

public class LoginResultBean extends BaseHttpResult {
    public DataBean data;

    public static class DataBean implements Serializable {

        public String type;// FACEBOOK、GOOGLE、VK、EMAIL、MOBILE、VISITOR、DEVICE
        public String account;// 账号
        public String pwd;// 账号密码
        public String token;// 用户token
        public String show_account;// 用于展示给用户
        public String reg_channel_id;// 注册渠道ID
        public String msg;//1需要（继续）2不需要
        public String mobile;// 手机号
        public int online_time;// 用户总在线时长(秒)
        public int new_user;// 0:老用户，1:注册用户
        public String new_user_pwd;//生成的游客密码(注册用户时)

        public int new_game_user;//0:新用户，1:旧用户
        public long new_game_user_regtime;//新用户注册时间（秒级）
        public String reloadType;//重试逻辑 1:进入到选择界面，2:返回到登录界面
        public String attrId;//广告类型 0：无，1：facebook深度分析，2：kochava
        public LastLoginBean last_login; //上次登录方式
        public VKBean vk;
        public GooglePlayBean google_play;
        public EmailBean email;
        public GoogleBean google;
        /**
         * Reuses LastLoginBean, so it carries only a login type and a nickname.
         */
        public LastLoginBean bindResult;
        public String ad_account_id;//广告子账号 ID
        public String ad_creative_id;//广告创意 ID
        public String ad_material_id; //广告创意样式 ID
        public String ad_platform; //广告平台
        public String ad_plan_id; //广告计划 ID
        public String ad_site; // 广告位

        /**
         * The bind flags are primitive ints, so each reads 0 when never assigned.
         */
        public int is_bind_vk;
        public int is_bind_google;
        public int is_bind_google_play;
        public int is_bind_facebook;
        public int is_bind_mobile;
        public int is_bind_email;

        // 第三方信息
        public FacebookBean facebook;

        /**
         * Unlike the other provider beans, the Facebook profile keeps an avatar alongside the
         * nickname.
         */
        public static class FacebookBean implements Serializable {
            public String nickname;
            public String avatar;

        }


        public static class GooglePlayBean implements Serializable {
            public String nickname;
        }

        public static class GoogleBean implements Serializable {
            public String nickname;
        }

        public static class VKBean implements Serializable {
            public String nickname;
        }

        public static class EmailBean implements Serializable {
            public String address;
        }

        public static class LastLoginBean implements Serializable {
            public String login_type;
            public String nickname;
        }

        /**
         * Defaults reloadType to "1" and reads attrId from SPUtils.getDeepAttr(). Every
         * construction therefore reads stored preferences, and attrId reflects the stored state at
         * that moment unless it is assigned afterwards.
         */
        public DataBean() {
            this.reloadType = "1";
            this.attrId = SPUtils.getDeepAttr();
        }
    }
}
