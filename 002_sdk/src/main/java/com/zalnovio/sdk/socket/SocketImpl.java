/*
 * Configures the shared SocketApi instance and starts its heartbeat, with SocketHelper calling
 * init before startHeartbeat. init sets the server address, MsgIdFactoryImpl for matching replies
 * to ids, a length-based reader and the heartbeat frequency, then creates the connection.
 */
package com.zalnovio.sdk.socket;

import android.content.Context;

import com.zalnovio.sdk.bean.SocketAddress;
import com.zalnovio.sdk.bean.SocketMessageEnums;
import com.zalnovio.sdk.bean.SocketMessageLengthProtocol;
import com.zalnovio.sdk.socket.config.SocketOptions;

import java.nio.ByteBuffer;

public class SocketImpl {

    public static void init(Context context) {
        SocketOptions options = new SocketOptions.Builder()
                .setSocketAddress(new SocketAddress(SocketApi.SOCKET_HOST, SocketApi.SOCKET_PORT))
                .setMsgIDFactory(new MsgIdFactoryImpl())
                .setReaderProtocol(new SocketMessageLengthProtocol())
                .setHeartbeatFreq(10 * 1000L)
                .build();

        SocketApi.getInstance()
                .options(options)
                .createConnection(context);
    }

    public static void startHeartbeat() {
        SocketApi.getInstance().startHeartBeat(new SocketMessageEnums.HeartBeatMsg().pack(), socketReadData -> {
            byte[] header = socketReadData.getHeaderData();
            // A reply counts as a heartbeat when its first two header bytes, read big-endian as
            // ByteBuffer does by default, equal CMD_HEART_BEAT. The header must hold at least two
            // bytes.
            ByteBuffer buffer = ByteBuffer.wrap(header);
            short type = buffer.getShort();
            return type == SocketMessageEnums.CMD_HEART_BEAT;
        });
    }
}
