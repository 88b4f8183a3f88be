/*
 * Holds five long intervals, one for each sync trigger (app open, inbox, pull-to-refresh, user
 * activity and immediate), as an immutable value object. Its equals, hashCode and toString each
 * cover all five fields.
 */
package com.moengage.cards.core.internal.model;

public final class SyncInterval {
    public final long userActivity;
    public final long pullToRefresh;
    public final long immediate;
    public final long appInbox;
    public final long appOpen;

    /**
     * Arguments come in the order appOpen, appInbox, pullToRefresh, userActivity, immediate, which
     * differs from the field declaration order, so positional callers must follow this parameter
     * list.
     */
    public SyncInterval(long appOpen, long appInbox, long pullToRefresh, long userActivity, long immediate) {
        this.appOpen = appOpen;
        this.appInbox = appInbox;
        this.pullToRefresh = pullToRefresh;
        this.userActivity = userActivity;
        this.immediate = immediate;
    }

    @Override
    public final int hashCode() {
        // Folds each field's Long.hashCode in constructor order with multiplier 31, so instances
        // equal by equals hash alike; for example, all fields 0 gives 0.
        int result = Long.hashCode(this.appOpen);
        result = result * 31 + Long.hashCode(this.appInbox);
        result = result * 31 + Long.hashCode(this.pullToRefresh);
        result = result * 31 + Long.hashCode(this.userActivity);
        return result * 31 + Long.hashCode(this.immediate);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("SyncInterval(appOpen=");
        sb.append(this.appOpen);
        sb.append(", appInbox=");
        sb.append(this.appInbox);
        sb.append(", pullToRefresh=");
        sb.append(this.pullToRefresh);
        sb.append(", userActivity=");
        sb.append(this.userActivity);
        sb.append(", immediate=");
        sb.append(this.immediate);
        sb.append(')');
        return sb.toString();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if (!(obj instanceof SyncInterval)) {
            return false;
        }
        SyncInterval syncInterval = (SyncInterval) obj;
        // Fields are compared in the same order as in hashCode, and the first mismatch falls
        // through to return false.
        if (this.appOpen == syncInterval.appOpen) {
            if (this.appInbox == syncInterval.appInbox) {
                if (this.pullToRefresh == syncInterval.pullToRefresh) {
                    if (this.userActivity == syncInterval.userActivity) {
                        return this.immediate == syncInterval.immediate;
                    }
                }
            }
        }
        return false;
    }
}
