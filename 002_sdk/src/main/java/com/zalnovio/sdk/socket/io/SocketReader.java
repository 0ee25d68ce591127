/*
 * Reads framed messages from the connection's input stream on a dedicated thread and dispatches
 * each as ACTION_READ_COMPLETE with its header and body. The frame layout comes from the reader
 * protocol in the options: a fixed-length header, then a body whose length the protocol derives
 * from the header bytes read as big-endian. readerThread marks the live reader: the loop runs only
 * while it equals the current thread, and closeReader clears it. setOption must have run before
 * openReader, since the loop reads options on each frame.
 */
package com.zalnovio.sdk.socket.io;

import com.zalnovio.sdk.bean.SocketReadData;
import com.zalnovio.sdk.socket.config.SocketOptions;
import com.zalnovio.sdk.socket.connection.ConnectionManagerImpl;
import com.zalnovio.sdk.socket.interfaces.conn.IConnectionManager;
import com.zalnovio.sdk.socket.interfaces.conn.ISocketActionDispatch;
import com.zalnovio.sdk.socket.interfaces.io.IMessageProtocol;
import com.zalnovio.sdk.socket.interfaces.io.IReader;
import com.zalnovio.sdk.util.LogTool;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteOrder;

/**
 * Reads frames on its own thread: the reader protocol's header, then the body length it gives.
 */
public class SocketReader implements IReader<SocketOptions> {

    private final IConnectionManager connectionManager;
    private final ISocketActionDispatch actionDispatch;
    /**
     * Volatile because the caller sets it and the reader thread reads it each frame; a new
     * protocol applies from the next frame.
     */
    private volatile SocketOptions options;
    private volatile Thread readerThread;

    public SocketReader(IConnectionManager connectionManager, ISocketActionDispatch actionDispatch) {
        this.connectionManager = connectionManager;
        this.actionDispatch = actionDispatch;
    }

    @Override
    public void setOption(SocketOptions option) {
        this.options = option;
    }

    @Override
    public void openReader() {
        final DataInputStream in = new DataInputStream(connectionManager.getInputStream());
        Thread thread = new Thread(() -> read(in), "aw_socket_reader");
        // Set before start so the loop's identity check already passes on its first pass.
        readerThread = thread;
        thread.start();
    }

    @Override
    public void closeReader() {
        // Only clears the marker. A reader blocked in readFully stays blocked until data arrives
        // or the stream fails, then exits at the loop check or quietly in the catch.
        readerThread = null;
    }

    private void read(DataInputStream in) {
        try {
            // Example: a header length of 4 and a body length of 12 from getBodyLength read 4
            // bytes, then 12, and dispatch one frame.
            while (readerThread == Thread.currentThread()) {
                IMessageProtocol protocol = options.getReaderProtocol();
                byte[] header = new byte[protocol.getHeaderLength()];
                // readFully blocks until the array is full; end of stream throws EOFException, an
                // IOException, which ends the loop.
                in.readFully(header);
                // A body length of 0 gives an empty array that readFully fills at once, so a
                // header-only frame is still dispatched.
                byte[] body = new byte[protocol.getBodyLength(header, ByteOrder.BIG_ENDIAN)];
                in.readFully(body);
                actionDispatch.dispatchAction(ConnectionManagerImpl.ACTION_READ_COMPLETE,
                        new SocketReadData(header, body));
            }
        } catch (IOException e) {
            // Only the current reader reports the drop; a closed one ends quietly.
            if (readerThread == Thread.currentThread()) {
                LogTool.e("aw_socket", "读取中断：" + e);
                connectionManager.disconnect(false);
            }
        }
    }
}
