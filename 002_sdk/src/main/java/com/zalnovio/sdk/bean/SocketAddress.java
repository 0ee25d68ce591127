/*
 * Immutable host and port pair; ConnectionManagerImpl turns it into an InetSocketAddress each time
 * it connects.
 */
package com.zalnovio.sdk.bean;

import java.io.Serializable;

/**
 * Host and port of a socket server.
 */
public class SocketAddress implements Serializable {

    private final String host;
    private final int port;

    public SocketAddress(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }
}
