/*
 * Models the SDK configuration response. DataBean holds the enabled login and payment types,
 * integer switches for optional features, floating-button settings, and nested objects for service
 * domains, attribution, analytics, ads, support contacts and per-payment counters. Feature
 * switches are primitive ints, so an absent switch reads as 0, which means off wherever 1 is
 * checked. Nested objects, lists and maps are references that stay null when absent, so callers
 * must check them before reading their fields.
 */
package com.zalnovio.sdk.bean;

import com.zalnovio.sdk.base.BaseHttpResult;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class SdkConfigBean extends BaseHttpResult {
    public DataBean data;

    public static class DataBean implements Serializable {
        /**
         * These three string lists are null, not empty, when the response leaves them out.
         */
        public List<String> login_type;
        public List<String> pay_type;
        public List<String> fb_user_permission;

        public int is_privacy_modal;//是否启用隐私协议权限选择弹窗（1：是；0：否）
        public int is_client_ad_report;//是否启用客户端广告上报模式。1表示开启上报模式，0表示旧模式。上报模式开启的情况下，广告点击行为均由客户端上报服务端。
        public int is_vietnam_audit;//是否越南审核模式（1：是；0：否）
        public int jump_login;// 是否跳过登录页,0-不跳过,1-跳过
        public String jump_login_type;// 要跳过的登录方式
        public String alias;// 用于选中原有的库
        public String country;// 国家编号,用于区分国家配置
        public int is_crash_log;// 是否上传日志
        public int is_socket_log;// 是否上传socket日志
        public int is_facebook;// 是否使用fb sdk如果不使用,谷歌登录则检查邮箱是否绑定过第三方相同邮箱twitter,discord,line
        public int is_ump;
        public int is_float;// 是否显示悬浮球 0：否 1：是
        public String float_url;// 悬浮球页面地址
        public int is_float_full_screen;// 悬浮球页面是否可全屏 0：否 1：是
        /**
         * Declared as a plain int, so a value outside the 0 to 100 range passes through unchanged.
         */
        public int float_icon_scale;// 悬浮球图标大小 0-100
        public String float_left_icon;// 悬浮球靠左半边图标
        public String float_middle_icon;// 悬浮球图标
        public String float_right_icon;// 悬浮球靠右半边图标

        public int is_role_report;//  是否开启角色上报 0：否 1：是
        public int is_firebase;//  是否启用谷歌推送 0：否 1：是
        public LoginParamBean login_param;
        public DomainBean domain;
        public AFBean af;
        public AdjustBean adjust;
        public DCBean dc;
        public TDBean thinking;
        public AdBean channel_ads;
        public AiHelpBean ai_help;

        /**
         * A flat string map, kept separate from the typed channel_ads object declared above.
         */
        public HashMap<String, String> channel_ad; //广告渠道域
        public List<LinkBean> link;

        public KefuBean kefu; // kefu
        /**
         * Holds one int per payment-type key, each reading 0 when absent.
         */
        public PayNoBean  pay_no; // 支付防腰斩倒数


        public static class PayNoBean implements Serializable{
            public int google;// {"type":"google",}
            public int gp;// {"type":"gp",}
            public int rp;// {"type": "rp",}
            public int ppal;
            public int vp;
            public int mc;
        }

        public static class KefuBean implements Serializable{
            public String phone;
            public String fb;
            public String email;

        }

        public static class LinkBean implements Serializable{
            public String url;
            public String key;
            public String name;
        }

        /**
         * Groups ad unit maps by ad network, admob and max. Each network has one string map per ad
         * format: app open, banner, interstitial and rewarded.
         */
        public static class AdBean implements Serializable{
            public admobBean admob;
            public maxBean max;

            public static class admobBean implements Serializable {
                public HashMap<String, String> appOpenAd;
                public HashMap<String, String> bannerAd;
                public HashMap<String, String> interstitialAd;
                public HashMap<String, String> rewardedAd;

            }

            public static class maxBean implements Serializable {
                public HashMap<String, String> appOpenAd;
                public HashMap<String, String> bannerAd;
                public HashMap<String, String> interstitialAd;
                public HashMap<String, String> rewardedAd;

            }
        }

        public static class AiHelpBean implements Serializable{
            public String app_key;
            public String android_app_id;
            public String h5_app_id;
            public String domain;
        }


        /**
         * Holds the two Google client id strings used for sign-in; either stays null if not sent.
         */
        public static class LoginParamBean implements Serializable{
            public String googlePlayClientId;// 用于 gp
            public String googleServerClientId;// google_play 与 google一致即可
        }

        /**
         * Carries base URLs for each backend service as strings; any address not sent stays null.
         */
        public static class DomainBean implements Serializable{
            public String API_BASE_URL_PHP;// php 域名
            public String API_BASE_URL_GO;//go 域名
            public String SDK_REPORT_URL;// 上报 域名
            public String CHANNEL_REPORT;// 渠道上报 域名
            public String PAY_URL;// 支付 域名
            public String EVENT_URL;// 事件上报 域名
            public String EVENT_URL_V3;// v3事件上报 域名
        }

        public static class AFBean implements Serializable{
            public String android_key;
            public String share_template_id;// flyer模板ID
        }

        /**
         * Pairs a client object of named string settings, starting with apptoken, with a dc string
         * map for further values.
         */
        public static class AdjustBean implements Serializable{
            public ClientBean client;
            public HashMap<String,String> dc;

            public static class ClientBean implements Serializable {
                public String apptoken;
                public String bootstrap;
                public String charge_page;
                public String charge_ok;
                public String event_new_pay;
                public String first_change_ok;
                public String login;
                public String reg;
                public String ad_revenue;
                public String retaine2;
                public String ad_reward;
            }
        }

        public static class DCBean implements Serializable {
            public String key;
            public String alias;
        }

        /**
         * Follows the same shape as AdjustBean: a client object, here with a server URL and an app
         * id, plus a dc string map.
         */
        public static class TDBean implements Serializable {
            public TDclient shushu;
            public HashMap<String, String> dc;

            public static class TDclient implements Serializable {
                public String SERVER_URL;
                public String APPID;
            }
        }
    }
}
