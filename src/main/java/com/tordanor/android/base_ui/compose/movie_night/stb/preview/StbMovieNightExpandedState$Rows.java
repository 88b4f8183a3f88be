/*
 * Defines Rows as a stateless StbMovieNightExpandedState singleton, printed as "Rows" and hashed
 * to one constant.
 */
package com.tordanor.android.base_ui.compose.movie_night.stb.preview;

public final class StbMovieNightExpandedState$Rows extends StbMovieNightExpandedState {

    public final String toString() {
        return "Rows";
    }

    public final int hashCode() {
        // A constant is enough because all Rows instances are equal, so they must share one hash.
        return 755452655;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StbMovieNightExpandedState$Rows)) {
            return false;
        }
        return true;
    }

    public static final StbMovieNightExpandedState$Rows INSTANCE = new StbMovieNightExpandedState$Rows();
}
