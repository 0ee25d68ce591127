/*
 * Response wrapper whose data is a list of entries, each pairing a type string with an integer
 * is_bind flag.
 */
package com.zalnovio.sdk.bean;

import com.zalnovio.sdk.base.BaseHttpResult;

import java.io.Serializable;
import java.util.List;

public class BindListBean extends BaseHttpResult {
    public List<DataBean> data;

    public static class DataBean implements Serializable{
        public String type;
        public int is_bind;
    }
}
