/*
 * Models one socket message and turns it into bytes. cmd, header, msgId and body are set through
 * the constructors or setters. pack() encodes the body and writes a fixed 14-byte head followed by
 * the encoded body. getMsgId() and pack() override members of SuperCallbackSender.
 */
package com.zalnovio.sdk.bean;

import com.zalnovio.sdk.socket.callback.SuperCallbackSender;
import com.zalnovio.sdk.util.SocketUtils;

import java.nio.ByteBuffer;

/**
 * <p>socket包头和包体协议</p>
 * <p>2位协议类型(cmd)  短整型</p>
 * <p>4位校验码(header)   整型</p>
 * <p>4位消息id  整型  每条消息的唯一标识</p>
 * <p>4位body长度  整型</p>
 * <p>包体</p>
 */
public class SocketMessageProtocol extends SuperCallbackSender {
    public short cmd;
    public int header;
    /**
     * pack() sets this from the encoded body; when body is null it keeps whatever setBodyLength()
     * stored, zero by default.
     */
    public int bodyLength;
    public byte[] body;
    public int msgId;

    public SocketMessageProtocol() {
    }

    public SocketMessageProtocol(short cmd, int header, byte[] body) {
        this.cmd = cmd;
        this.header = header;
        this.body = body;
    }

    public SocketMessageProtocol(short cmd, int header, int msgId, byte[] body) {
        this.cmd = cmd;
        this.header = header;
        this.msgId = msgId;
        this.body = body;
    }

    public void setCmd(short cmd) {
        this.cmd = cmd;
    }

    public void setHeader(int header) {
        this.header = header;
    }

    public int getHeader() {
        return header;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public byte[] getBody() {
        return body;
    }

    public void setBodyLength(int bodyLength) {
        this.bodyLength = bodyLength;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    @Override
    public int getMsgId() {
        return msgId;
    }

    @Override
    public byte[] pack() {
        // 打包，需要先对包体加密，再根据加密后的长度对bodyLength赋值，再打包
        byte[] headBytes = SocketUtils.intToByteArray(header);
        // The last two bytes of the array built from header are passed to the body encoding, and
        // body is replaced by the encoded bytes, so after pack() it holds the encoded form.
        body = SocketUtils.encodeBody(body, headBytes[2], headBytes[3]);

        // 14 = 2 (cmd) + 4 (header) + 4 (msgId) + 4 (bodyLength); a 10-byte encoded body gives a
        // 24-byte packet.
        ByteBuffer byteBuffer = ByteBuffer.allocate(body != null ? 14 + body.length : 14);
        byteBuffer.clear();
        // ByteBuffer writes big-endian by default, so the fields go out in the order cmd, header,
        // msgId, bodyLength, body, each with its most significant byte first.
        byteBuffer.putShort(cmd);
        byteBuffer.putInt(header);
        byteBuffer.putInt(msgId);
        if (body != null) {
            bodyLength = body.length;
        }
        byteBuffer.putInt(bodyLength);
        if (body != null) {
            byteBuffer.put(body);
        }
        return byteBuffer.array();
    }
}
