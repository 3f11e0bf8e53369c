/*
 * Wraps a BufferedInputStream and forwards read, skip, mark, reset and close to it unchanged. Only
 * available differs, returning the count passed to the constructor.
 */
package io.selvedex.sdk.stream;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class LimitedInputStream extends InputStream {

    /**
     * Fixed at construction and not lowered as bytes are read: built with 100, available still
     * returns 100 after 40 bytes are read.
     */
    public final int limit;
    public final InputStream stream;

    public LimitedInputStream(BufferedInputStream bufferedInputStream, int markReaderPosition) {
        this.stream = bufferedInputStream;
        this.limit = markReaderPosition;
    }

    @Override
    public final int available() {
        return this.limit;
    }

    @Override
    public final void close() throws IOException {
        this.stream.close();
    }

    @Override
    public final void mark(int readlimit) {
        this.stream.mark(readlimit);
    }

    @Override
    public final boolean markSupported() {
        // The wrapped stream is a BufferedInputStream, which supports mark and reset, so this
        // returns true.
        return this.stream.markSupported();
    }

    @Override
    public final int read() throws IOException {
        return this.stream.read();
    }

    @Override
    public final int read(byte[] b) throws IOException {
        return this.stream.read(b);
    }

    @Override
    public final int read(byte[] b, int off, int len) throws IOException {
        return this.stream.read(b, off, len);
    }

    @Override
    public final void reset() throws IOException {
        this.stream.reset();
    }

    @Override
    public final long skip(long n) throws IOException {
        return this.stream.skip(n);
    }
}
