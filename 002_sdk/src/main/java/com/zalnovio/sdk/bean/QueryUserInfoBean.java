/*
 * Response wrapper for a user's profile status: adult and real-name flags, birth date, age, sex,
 * bind flags and remaining play time. Every numeric field is a primitive int, so an unassigned one
 * reads as 0.
 */
package com.zalnovio.sdk.bean;

import com.zalnovio.sdk.base.BaseHttpResult;

import java.io.Serializable;

public class QueryUserInfoBean extends BaseHttpResult {

    public DataBean data;

    public static class DataBean implements Serializable {
        public int is_adult;// 是否是成人用户  0:未鉴定 1:是成人 2:是未成年
        public String birth_date;
        public int age;
        public int is_bind_mobile;
        public int is_bind_facebook;
        public int is_bind_google;
        public int sex;// 0未设置 1男 2女
        public String msg;
        public int left_play_time;// 剩余游戏时间(秒)
        public int is_cert;// 是否已实名0:未实名1:已实名
    }
}
