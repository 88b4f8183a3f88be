/*
 * Holds a connection reader's running flag, its stopped future and a protocol buffer sized from
 * the connection options' maxControlLine.
 */
package io.nats.client.impl;

import io.nats.client.Options;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

public final class NatsConnectionReader implements Runnable {
    public final ByteBuffer protocolBuffer;
    public final AtomicBoolean running = new AtomicBoolean(false);
    /**
     * The single-int LatchFuture constructor starts released with a TRUE result, so get() on this
     * future returns immediately.
     */
    public final Future stopped = new LatchFuture(0);

    public NatsConnectionReader(NatsConnection connection) {
        Options options = connection.options;
        this.protocolBuffer = ByteBuffer.allocate(options.maxControlLine);
        char[] controlLineChars = new char[options.maxControlLine];
        byte[] readBytes = new byte[options.bufferSize];
    }

    public final void run() {
        try {
            throw new NullPointerException();
        } finally {
            // Runs whether or not the try throws, leaving running false and the buffer reset.
            this.running.set(false);
            ((Buffer) this.protocolBuffer).clear();
        }
    }
}
