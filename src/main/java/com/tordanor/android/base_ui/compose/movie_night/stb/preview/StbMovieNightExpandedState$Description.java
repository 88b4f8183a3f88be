/*
 * Defines Description, a stateless StbMovieNightExpandedState value with a fixed hash constant and
 * the text "Description".
 */
package com.tordanor.android.base_ui.compose.movie_night.stb.preview;

public final class StbMovieNightExpandedState$Description extends StbMovieNightExpandedState {

    public final String toString() {
        return "Description";
    }

    public final int hashCode() {
        return 1222211110;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Any Description instance equals any other, so a separately constructed one still matches
        // INSTANCE.
        if (!(other instanceof StbMovieNightExpandedState$Description)) {
            return false;
        }
        return true;
    }

    public static final StbMovieNightExpandedState$Description INSTANCE = new StbMovieNightExpandedState$Description();
}
