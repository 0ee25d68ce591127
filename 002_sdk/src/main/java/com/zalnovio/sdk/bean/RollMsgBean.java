/*
 * Response wrapper whose data holds a list of rolling message entries, each with an account, type,
 * id and amount, the amount kept as a string.
 */
package com.zalnovio.sdk.bean;

import com.zalnovio.sdk.base.BaseHttpResult;

import java.io.Serializable;
import java.util.List;

public class RollMsgBean extends BaseHttpResult {
    public DataBean data;


    public static class DataBean implements Serializable{
        public List<ListBean> list;

        public static class ListBean implements Serializable{
            public String account;
            public String type;
            public String amount;
            public String id;
        }
    }
}
