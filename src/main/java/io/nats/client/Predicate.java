/*
 * Single-method test deciding whether a given NatsMessage matches.
 */
package io.nats.client;

import io.nats.client.impl.NatsMessage;

public interface Predicate {
    boolean test(NatsMessage natsMessage);
}
