package com.zalnovio.sdk.bean;

import java.io.Serializable;
import java.util.UUID;

/**
 * Base of the reports sent over HTTP in place of the socket. type picks the endpoint; event_flag
 * tells one report apart in the failed-report cache, so it is fixed when the report is built.
 */
public class BaseSocketToHttpBean implements Serializable {
    public int type;
    /**
     * Each instance gets a fresh UUID, so two reports built from equal data still differ.
     */
    public String event_flag = UUID.randomUUID().toString();
}
