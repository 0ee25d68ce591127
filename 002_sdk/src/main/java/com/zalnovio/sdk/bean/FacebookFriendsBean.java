/*
 * Response wrapper whose data is a list of friend entries. Each entry has an avatar, nickname,
 * account and role name, plus two integer values, stage and power.
 */
package com.zalnovio.sdk.bean;

import com.zalnovio.sdk.base.BaseHttpResult;

import java.io.Serializable;
import java.util.List;

public class FacebookFriendsBean extends BaseHttpResult {
    public List<DataBean> data;

    public static class DataBean implements Serializable {
        public String avatar;
        public String nick_name;
        public String account;
        public int stage;
        public int power;
        public String role_name;
    }
}
