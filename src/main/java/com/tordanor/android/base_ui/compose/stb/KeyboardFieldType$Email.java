/*
 * Defines Email as a stateless KeyboardFieldType singleton with text "Email" and a constant hash.
 */
package com.tordanor.android.base_ui.compose.stb;

public final class KeyboardFieldType$Email extends KeyboardFieldType {

    public final String toString() {
        return "Email";
    }

    public final int hashCode() {
        return -437437763;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Type alone decides equality, so separate Email objects still compare equal.
        if (!(other instanceof KeyboardFieldType$Email)) {
            return false;
        }
        return true;
    }

    public static final KeyboardFieldType$Email INSTANCE = new KeyboardFieldType$Email();
}
