package com.zalnovio.sdk.bean;

/**
 * Body of a user game data request: the data with the user's token and openid.
 */
public class SocketToHttpInfoBodyBean extends SocketReportData {
}
