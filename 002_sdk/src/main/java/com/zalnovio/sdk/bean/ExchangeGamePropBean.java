/*
 * Response wrapper with two levels of status: the inherited result fields, and an inner status and
 * msg in DataBean. DataBean also lists the props as id and quantity pairs.
 */
package com.zalnovio.sdk.bean;

import com.zalnovio.sdk.base.BaseHttpResult;

import java.io.Serializable;
import java.util.List;

public class ExchangeGamePropBean  extends BaseHttpResult {
    public DataBean data;

    public static class DataBean implements Serializable{
        public Integer status;
        public String msg;
        public List<PropBean> data;

        public static class PropBean  implements Serializable{
            public Integer num;
            public String id;
        }
    }
}
