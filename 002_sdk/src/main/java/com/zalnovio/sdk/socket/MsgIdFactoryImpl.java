/*
 * Reads a socket reply's message id from its header: a 14-byte header has bytes 6 to 9 decoded to
 * an int and returned in decimal, while a null or other-sized header gives an empty string.
 */
package com.zalnovio.sdk.socket;

import com.zalnovio.sdk.bean.SocketReadData;
import com.zalnovio.sdk.socket.config.MsgIdFactory;
import com.zalnovio.sdk.util.SocketUtils;

public class MsgIdFactoryImpl extends MsgIdFactory {

    @Override
    public String getMsgId(SocketReadData data) {

        byte[] header = data.getHeaderData();
        if (header != null && header.length == 14) {

            byte[] msgIdBytes = new byte[4];
            System.arraycopy(header, 6, msgIdBytes, 0, msgIdBytes.length);

            int msgId = SocketUtils.byteArrayToInt(msgIdBytes);
            return "" + msgId;
        }
        return "";
    }
}
