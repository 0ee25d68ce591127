/*
 * Response wrapper whose data payload holds a single channel_id string, on top of the fields from
 * BaseHttpResult.
 */
package com.zalnovio.sdk.bean;

import com.zalnovio.sdk.base.BaseHttpResult;

import java.io.Serializable;

public class AdjustReportBean extends BaseHttpResult {

    public DataBean data;

    public static class DataBean implements Serializable{

        public String channel_id;
    }
}
