/*
 * Stateless keyboard action with one shared INSTANCE and type-based equality.
 */
package com.tordanor.android.base_ui.compose.stb.keyboard;

public final class KeyboardActionNew$OnShiftPressed extends KeyboardActionNew {

    public static final KeyboardActionNew$OnShiftPressed INSTANCE = new KeyboardActionNew$OnShiftPressed();

    public boolean equals(Object obj) {
        return this == obj || (obj instanceof KeyboardActionNew$OnShiftPressed);
    }

    public int hashCode() {
        // Every instance returns this constant, which keeps hashing consistent with the type-only
        // equals.
        return -1342835469;
    }

    public String toString() {
        return "OnShiftPressed";
    }
}
