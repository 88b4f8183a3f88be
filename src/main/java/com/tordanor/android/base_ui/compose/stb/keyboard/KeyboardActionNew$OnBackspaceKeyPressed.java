/*
 * Field-free keyboard action used through the shared INSTANCE and matched by type.
 */
package com.tordanor.android.base_ui.compose.stb.keyboard;

public final class KeyboardActionNew$OnBackspaceKeyPressed extends KeyboardActionNew {

    public static final KeyboardActionNew$OnBackspaceKeyPressed INSTANCE = new KeyboardActionNew$OnBackspaceKeyPressed();

    public String toString() {
        return "OnBackspaceKeyPressed";
    }

    public boolean equals(Object obj) {
        return this == obj || (obj instanceof KeyboardActionNew$OnBackspaceKeyPressed);
    }

    public int hashCode() {
        // The constant hash is consistent with equals, because all instances of this type compare
        // equal.
        return -1727912049;
    }
}
