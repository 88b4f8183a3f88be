/*
 * Runs an Action0 as a scheduled task and stores the running thread in the inherited
 * AtomicReference, which FutureCompleter compares against to decide whether cancelling should
 * interrupt. Once the action returns or throws, the task unsubscribes its SubscriptionList. With
 * the second constructor, that list also holds a Remover, so unsubscribing takes the action out of
 * the parent CompositeSubscription.
 */
package rx.internal.schedulers;

import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicReference;

import rx.Subscription;
import rx.functions.Action0;
import rx.internal.util.SubscriptionList;
import rx.plugins.RxJavaPlugins;
import rx.subscriptions.CompositeSubscription;

public final class ScheduledAction extends AtomicReference<Thread> implements Runnable, Subscription {
	private static final long serialVersionUID = -3962399486978279857L;
	final Action0 action;
	final SubscriptionList cancel;
	
	public ScheduledAction(Action0 action) {
		this.action = action;
		this.cancel = new SubscriptionList();
	}
	
	public ScheduledAction(Action0 action, CompositeSubscription parentCancel) {
		this.action = action;
		ScheduledAction$Remover remover = new ScheduledAction$Remover(this, parentCancel);
		SubscriptionList sl = new SubscriptionList();
		sl.subscriptions = new LinkedList();
		sl.subscriptions.add(remover);
		this.cancel = sl;
	}
	
	
	public final boolean isUnsubscribed() {
		return cancel.unsubscribed;
	}
	
	
	public final void run() {
		try {
			// The thread is recorded before the action starts, so a cancel issued from within the
			// action itself does not interrupt it.
			lazySet(Thread.currentThread());
			action.call();
		} catch (Throwable e) {
			try {
				IllegalStateException throwable = new IllegalStateException("Fatal Exception thrown on Scheduler.Worker thread.", e);
				RxJavaPlugins.INSTANCE.getErrorHandler().getClass();
				Thread thread = Thread.currentThread();
				// Errors are wrapped and handed to the thread's uncaught-exception handler instead
				// of propagating out of run.
				thread.getUncaughtExceptionHandler().uncaughtException(thread, throwable);
			} finally {
				// The finally block unsubscribes even if the handler throws.
				unsubscribe();
			}
			return;
		}
		unsubscribe();
	}
	
	public final void unsubscribe() {
		if (!cancel.unsubscribed) {
			cancel.unsubscribe();
		}
	}
}
