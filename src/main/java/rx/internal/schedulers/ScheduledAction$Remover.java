/*
 * Removes its ScheduledAction from a parent CompositeSubscription on unsubscribe, using the
 * inherited AtomicBoolean as a once-only flag.
 */
package rx.internal.schedulers;

import java.util.concurrent.atomic.AtomicBoolean;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public final class ScheduledAction$Remover extends AtomicBoolean implements Subscription {
	private static final long serialVersionUID = 247232374289553518L;
	final ScheduledAction scheduledAction;
	final CompositeSubscription parent;
	
	public ScheduledAction$Remover(ScheduledAction scheduledAction, CompositeSubscription parent) {
		this.scheduledAction = scheduledAction;
		this.parent = parent;
	}
	
	public final boolean isUnsubscribed() {
		// The status comes from the action's cancel list, not from this flag.
		return scheduledAction.cancel.unsubscribed;
	}
	
	public final void unsubscribe() {
		// compareAndSet lets only the first of repeated or concurrent calls do the removal.
		if (compareAndSet(false, true)) {
			parent.remove(scheduledAction);
		}
	}
}
