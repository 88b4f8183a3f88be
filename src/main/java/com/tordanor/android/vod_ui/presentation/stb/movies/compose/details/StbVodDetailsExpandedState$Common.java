/*
 * Common is a stateless singleton subtype of StbVodDetailsExpandedState with type-based equality:
 * equals accepts any instance of this class, hashCode is a fixed constant and toString returns
 * "Common".
 */
package com.tordanor.android.vod_ui.presentation.stb.movies.compose.details;

public final class StbVodDetailsExpandedState$Common extends StbVodDetailsExpandedState {
    public static final StbVodDetailsExpandedState$Common INSTANCE = new StbVodDetailsExpandedState$Common();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // No fields are compared, so any instance of this class equals INSTANCE.
        if (!(obj instanceof StbVodDetailsExpandedState$Common)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 843685802;
    }

    @Override
    public final String toString() {
        return "Common";
    }
}
