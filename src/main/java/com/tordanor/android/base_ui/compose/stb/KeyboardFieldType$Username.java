/*
 * Defines Username, a field-free KeyboardFieldType singleton with the text "Username" and a fixed
 * hash.
 */
package com.tordanor.android.base_ui.compose.stb;

public final class KeyboardFieldType$Username extends KeyboardFieldType {

    public final String toString() {
        return "Username";
    }

    /**
     * A fixed value stays consistent with equals, which accepts every Username instance.
     */
    public final int hashCode() {
        return -1804387819;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof KeyboardFieldType$Username)) {
            return false;
        }
        return true;
    }

    public static final KeyboardFieldType$Username INSTANCE = new KeyboardFieldType$Username();
}
