/*
 * Response wrapper whose data holds a list of purchase events. Each event has a name and a value
 * object giving the currency, amount, transaction id, user id, event time and ext.
 */
package com.zalnovio.sdk.bean;

import com.zalnovio.sdk.base.BaseHttpResult;

import java.io.Serializable;
import java.util.List;

public class PayReportBean extends BaseHttpResult {

    public DataBean data;

    public static class DataBean implements Serializable {

        public List<EventBean> eventdata;

        public static class EventBean implements Serializable {
            public String event_name;//Purchase
            public Event_Value_Bean event_value;

            public static class Event_Value_Bean implements Serializable {
                public String currency;// 本身货币  如果是google play，就不用转换
                /**
                 * value and event_time are boxed types, so they are null when absent and need a
                 * check before unboxing.
                 */
                public Float value;// 金额 如果是覆盖了就传  原来的
                public String transaction_id;// 永远都是传原来的订单号
                public String user_id;// sdk登录，返回的account
                public Long event_time;// 事件时间戮(秒)
                public String ext;
            }

        }
    }
}
