/*
 * Response wrapper listing agreement documents, each with an id, game id, type, URL, channel and
 * package name. id and gameId are boxed, so they can be null.
 */
package com.zalnovio.sdk.bean;

import com.zalnovio.sdk.base.BaseHttpResult;

import java.io.Serializable;
import java.util.List;

public class PrivacyAndRegBean extends BaseHttpResult {
    public List<DataBean> data;

    public static class DataBean implements Serializable {
        public Integer id;
        public Integer gameId;
        public String type;// game 游戏隐私  sdk sdk隐私 reg注册协议
        public String url;
        public String channelId;
        public String packageName;
    }
}
