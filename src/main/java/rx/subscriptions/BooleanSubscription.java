/*
 * Implements a subscription in two modes chosen by classId, both stored in one AtomicReference and
 * changed only by atomic swaps. Mode 0 keeps an optional action, and unsubscribe swaps in the
 * EMPTY_ACTION sentinel so the action runs at most once. Mode 1 keeps a State made of an
 * unsubscribed flag and an inner subscription: set replaces the inner subscription, and
 * unsubscribe flags the State and then releases it.
 */
package rx.subscriptions;

import java.util.concurrent.atomic.AtomicReference;

import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Actions;

// classId 0: holds an action run once on unsubscribe; classId 1: holds a multiple-assignment state
public final class BooleanSubscription implements Subscription {
    /**
     * Mode 0 holds null, an Action0 or the sentinel; mode 1 holds a State, which is replaced by a
     * new one on each change.
     */
    public final AtomicReference<Object> actionRef;
    public static final Actions.EmptyAction EMPTY_ACTION = new Actions.EmptyAction(1);
    public final int classId;

    /**
     * Ids other than 1 get mode 0 with no action; id 1 starts subscribed, with a fresh mode-0
     * subscription as a placeholder inner subscription.
     */
    public BooleanSubscription(int classId) {
        this.classId = classId;
        switch (classId) {
            case 0:
            default:
                this.actionRef = new AtomicReference<>();
                return;
            case 1:
                this.actionRef = new AtomicReference<>(new MultipleAssignmentSubscription.State(false, new BooleanSubscription(0)));
                return;
        }
    }

    public BooleanSubscription(Action0 action) {
        this.classId = 0;
        this.actionRef = new AtomicReference<>(action);
    }

    @Override
    public final boolean isUnsubscribed() {
        switch (this.classId) {
            case 0:
                // A null action still counts as subscribed; only the stored sentinel means
                // unsubscribed.
                return this.actionRef.get() == EMPTY_ACTION;
            default:
                return ((MultipleAssignmentSubscription.State) this.actionRef.get()).isUnsubscribed;
        }
    }

    /**
     * Works in mode 1 only. The old inner subscription is not unsubscribed when it is replaced;
     * once this subscription is unsubscribed, an incoming one is unsubscribed at once instead of
     * being stored.
     */
    public void set(Subscription subscription) {
        while (true) {
            AtomicReference<Object> atomicReference = this.actionRef;
            MultipleAssignmentSubscription.State state = (MultipleAssignmentSubscription.State) atomicReference.get();
            boolean isUnsubscribed = state.isUnsubscribed;
            if (isUnsubscribed) {
                subscription.unsubscribe();
                return;
            }
            MultipleAssignmentSubscription.State newState = new MultipleAssignmentSubscription.State(isUnsubscribed, subscription);
            // Retries the CAS while the reference still holds the same state; if it has changed,
            // the outer loop re-reads it, so a racing unsubscribe is seen.
            do {
                if (atomicReference.compareAndSet(state, newState)) {
                    return;
                }
            } while (atomicReference.get() == state);
        }
    }

    @Override
    public final void unsubscribe() {
        switch (this.classId) {
            case 0: {
                AtomicReference<Object> atomicReference = this.actionRef;
                Action0 action = (Action0) atomicReference.get();
                Actions.EmptyAction emptyAction = EMPTY_ACTION;
                Action0 andSet;
                // getAndSet hands the real action to one caller only; every other caller gets back
                // the sentinel or null and returns.
                if (action == emptyAction || (andSet = (Action0) atomicReference.getAndSet(emptyAction)) == null || andSet == emptyAction) {
                    return;
                }
                andSet.call();
                return;
            }
            default:
                while (true) {
                    AtomicReference<Object> atomicReference = this.actionRef;
                    MultipleAssignmentSubscription.State state = (MultipleAssignmentSubscription.State) atomicReference.get();
                    boolean isUnsubscribed = state.isUnsubscribed;
                    Subscription subscription = state.subscription;
                    if (isUnsubscribed) {
                        return;
                    }
                    // The inner subscription is kept but the flag is set. Only the thread whose
                    // CAS flips the flag unsubscribes it, so that happens once.
                    MultipleAssignmentSubscription.State newState = new MultipleAssignmentSubscription.State(true, subscription);
                    do {
                        if (atomicReference.compareAndSet(state, newState)) {
                            subscription.unsubscribe();
                            return;
                        }
                    } while (atomicReference.get() == state);
                }
        }
    }
}
