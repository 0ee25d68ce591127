package com.zalnovio.sdk.bean;

import com.zalnovio.sdk.base.BaseHttpResult;

import java.io.Serializable;

/**
 * Order status response.
 */
public class IndentStatusBean extends BaseHttpResult {

    public DataBean data;

    public static class DataBean implements Serializable {
        public int status;
    }
}
