/*
 * An SSLSocketFactory whose sockets come from a TLS SSLContext, built from trust managers and a
 * random source that the caller supplies. Each createSocket variant forwards to that context's
 * factory and passes the new socket through wrapSocket.
 */
package io.selvedex.sdk.network;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public final class TlsSocketFactory extends SSLSocketFactory {

    public final SSLSocketFactory delegate;

    public TlsSocketFactory(TrustManager[] trustManagers, SecureRandom secureRandom) throws KeyManagementException, NoSuchAlgorithmException {
        // getInstance throws NoSuchAlgorithmException when no provider supplies TLS, and init can
        // throw KeyManagementException; both propagate to the caller.
        final SSLContext context = SSLContext.getInstance("TLS");
        // No key managers are given, so the context presents no client certificate. Whether a
        // server certificate is accepted depends on the trust managers passed in; a null array
        // makes the provider use its default ones.
        context.init(null, trustManagers, secureRandom);
        delegate = context.getSocketFactory();
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    /**
     * Layers TLS over a socket that is already connected; autoClose decides whether closing the
     * TLS socket also closes s.
     */
    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return wrapSocket(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return wrapSocket(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return wrapSocket(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return wrapSocket(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return wrapSocket(delegate.createSocket(address, port, localAddress, localPort));
    }

    @Override
    public Socket createSocket() throws IOException {
        return wrapSocket(delegate.createSocket());
    }

    /**
     * Returns the socket unchanged; every createSocket variant goes through it, so this is the
     * single place to adjust sockets after they are created.
     */
    public static Socket wrapSocket(Socket socket) {
        return socket;
    }
}
