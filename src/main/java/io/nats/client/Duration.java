/*
 * Holds an amount with its TimeUnit, convertible to nanoseconds and comparable across units.
 */
package io.nats.client;

import java.util.concurrent.TimeUnit;

public final class Duration implements Comparable<Object> {
    public static final Duration ZERO = new Duration(0, TimeUnit.SECONDS);
    public final long time;
    public final TimeUnit unit;

    public Duration(long time, TimeUnit unit) {
        this.time = time;
        this.unit = unit;
    }

    public final long toNanos() {
        return this.unit.toNanos(this.time);
    }

    @Override // java.lang.Comparable
    public final int compareTo(Object o) {
        Duration other = (Duration) o;
        long converted = this.unit.convert(other.time, other.unit);
        // Converts other into this unit with truncation, so 1 SECONDS against 1500 MILLISECONDS
        // compares 1 with 1 and returns 0; a non-Duration argument throws ClassCastException.
        return this.time > converted ? 1 : (converted > this.time ? 1 : 0) != 0 ? -1 : 0;
    }
}
