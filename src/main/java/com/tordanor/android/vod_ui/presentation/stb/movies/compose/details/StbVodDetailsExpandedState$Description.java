/*
 * Description is a stateless singleton subtype of StbVodDetailsExpandedState. Equality depends on
 * type alone, hashCode returns a fixed constant and toString returns "Description".
 */
package com.tordanor.android.vod_ui.presentation.stb.movies.compose.details;

public final class StbVodDetailsExpandedState$Description extends StbVodDetailsExpandedState {
    public static final StbVodDetailsExpandedState$Description INSTANCE = new StbVodDetailsExpandedState$Description();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Because there is no state to compare, every instance of this class is equal, matching
        // the constant hashCode.
        if (!(obj instanceof StbVodDetailsExpandedState$Description)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 1499057565;
    }

    @Override
    public final String toString() {
        return "Description";
    }
}
