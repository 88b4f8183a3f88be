/*
 * Defines Login, a KeyboardFieldType value with no fields, printed "Login", hashed to a constant.
 */
package com.tordanor.android.base_ui.compose.stb;

public final class KeyboardFieldType$Login extends KeyboardFieldType {

    public final String toString() {
        return "Login";
    }

    /**
     * Any constant works here, as every Login instance is equal.
     */
    public final int hashCode() {
        return -430907766;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof KeyboardFieldType$Login)) {
            return false;
        }
        return true;
    }

    public static final KeyboardFieldType$Login INSTANCE = new KeyboardFieldType$Login();
}
