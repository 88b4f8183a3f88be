/*
 * Singleton for the Left direction. Any RewindDirection$Left counts as equal, hashCode returns one
 * fixed constant to match, and toString gives "Left".
 */
package com.tordanor.media_ui.compose.stb.seek_bar;

public final class RewindDirection$Left extends RewindDirection {
    public static final RewindDirection$Left INSTANCE = new RewindDirection$Left();

    @Override
    public final boolean equals(Object other) {
        return this == other || (other instanceof RewindDirection$Left);
    }

    @Override
    public final int hashCode() {
        return -266091115;
    }

    @Override
    public final String toString() {
        return "Left";
    }
}
