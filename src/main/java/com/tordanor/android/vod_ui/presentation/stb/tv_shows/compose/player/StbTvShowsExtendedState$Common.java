/*
 * One stateless variant of StbTvShowsExtendedState, used through the shared INSTANCE.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player;

public final class StbTvShowsExtendedState$Common extends StbTvShowsExtendedState {
    public static final StbTvShowsExtendedState$Common INSTANCE = new StbTvShowsExtendedState$Common();

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof StbTvShowsExtendedState$Common;
    }

    @Override
    public final int hashCode() {
        return 478013812;
    }

    @Override
    public final String toString() {
        return "Common";
    }
}
