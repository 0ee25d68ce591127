package com.zalnovio.sdk.bean;

/**
 * User game data request; only data is sent, to the endpoint that type picks.
 */
public class SocketToHttpInfoBean extends BaseSocketToHttpBean {
    /**
     * The body carries user credentials rather than the app id that config bodies carry.
     */
    public SocketToHttpInfoBodyBean data;
}
