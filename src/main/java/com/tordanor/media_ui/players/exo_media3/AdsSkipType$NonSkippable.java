/*
 * Value type that carries one long, adsDuration, and returns it through the getAdsDuration
 * override of ImageSourceKt. Equality and hashing use only that field, so instances can be
 * compared or used as keys by duration alone.
 */
package com.tordanor.media_ui.players.exo_media3;

import androidx.compose.material.Colors$$ExternalSyntheticOutline0;

import coil3.decode.ImageSourceKt;

public final class AdsSkipType$NonSkippable extends ImageSourceKt {
    public final long adsDuration;

    public AdsSkipType$NonSkippable(long adsDuration) {
        this.adsDuration = adsDuration;
    }

    @Override // coil3.decode.ImageSourceKt
    public final long getAdsDuration() {
        return this.adsDuration;
    }

    @Override // coil3.decode.ImageSourceKt
    public final String toString() {
        return Colors$$ExternalSyntheticOutline0.m(this.adsDuration, "NonSkippable(adsDuration=", ")");
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AdsSkipType$NonSkippable)) {
            return false;
        }
        // The duration is the only field that counts: two instances both built with 15000 are
        // equal and share a hash through Long.hashCode.
        return this.adsDuration == ((AdsSkipType$NonSkippable) obj).adsDuration;
    }

    public final int hashCode() {
        return Long.hashCode(this.adsDuration);
    }
}
