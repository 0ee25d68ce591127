// Stand-in for the SDK's socket server: TCP frames of a 14-byte header (cmd, header, msg id, body length) and a body.
package com.zalnovio.stub;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens on the loopback address at the given port. Answers a heartbeat (type 0x0064) with a
 * heartbeat frame, and any other frame with the same frame back, so the reply has its message id.
 * Keeps every frame it received, with the body decoded.
 */
public class SocketServerStub {

    public static final short HEARTBEAT = 0x0064;

    /**
     * A frame as received; body is the decoded body as UTF-8 text.
     */
    public static class Frame {
        public final short cmd;
        public final String body;

        Frame(short cmd, String body) {
            this.cmd = cmd;
            this.body = body;
        }
    }

    private final int port;
    private final List<Frame> frames = new ArrayList<>();
    private final List<Socket> clients = new ArrayList<>();
    private ServerSocket serverSocket;

    public SocketServerStub(int port) {
        this.port = port;
    }

    public void start() throws IOException {
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        new Thread(this::accept, "socket_stub_accept").start();
    }

    public void stop() throws IOException {
        serverSocket.close();
        synchronized (clients) {
            for (Socket client : clients) {
                client.close();
            }
        }
    }

    public List<Frame> getFrames() {
        synchronized (frames) {
            return new ArrayList<>(frames);
        }
    }

    private void accept() {
        try {
            while (true) {
                Socket client = serverSocket.accept();
                synchronized (clients) {
                    clients.add(client);
                }
                new Thread(() -> serve(client), "socket_stub_client").start();
            }
        } catch (IOException ignored) {
            // closed by stop()
        }
    }

    private void serve(Socket client) {
        try {
            DataInputStream in = new DataInputStream(client.getInputStream());
            OutputStream out = client.getOutputStream();
            while (true) {
                byte[] head = new byte[14];
                in.readFully(head);
                ByteBuffer buffer = ByteBuffer.wrap(head);
                short cmd = buffer.getShort();
                int header = buffer.getInt();
                int msgId = buffer.getInt();
                byte[] body = new byte[buffer.getInt()];
                in.readFully(body);
                synchronized (frames) {
                    frames.add(new Frame(cmd, new String(decode(body, header), StandardCharsets.UTF_8)));
                }
                if (cmd == HEARTBEAT) {
                    out.write(ByteBuffer.allocate(14).putShort(HEARTBEAT).putInt(0).putInt(msgId).putInt(0).array());
                } else {
                    out.write(head);
                    out.write(body);
                }
                out.flush();
            }
        } catch (IOException ignored) {
            // client gone or stub stopped
        }
    }

    // The body is XORed in turn with the two low bytes of the header value.
    private static byte[] decode(byte[] body, int header) {
        byte[] key = {(byte) (header >> 8), (byte) header};
        byte[] result = new byte[body.length];
        for (int i = 0; i < body.length; i++) {
            result[i] = (byte) (body[i] ^ key[i % 2]);
        }
        return result;
    }
}
