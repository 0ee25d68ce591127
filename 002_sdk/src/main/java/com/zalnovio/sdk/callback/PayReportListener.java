package com.zalnovio.sdk.callback;

import com.zalnovio.sdk.bean.PayReportBean;

/**
 * Pay report events from the server.
 */
public interface PayReportListener {
    /**
     * Success gets the parsed server data; failure gets only a message.
     */
    void onSuccess(PayReportBean.DataBean data);
    void onFail(String msg);
}
