/*
 * Immutable value object holding three flags for the bottom player controls, with equality,
 * hashing and text form all built from the three.
 */
package com.tordanor.media_ui.compose.stb.player_ui.bottom_controls;

public final class BottomControlsParams {
    public final boolean isControlsEnabled;
    public final boolean isPlaylist;
    public final boolean isPlaylistEnabled;

    /**
     * Parameter order differs from field declaration order, and all three are plain booleans, so
     * swapped arguments still compile.
     */
    public BottomControlsParams(boolean isPlaylist, boolean isControlsEnabled, boolean isPlaylistEnabled) {
        this.isPlaylist = isPlaylist;
        this.isControlsEnabled = isControlsEnabled;
        this.isPlaylistEnabled = isPlaylistEnabled;
    }

    public final int hashCode() {
        // Uses 1231 for true and 1237 for false, folded with multiplier 31 in field order; all
        // true gives (1231*31+1231)*31+1231 = 1222383.
        return ((((this.isPlaylist ? 1231 : 1237) * 31) + (this.isControlsEnabled ? 1231 : 1237)) * 31) + (this.isPlaylistEnabled ? 1231 : 1237);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("BottomControlsParams(isPlaylist=");
        sb.append(this.isPlaylist);
        sb.append(", isControlsEnabled=");
        sb.append(this.isControlsEnabled);
        sb.append(", isPlaylistEnabled=");
        sb.append(this.isPlaylistEnabled);
        sb.append(")");
        return sb.toString();
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BottomControlsParams)) {
            return false;
        }
        BottomControlsParams bottomControlsParams = (BottomControlsParams) obj;
        // Compares exactly the fields hashCode uses, so equal objects always hash alike.
        return this.isPlaylist == bottomControlsParams.isPlaylist && this.isControlsEnabled == bottomControlsParams.isControlsEnabled && this.isPlaylistEnabled == bottomControlsParams.isPlaylistEnabled;
    }
}
