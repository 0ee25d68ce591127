/*
 * Frames socket messages with a fixed 14-byte header and reads the body length as an int from that
 * header.
 */
package com.zalnovio.sdk.bean;

import com.zalnovio.sdk.socket.interfaces.io.IMessageProtocol;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SocketMessageLengthProtocol implements IMessageProtocol {

    @Override
    public int getHeaderLength() {
        return 14;//bytes
    }

    @Override
    public int getBodyLength(byte[] header, ByteOrder byteOrder) {
        // A null header, or one shorter than 14 bytes, yields a body length of 0.
        if (header == null || header.length < getHeaderLength()) {
            return 0;
        }
        ByteBuffer bb = ByteBuffer.wrap(header);
        bb.order(byteOrder);
        // Reads bytes 10 to 13 in the given order; with big-endian bytes 00 00 01 00 there, the
        // result is 256.
        return bb.getInt(10);// body length is stored at header offset 10
    }

    @Override
    public byte[] pack(byte[] body) {
        // Returns the body array itself, so this method adds no header.
        return body;
    }

}
