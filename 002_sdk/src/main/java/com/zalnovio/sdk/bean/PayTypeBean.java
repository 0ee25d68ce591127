/*
 * Response wrapper whose data holds the list of payment type strings.
 */
package com.zalnovio.sdk.bean;

import com.zalnovio.sdk.base.BaseHttpResult;

import java.io.Serializable;
import java.util.List;

public class PayTypeBean extends BaseHttpResult {
    public DataBean data;

    public static class DataBean  implements Serializable{
        public List<String> pay_type;
    }
}
