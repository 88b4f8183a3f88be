/*
 * Value type that extends DimensionKt and carries one long, adsEndTime. equals and hashCode use
 * only that field, so two instances built with the same end time are interchangeable as keys.
 */
package com.tordanor.media_ui.players.exo_media3;

import androidx.compose.material.Colors$$ExternalSyntheticOutline0;

import coil3.size.DimensionKt;

public final class PlayerSeekType$AdsSkipSeek extends DimensionKt {
    public final long adsEndTime;

    public PlayerSeekType$AdsSkipSeek(long adsEndTime) {
        this.adsEndTime = adsEndTime;
    }

    @Override // coil3.size.DimensionKt
    public final String toString() {
        return Colors$$ExternalSyntheticOutline0.m(this.adsEndTime, "AdsSkipSeek(adsEndTime=", ")");
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlayerSeekType$AdsSkipSeek)) {
            return false;
        }
        // Only adsEndTime is compared: two instances built with 30000 are equal and hash alike.
        return this.adsEndTime == ((PlayerSeekType$AdsSkipSeek) obj).adsEndTime;
    }

    public final int hashCode() {
        return Long.hashCode(this.adsEndTime);
    }
}
