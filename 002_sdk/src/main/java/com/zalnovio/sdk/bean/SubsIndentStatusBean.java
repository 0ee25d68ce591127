/*
 * HTTP result holding a list of subscription entries, each with an item id, deduct and
 * subscription status, and start and end times, all kept as strings.
 */
package com.zalnovio.sdk.bean;

import com.zalnovio.sdk.base.BaseHttpResult;

import java.io.Serializable;
import java.util.List;

public class SubsIndentStatusBean extends BaseHttpResult {


    public List<DataBean> data;

    public static class DataBean implements Serializable {

        public String item_id;
        public String deduct_status;
        public String subs_status;
        public String end_time;
        public String start_time;
    }
}
