/*
 * Holds the address, reply id reader, frame protocol and heartbeat interval for one connection.
 * The nested Builder fills a single instance through chained setters, and build hands that same
 * instance back.
 */
package com.zalnovio.sdk.socket.config;

import com.zalnovio.sdk.bean.SocketAddress;
import com.zalnovio.sdk.socket.interfaces.io.IMessageProtocol;

/**
 * Settings of one socket connection.
 */
public class SocketOptions {

    private SocketAddress socketAddress;
    /**
     * ConnectionManagerImpl asks this for the id of every frame it reads; if it is unset, that
     * lookup throws NullPointerException.
     */
    private MsgIdFactory msgIdFactory;
    private IMessageProtocol readerProtocol;
    /**
     * Stays zero unless the builder sets it.
     */
    private long heartbeatFreq;

    public SocketAddress getSocketAddress() {
        return socketAddress;
    }

    public MsgIdFactory getMsgIdFactory() {
        return msgIdFactory;
    }

    public IMessageProtocol getReaderProtocol() {
        return readerProtocol;
    }

    public long getHeartbeatFreq() {
        return heartbeatFreq;
    }

    public static class Builder {

        /**
         * Every setter writes into this one instance, so setters called after build also change
         * options already handed out.
         */
        private final SocketOptions options = new SocketOptions();

        public Builder setSocketAddress(SocketAddress socketAddress) {
            options.socketAddress = socketAddress;
            return this;
        }

        public Builder setMsgIDFactory(MsgIdFactory msgIdFactory) {
            options.msgIdFactory = msgIdFactory;
            return this;
        }

        public Builder setReaderProtocol(IMessageProtocol readerProtocol) {
            options.readerProtocol = readerProtocol;
            return this;
        }

        /**
         * @param heartbeatFreq milliseconds between two heartbeats
         */
        public Builder setHeartbeatFreq(long heartbeatFreq) {
            options.heartbeatFreq = heartbeatFreq;
            return this;
        }

        public SocketOptions build() {
            return options;
        }
    }
}
