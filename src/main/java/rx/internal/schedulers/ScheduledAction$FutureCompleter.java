/*
 * Exposes a scheduled future as a Subscription whose unsubscribe cancels it, interrupting only
 * when called from a thread other than the one the ScheduledAction recorded as running it.
 */
package rx.internal.schedulers;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;

import rx.Subscription;

public final class ScheduledAction$FutureCompleter implements Subscription {
	public final ScheduledAction scheduledAction;
	public final Future f;
	
	public ScheduledAction$FutureCompleter(ScheduledAction scheduledAction, ScheduledFuture future) {
		this.scheduledAction = scheduledAction;
		this.f = future;
	}
	
	public final boolean isUnsubscribed() {
		// A future that finished normally is not cancelled, so this stays false after completion.
		return f.isCancelled();
	}
	
	public final void unsubscribe() {
		// only interrupt when cancelled from another thread than the running action
		if (scheduledAction.get() != Thread.currentThread()) {
			f.cancel(true);
		} else {
			f.cancel(false);
		}
	}
}
