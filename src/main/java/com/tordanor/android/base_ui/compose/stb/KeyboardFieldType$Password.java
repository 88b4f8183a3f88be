/*
 * Defines Password as a field-free KeyboardFieldType value with text "Password" and a constant
 * hash.
 */
package com.tordanor.android.base_ui.compose.stb;

public final class KeyboardFieldType$Password extends KeyboardFieldType {

    public final String toString() {
        return "Password";
    }

    public final int hashCode() {
        return -321688614;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Non-Password objects, including null, fail this type check and compare unequal.
        if (!(other instanceof KeyboardFieldType$Password)) {
            return false;
        }
        return true;
    }

    public static final KeyboardFieldType$Password INSTANCE = new KeyboardFieldType$Password();
}
