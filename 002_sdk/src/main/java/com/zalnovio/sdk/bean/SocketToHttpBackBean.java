/*
 * HTTP result whose only added field is a string payload in data.
 */
package com.zalnovio.sdk.bean;

import com.zalnovio.sdk.base.BaseHttpResult;

public class SocketToHttpBackBean extends BaseHttpResult {

    public String data;


}
