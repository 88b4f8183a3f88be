/*
 * Enumerates connection lifecycle events, each paired with a fixed message that toString returns
 * in place of the constant's name, such as "nats: connection closed" for CLOSED.
 */
package io.nats.client;

public enum ConnectionListener$Events {
    CONNECTED("nats: connection opened"),
    CLOSED("nats: connection closed"),
    DISCONNECTED("nats: connection disconnected"),
    RECONNECTED("nats: connection reconnected"),
    RESUBSCRIBED("nats: subscriptions re-established"),
    DISCOVERED_SERVERS("nats: discovered servers");

    private String event;

    ConnectionListener$Events(String str) {
        this.event = str;
    }

    @Override
    public final String toString() {
        return this.event;
    }
}
