/*
 * Value type that extends DimensionKt and carries a single int position. Unlike the long used by
 * AdsSkipSeek, the value is an int. equals and hashCode depend on that int alone.
 */
package com.tordanor.media_ui.players.exo_media3;

import androidx.camera.camera2.internal.Camera2CameraImpl$$ExternalSyntheticOutline0;

import coil3.size.DimensionKt;

public final class PlayerSeekType$SeekToPosition extends DimensionKt {
    public final int position;

    public PlayerSeekType$SeekToPosition(int position) {
        this.position = position;
    }

    @Override // coil3.size.DimensionKt
    public final String toString() {
        return Camera2CameraImpl$$ExternalSyntheticOutline0.m(this.position, "SeekToPosition(position=", ")");
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlayerSeekType$SeekToPosition)) {
            return false;
        }
        // Position is the only field compared: two instances built with 42 are equal and hash
        // alike through Integer.hashCode.
        return this.position == ((PlayerSeekType$SeekToPosition) obj).position;
    }

    public final int hashCode() {
        return Integer.hashCode(this.position);
    }
}
