package com.zalnovio.sdk.bean;

import com.zalnovio.sdk.util.SocketUtils;

import java.io.Serializable;

/**
 * One frame read from the socket: the header and the body as they came in.
 */
public class SocketReadData implements Serializable {

    private final byte[] headerData;
    private final byte[] bodyBytes;

    /**
     * The arrays are kept as given; changing them later changes this frame.
     */
    public SocketReadData(byte[] headerData, byte[] bodyBytes) {
        this.headerData = headerData;
        this.bodyBytes = bodyBytes;
    }

    public byte[] getHeaderData() {
        return headerData;
    }

    public byte[] getBodyBytes() {
        return bodyBytes;
    }

    /**
     * This is the header bytes followed by the body bytes, e.g. a 4-byte header and a 10-byte body
     * give 14 bytes.
     */
    public byte[] getOriginDataBytes() {
        return SocketUtils.concatBytes(headerData, bodyBytes);
    }
}
