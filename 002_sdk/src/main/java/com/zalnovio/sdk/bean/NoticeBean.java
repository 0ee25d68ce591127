/*
 * Response wrapper for a popup notice. Every field, including freq and after_reg_time, is a
 * string, so callers must parse the numeric ones before comparing them.
 */
package com.zalnovio.sdk.bean;

import com.zalnovio.sdk.base.BaseHttpResult;

import java.io.Serializable;

public class NoticeBean extends BaseHttpResult {
    public DataBean data;

    public static class DataBean implements Serializable{
        public String title;// 标题
        public String content;// 内容
        public String button_text;// 弹窗按钮文本
        public String type;// 跳转类型
        public String button_jump;//跳转地址
        public String freq;// 弹窗频率 1：登录即弹窗；2：单次运行内只弹一次
        public String after_reg_time;// 注册时间(分钟 0为不限制)
    }
}
