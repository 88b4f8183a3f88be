/*
 * Rows is a stateless singleton subtype of StbVodDetailsExpandedState. Equality is by type only,
 * the hash is a fixed constant and toString returns "Rows".
 */
package com.tordanor.android.vod_ui.presentation.stb.movies.compose.details;

public final class StbVodDetailsExpandedState$Rows extends StbVodDetailsExpandedState {
    public static final StbVodDetailsExpandedState$Rows INSTANCE = new StbVodDetailsExpandedState$Rows();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Any instance of this class passes, so equal objects always share the constant hash
        // below.
        if (!(obj instanceof StbVodDetailsExpandedState$Rows)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return -1366271144;
    }

    @Override
    public final String toString() {
        return "Rows";
    }
}
