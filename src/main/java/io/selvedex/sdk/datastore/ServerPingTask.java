/*
 * Runnable that opens a TCP connection to the given address and port, writes the payload as UTF-8
 * bytes, and closes the socket without reading any reply. A null address or a non-positive port
 * skips the attempt. Connection and write errors are only logged as warnings.
 */
package io.selvedex.sdk.datastore;

import io.selvedex.sdk.component.AbxLog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Sends the SK Broadband attribution ping (fire and forget).
 */
public final class ServerPingTask implements Runnable {
    public final String ipAddress;
    public final String payload;
    public final int port;

    public ServerPingTask(String ipAddress, String payload, int port) {
        this.ipAddress = ipAddress;
        this.payload = payload;
        this.port = port;
    }

    @Override
    public void run() {
        if (ipAddress == null || port <= 0) {
            return;
        }
        try (Socket socket = new Socket()) {
            // The 3000 ms connect timeout limits how long the running thread can block on an
            // unreachable host.
            socket.connect(new InetSocketAddress(ipAddress, port), 3000);
            OutputStream out = socket.getOutputStream();
            // A null payload throws inside the try and is logged like a network error.
            out.write(payload.getBytes(StandardCharsets.UTF_8));
            out.flush();
        } catch (Exception e) {
            AbxLog.w("SK ping failed: " + e, true);
        }
    }
}
