/*
 * Tracks one campaign's display and click history in a mutable holder, and toString prints all
 * five fields in constructor order.
 */
package com.moengage.cards.core.model;

public final class CampaignState {
    public long localShowCount;
    public boolean isClicked;
    /**
     * This is the only final field, so the first-received time stays fixed while show counts, the
     * click flag and firstSeen can be updated in place.
     */
    public final long firstReceived;
    public long firstSeen;
    public long totalShowCount;

    public CampaignState(
            long localShowCount,
            boolean isClicked,
            long firstReceived,
            long firstSeen,
            long totalShowCount
    ) {
        this.localShowCount = localShowCount;
        this.isClicked = isClicked;
        this.firstReceived = firstReceived;
        this.firstSeen = firstSeen;
        this.totalShowCount = totalShowCount;
    }

    @Override
    public final String toString() {
        return "CampaignState(localShowCount=" + this.localShowCount + ", isClicked=" + this.isClicked + ", firstReceived=" + this.firstReceived + ", firstSeen=" + this.firstSeen + ", totalShowCount=" + this.totalShowCount + ')';
    }
}
