/*
 * Response wrapper describing an available app update: where to fetch it, its description and
 * version name, and two integer codes for how the update is applied and announced.
 */
package com.zalnovio.sdk.bean;

import com.zalnovio.sdk.base.BaseHttpResult;

import java.io.Serializable;

public class CheckVersionBean extends BaseHttpResult {
    public DataBean data;

    public static class DataBean implements Serializable{
        public String update_url;
        public String update_info;// 更新描述
        public String version_name;
        public int update_type;// 更新方式  1:静默升级 2:强制更新
        public int notice_mode;//  1:弹框；2:toast
    }
}
