/*
 * Response wrapper for a payment result, with upper-case field names. AMOUNT arrives as a string
 * while AMOUNT_USD is a double, and RET is an int next to the MSG string.
 */
package com.zalnovio.sdk.bean;

import com.zalnovio.sdk.base.BaseHttpResult;

import java.io.Serializable;

public class PayResultBean extends BaseHttpResult {
    public DataBean data;

    public static class DataBean implements Serializable {
        public int UID;
        public String AMOUNT;
        public double AMOUNT_USD;
        public String AMOUNT_RATE;
        public String APP_ID;
        public String CHANNEL;
        public String ITEM_NAME;
        public String ITEM_ID;
        public String SITE_UID;
        public String MSG;
        public int RET;
        public String ORDER_NO;
        public String AMOUNT_UNIT;
        public String jump_url;
    }
}
