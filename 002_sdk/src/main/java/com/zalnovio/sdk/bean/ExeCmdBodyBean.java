package com.zalnovio.sdk.bean;

import java.io.Serializable;

/**
 * JSON body of a server command.
 */
public class ExeCmdBodyBean implements Serializable {
    /**
     * The command's JSON is held as plain text, not as a parsed object.
     */
    public String body;
}
