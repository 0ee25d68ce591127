/*
 * Response wrapper listing image and jump-URL pairs. Its DataBean is not Serializable, and isShow
 * defaults to false.
 */
package com.zalnovio.sdk.bean;

import com.zalnovio.sdk.base.BaseHttpResult;

import java.util.List;

public class RankingBean extends BaseHttpResult {

    public List<DataBean> data;

    public static class DataBean {
        public String img_normal;
        public String jump_url;
        public boolean isShow;
    }
}
