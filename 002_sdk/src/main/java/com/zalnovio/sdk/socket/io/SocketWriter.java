/*
 * Sends byte arrays from an unbounded queue to the connection's output stream on a dedicated
 * thread, flushing after each one. offer only enqueues, so it does not block and works before
 * openWriter. The queue is kept across close and reopen, so arrays left in it go out through the
 * next writer. writerThread marks the live writer; closeWriter clears it and interrupts it.
 */
package com.zalnovio.sdk.socket.io;

import com.zalnovio.sdk.socket.config.SocketOptions;
import com.zalnovio.sdk.socket.interfaces.conn.IConnectionManager;
import com.zalnovio.sdk.socket.interfaces.io.IWriter;
import com.zalnovio.sdk.util.LogTool;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Writes queued bytes on its own thread; bytes offered while not connected are sent once the
 * writer is opened.
 */
public class SocketWriter implements IWriter<SocketOptions> {

    private final IConnectionManager connectionManager;
    /**
     * Unbounded, so offer always succeeds and nothing limits how much can wait here.
     */
    private final LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<>();
    private volatile Thread writerThread;

    public SocketWriter(IConnectionManager connectionManager) {
        this.connectionManager = connectionManager;
    }

    @Override
    public void offer(byte[] bytes) {
        queue.offer(bytes);
    }

    @Override
    public void setOption(SocketOptions option) {
        // Bytes are sent as packed; no option applies to writing.
    }

    @Override
    public void openWriter() {
        final OutputStream out = connectionManager.getOutStream();
        Thread thread = new Thread(() -> write(out), "aw_socket_writer");
        // Set before start so the loop's identity check passes on its first pass.
        writerThread = thread;
        thread.start();
    }

    @Override
    public void closeWriter() {
        Thread thread = writerThread;
        // Cleared before the interrupt, so a writer that wakes fails the loop check even if it was
        // not blocked in take.
        writerThread = null;
        if (thread != null) {
            // The interrupt wakes a writer blocked in take with InterruptedException.
            thread.interrupt();
        }
    }

    private void write(OutputStream out) {
        try {
            while (writerThread == Thread.currentThread()) {
                // take blocks while the queue is empty and removes the array, so an array whose
                // write then fails is not put back.
                byte[] bytes = queue.take();
                out.write(bytes);
                out.flush();
            }
        } catch (InterruptedException | IOException e) {
            // Both closing and a stream failure end here; nothing is reported to the connection
            // manager.
            LogTool.v("aw_socket", "写入结束：" + e);
        }
    }
}
