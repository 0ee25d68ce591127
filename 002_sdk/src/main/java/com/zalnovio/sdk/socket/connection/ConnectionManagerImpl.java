/*
 * Owns one TCP socket guarded by the instance lock. connect creates the socket and connects it on
 * a separate thread, and disconnect clears and closes it; both check socket identity, so an
 * outdated attempt cannot bring back a cleared socket. Outgoing bytes go to SocketWriter. Frames
 * read by SocketReader return through dispatchAction, which informs each subscribed listener and
 * then hands the frame to the one-shot callback stored under its message id. The heartbeat manager
 * subscribes and a DefaultReConnection is attached in the constructor.
 */
package com.zalnovio.sdk.socket.connection;

import com.zalnovio.sdk.bean.SocketAddress;
import com.zalnovio.sdk.bean.SocketReadData;
import com.zalnovio.sdk.socket.callback.SuperCallBack;
import com.zalnovio.sdk.socket.callback.SuperCallbackSender;
import com.zalnovio.sdk.socket.config.SocketOptions;
import com.zalnovio.sdk.socket.connection.heartbeat.HeartManager;
import com.zalnovio.sdk.socket.connection.reconnect.DefaultReConnection;
import com.zalnovio.sdk.socket.interfaces.conn.IConnectionManager;
import com.zalnovio.sdk.socket.interfaces.conn.IHeartManager;
import com.zalnovio.sdk.socket.interfaces.conn.ISocketActionDispatch;
import com.zalnovio.sdk.socket.interfaces.conn.ISocketActionListener;
import com.zalnovio.sdk.socket.io.SocketReader;
import com.zalnovio.sdk.socket.io.SocketWriter;
import com.zalnovio.sdk.util.LogTool;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One TCP connection over java.net.Socket: connects on its own thread, reads and writes frames
 * through SocketReader and SocketWriter, and passes events to its listeners and replies to the
 * callbacks registered for their message id.
 */
public class ConnectionManagerImpl implements IConnectionManager, ISocketActionDispatch {

    /**
     * Event names routed by dispatchAction; any other name reaches no listener and no callback.
     */
    public static final String ACTION_CONN_SUCCESS = "action_conn_success";
    public static final String ACTION_CONN_FAIL = "action_conn_fail";
    public static final String ACTION_DISCONNECT = "action_disconnect";
    public static final String ACTION_READ_COMPLETE = "action_read_complete";

    /**
     * Read without the lock by dispatchAction, isConnectViable, the stream getters and the connect
     * thread, hence volatile.
     */
    private volatile SocketOptions options;
    private volatile SocketAddress address;
    private volatile Socket socket;
    private final SocketReader reader;
    private final SocketWriter writer;
    private final HeartManager heartManager;
    /**
     * Copy-on-write, so dispatchAction can iterate while listeners subscribe or unsubscribe from
     * other threads.
     */
    private final List<ISocketActionListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Keyed by callback id; an entry is removed when its reply arrives, and a later callback with
     * the same id replaces the earlier one.
     */
    private final Map<String, SuperCallBack> callbacks = new ConcurrentHashMap<>();
    /** The message of upCallbackMessage, per calling thread, until its callback comes. */
    private final ThreadLocal<SuperCallbackSender> pending = new ThreadLocal<>();

    public ConnectionManagerImpl(SocketOptions options) {
        this.address = options.getSocketAddress();
        // Reader and writer are built before setOptions because setOptions passes the options on
        // to them.
        reader = new SocketReader(this, this);
        writer = new SocketWriter(this);
        setOptions(options);
        // The heartbeat manager is also a socket action listener, so it hears connect and
        // disconnect events.
        heartManager = new HeartManager(this);
        subscribe(heartManager);
        new DefaultReConnection().attach(this);
    }

    @Override
    public synchronized void connect() {
        // Returns while a socket exists, whether it is still connecting or already connected, so
        // repeated calls start only one attempt.
        if (socket != null) {
            return;
        }
        final Socket s = new Socket();
        // Captured under the lock, so a later address change by switchHost does not redirect this
        // attempt.
        final SocketAddress target = address;
        // Set before the thread starts, so disconnect can cancel the attempt by clearing it.
        socket = s;
        new Thread(() -> {
            try {
                // Without a timeout argument this waits until the system either connects or fails.
                s.connect(new InetSocketAddress(target.getHost(), target.getPort()));
            } catch (IOException e) {
                LogTool.e("aw_socket", "连接失败：" + e);
                synchronized (ConnectionManagerImpl.this) {
                    // A different or null socket means disconnect or a newer connect replaced this
                    // one, so its failure is not reported.
                    if (socket != s) {
                        return;
                    }
                    socket = null;
                }
                // Dispatched outside the lock, with the flag true as for a non-forced disconnect.
                dispatchAction(ACTION_CONN_FAIL, true);
                return;
            }
            synchronized (ConnectionManagerImpl.this) {
                // Disconnected while connecting.
                if (socket != s) {
                    return;
                }
                // Opened under the lock, so a concurrent disconnect either cleared the socket
                // before this check or closes them after they are open.
                reader.openReader();
                writer.openWriter();
            }
            // Listeners run after the lock is released, so a slow listener does not block connect
            // or disconnect.
            dispatchAction(ACTION_CONN_SUCCESS, null);
        }, "aw_socket_connect").start();
    }

    /**
     * A forced disconnect also stops the heartbeat and needs no reconnect; any other one does.
     */
    @Override
    public void disconnect(boolean isForce) {
        Socket s;
        // Only the caller that finds a socket goes on, so two concurrent disconnects dispatch one
        // event.
        synchronized (this) {
            s = socket;
            if (s == null) {
                return;
            }
            socket = null;
            reader.closeReader();
            writer.closeWriter();
        }
        if (isForce) {
            heartManager.stopHeartbeat();
        }
        try {
            // Closing also aborts a connect still in progress; that thread then fails and, finding
            // the socket cleared, stays silent.
            s.close();
        } catch (IOException ignored) {
        }
        // Example: destroyConnection passes true, so the heartbeat stops and listeners get false;
        // switchHost passes false, so the heartbeat keeps running and listeners get true.
        dispatchAction(ACTION_DISCONNECT, !isForce);
    }

    @Override
    public boolean isConnectViable() {
        Socket s = socket;
        // isConnected stays true after close, so isClosed is checked too; a socket still
        // connecting reads false.
        return s != null && s.isConnected() && !s.isClosed();
    }

    @Override
    public void switchHost(SocketAddress socketAddress) {
        // The disconnect event goes out with the old address, because the field changes only after
        // it.
        disconnect(false);
        address = socketAddress;
        connect();
    }

    @Override
    public InputStream getInputStream() {
        try {
            // Needs a socket, or this throws NullPointerException; an IOException, as from a
            // socket not yet connected, gives null.
            return socket.getInputStream();
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public OutputStream getOutStream() {
        try {
            return socket.getOutputStream();
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public IHeartManager getHeartManager() {
        return heartManager;
    }

    @Override
    public void upBytes(byte[] bytes) {
        writer.offer(bytes);
    }

    /**
     * The message goes out in onCallBack, once its callback is registered, so a quick reply finds it.
     */
    @Override
    public IConnectionManager upCallbackMessage(SuperCallbackSender sender) {
        // Stored per thread, so the matching onCallBack must run on the same thread; on any other
        // thread it finds nothing and sends nothing.
        pending.set(sender);
        return this;
    }

    @Override
    public void onCallBack(SuperCallBack callback) {
        callbacks.put(callback.getCallbackId(), callback);
        SuperCallbackSender sender = pending.get();
        // Cleared at once, so a later onCallBack on this thread does not resend the same message.
        pending.remove();
        // With no pending sender, onCallBack only registers the callback.
        if (sender != null) {
            upBytes(sender.pack());
        }
    }

    @Override
    public IConnectionManager setOptions(SocketOptions options) {
        this.options = options;
        // Reader and writer get the same options object, so this one call keeps all three in step.
        reader.setOption(options);
        writer.setOption(options);
        return this;
    }

    @Override
    public SocketOptions getOptions() {
        return options;
    }

    @Override
    public void subscribeSocketAction(ISocketActionListener socketActionListener) {
        subscribe(socketActionListener);
    }

    @Override
    public void unSubscribeSocketAction(ISocketActionListener socketActionListener) {
        listeners.remove(socketActionListener);
    }

    @Override
    public void subscribe(ISocketActionListener socketActionListener) {
        // Skips a listener already present by equals, so subscribing twice still gives one call
        // per event.
        if (!listeners.contains(socketActionListener)) {
            listeners.add(socketActionListener);
        }
    }

    /**
     * Runs on the thread that raised the event (connect or reader thread).
     */
    @Override
    public void dispatchAction(String event, Serializable serializable) {
        for (ISocketActionListener listener : listeners) {
            switch (event) {
                case ACTION_CONN_SUCCESS:
                    // Listeners get the current address field, not the address of the socket that
                    // raised the event.
                    listener.onSocketConnSuccess(address);
                    break;
                case ACTION_CONN_FAIL:
                    // The cast needs a Boolean payload; connect and disconnect in this class
                    // always pass one for these two events.
                    listener.onSocketConnFail(address, (Boolean) serializable);
                    break;
                case ACTION_DISCONNECT:
                    listener.onSocketDisconnect(address, (Boolean) serializable);
                    break;
                case ACTION_READ_COMPLETE:
                    listener.onSocketResponse(address, (SocketReadData) serializable);
                    break;
            }
        }
        // Listeners hear each frame first; then the callback whose id matches the frame's message
        // id receives it once and is dropped from the map.
        if (ACTION_READ_COMPLETE.equals(event)) {
            SocketReadData readData = (SocketReadData) serializable;
            // A frame whose id has no registered callback reaches the listeners only.
            SuperCallBack callBack = callbacks.remove(options.getMsgIdFactory().getMsgId(readData));
            if (callBack != null) {
                callBack.onResponse(readData);
            }
        }
    }
}
