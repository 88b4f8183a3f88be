/*
 * Value type with three longs: adsDuration, nonSkippableTime and adEndTime. adsDuration is
 * returned through the getAdsDuration override of ImageSourceKt. equals, hashCode and toString all
 * cover the three fields, so two instances match only when every value is the same.
 */
package com.tordanor.media_ui.players.exo_media3;

import androidx.compose.animation.Scale$$ExternalSyntheticOutline0;
import androidx.compose.material.Colors$$ExternalSyntheticOutline0;

import coil3.decode.ImageSourceKt;

public final class AdsSkipType$Skippable extends ImageSourceKt {
    public final long adEndTime;
    public final long adsDuration;
    public final long nonSkippableTime;

    /**
     * The argument order (duration, non-skippable time, end time) differs from the field
     * declaration order, so callers must pass values by position with care. The values are stored
     * as given, with no range check relating them.
     */
    public AdsSkipType$Skippable(long adsDuration, long nonSkippableTime, long adEndTime) {
        this.adsDuration = adsDuration;
        this.nonSkippableTime = nonSkippableTime;
        this.adEndTime = adEndTime;
    }

    @Override // coil3.decode.ImageSourceKt
    public final long getAdsDuration() {
        return this.adsDuration;
    }

    public final int hashCode() {
        // The fields are folded in the order adsDuration, nonSkippableTime, adEndTime, starting
        // from adsDuration times 31. This covers the same three fields that equals compares, so
        // equal instances always hash alike.
        return Long.hashCode(this.adEndTime) + Scale$$ExternalSyntheticOutline0.m(Long.hashCode(this.adsDuration) * 31, 31, this.nonSkippableTime);
    }

    public final String toString() {
        StringBuilder m = Colors$$ExternalSyntheticOutline0.m_3(this.adsDuration, "Skippable(adsDuration=", ", nonSkippableTime=");
        m.append(this.nonSkippableTime);
        m.append(", adEndTime=");
        m.append(this.adEndTime);
        m.append(")");
        return m.toString();
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof AdsSkipType$Skippable) {
            AdsSkipType$Skippable adsSkipType$Skippable = (AdsSkipType$Skippable) obj;
            // All three fields must match: instances that differ only in adEndTime are unequal.
            if (this.adsDuration == adsSkipType$Skippable.adsDuration && this.nonSkippableTime == adsSkipType$Skippable.nonSkippableTime && this.adEndTime == adsSkipType$Skippable.adEndTime) {
                return true;
            }
            return false;
        }
        return false;
    }
}
