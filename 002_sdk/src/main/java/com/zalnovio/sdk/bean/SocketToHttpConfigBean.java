package com.zalnovio.sdk.bean;

/**
 * Game config data request; only data is sent, to the endpoint that type picks.
 */
public class SocketToHttpConfigBean extends BaseSocketToHttpBean {
    /**
     * type is inherited and defaults to 0, so set it before sending.
     */
    public SocketToHttpConfigBodyBean data;
}
