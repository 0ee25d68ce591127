package com.zalnovio.sdk.bean;

import com.zalnovio.sdk.Constants;

import java.io.Serializable;

/**
 * Body of a game config request. The config belongs to the game, not to a user, so it carries
 * the app id and no user id. data is {"key":...} or {"key":...,"value":...}.
 */
public class SocketToHttpConfigBodyBean implements Serializable {
    /**
     * This is filled from Constants whenever a body is built, so every request carries the same
     * app id.
     */
    public String app_id = Constants.APP_ID;
    public String data;
}
