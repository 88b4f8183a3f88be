/*
 * A stateless variant of StbTvShowsExtendedState that callers use through INSTANCE.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player;

public final class StbTvShowsExtendedState$Loading extends StbTvShowsExtendedState {
    public static final StbTvShowsExtendedState$Loading INSTANCE = new StbTvShowsExtendedState$Loading();

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof StbTvShowsExtendedState$Loading;
    }

    @Override
    public final int hashCode() {
        return 1319768787;
    }

    @Override
    public final String toString() {
        return "Loading";
    }
}
