/*
 * Response wrapper carrying one bind outcome; extra_info stays a raw string that callers must
 * parse themselves.
 */
package com.zalnovio.sdk.bean;

import com.zalnovio.sdk.base.BaseHttpResult;

import java.io.Serializable;

public class BindInfoBean extends BaseHttpResult {
    public DataBean data;

    public static class DataBean implements Serializable{
        public String bind_result;
        public String extra_info;//额外信息json字符串
    }
}
