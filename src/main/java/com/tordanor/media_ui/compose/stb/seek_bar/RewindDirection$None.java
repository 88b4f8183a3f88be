/*
 * Singleton for the None direction. Equality depends only on being a RewindDirection$None, so
 * hashCode is a fixed constant, and toString gives "None".
 */
package com.tordanor.media_ui.compose.stb.seek_bar;

public final class RewindDirection$None extends RewindDirection {
    public static final RewindDirection$None INSTANCE = new RewindDirection$None();

    @Override
    public final boolean equals(Object other) {
        return this == other || (other instanceof RewindDirection$None);
    }

    @Override
    public final int hashCode() {
        return -266021690;
    }

    @Override
    public final String toString() {
        return "None";
    }
}
