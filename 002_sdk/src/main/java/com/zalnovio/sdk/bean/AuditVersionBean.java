/*
 * Response wrapper whose data is a plain string code, not a nested object.
 */
package com.zalnovio.sdk.bean;

import com.zalnovio.sdk.base.BaseHttpResult;

public class AuditVersionBean extends BaseHttpResult {
    public String data;// 1:审核  2:内测 3.正式
}
