/*
 * Defines the Common singleton of StbMovieNightExpandedState, a stateless value whose text form is
 * "Common" and whose hash is a fixed constant.
 */
package com.tordanor.android.base_ui.compose.movie_night.stb.preview;

public final class StbMovieNightExpandedState$Common extends StbMovieNightExpandedState {

    public final String toString() {
        return "Common";
    }

    public final int hashCode() {
        return -289208959;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Equality is by type alone, since the class has no fields to compare.
        if (!(other instanceof StbMovieNightExpandedState$Common)) {
            return false;
        }
        return true;
    }

    public static final StbMovieNightExpandedState$Common INSTANCE = new StbMovieNightExpandedState$Common();
}
