/*
 * Singleton for the Right direction. Every RewindDirection$Right equals every other, hashCode
 * always returns one constant, and toString gives "Right".
 */
package com.tordanor.media_ui.compose.stb.seek_bar;

public final class RewindDirection$Right extends RewindDirection {
    public static final RewindDirection$Right INSTANCE = new RewindDirection$Right();

    @Override
    public final boolean equals(Object other) {
        return this == other || (other instanceof RewindDirection$Right);
    }

    @Override
    public final int hashCode() {
        return 346771022;
    }

    @Override
    public final String toString() {
        return "Right";
    }
}
