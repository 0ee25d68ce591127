/*
 * Delivers the invite's ShareInfoBean on success, otherwise an error message.
 */
package com.zalnovio.sdk.callback;

import com.zalnovio.sdk.bean.ShareInfoBean;

/**
 * Invite share info result.
 */
public interface onInviteGoResultListener {
    void onSuccess(ShareInfoBean bean);
    void onError(String msg);
}
