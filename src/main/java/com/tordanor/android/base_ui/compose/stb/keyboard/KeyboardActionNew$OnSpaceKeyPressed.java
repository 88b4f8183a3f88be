/*
 * Keyboard action with no state, offered as INSTANCE and compared by class rather than by
 * reference alone.
 */
package com.tordanor.android.base_ui.compose.stb.keyboard;

public final class KeyboardActionNew$OnSpaceKeyPressed extends KeyboardActionNew {
    public static final KeyboardActionNew$OnSpaceKeyPressed INSTANCE = new KeyboardActionNew$OnSpaceKeyPressed();

    public boolean equals(Object obj) {
        return this == obj || (obj instanceof KeyboardActionNew$OnSpaceKeyPressed);
    }

    public int hashCode() {
        return 489092566;
    }

    public String toString() {
        // Only the plain name is printed, since there is no field to show.
        return "OnSpaceKeyPressed";
    }
}
