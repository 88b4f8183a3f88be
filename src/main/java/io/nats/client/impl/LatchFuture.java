package io.nats.client.impl;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Future backed by its own latch count. It is done once the count reaches zero, through complete()
 * or cancel().
 */
public final class LatchFuture extends CountDownLatch implements Future {
    public boolean cancelled;
    public Object result;

    // Starts already released with a TRUE result; the argument is ignored.
    public LatchFuture(int i) {
        super(0);
        this.result = Boolean.TRUE;
    }

    // Waits for the given number of count-downs; the result stays unset until completed.
    public LatchFuture(int count, int unused) {
        super(count);
    }

    @Override // java.util.concurrent.Future
    public final boolean cancel(boolean mayInterruptIfRunning) {
        this.cancelled = true;
        // Counts down only once, so with a starting count above one the future is not done after
        // cancelling.
        countDown();
        return this.cancelled;
    }

    public final boolean isCancelled() {
        return this.cancelled;
    }

    public final boolean isDone() {
        return getCount() == 0;
    }

    @Override // java.util.concurrent.Future
    public final Object get() throws InterruptedException {
        await();
        return this.result;
    }

    @Override // java.util.concurrent.Future
    public final Object get(long timeout, TimeUnit unit) throws InterruptedException {
        // The await result is not checked, so on timeout this returns whatever result holds at
        // that moment.
        await(timeout, unit);
        return this.result;
    }

    public final void complete(Object result) {
        // The result is written before the count-down so a thread released from await() reads it.
        this.result = result;
        countDown();
    }
}
