/*
 * Defines ConfirmPassword, a field-free KeyboardFieldType value whose toString gives
 * "ConfirmPassword" and whose hash is a fixed constant.
 */
package com.tordanor.android.base_ui.compose.stb;

public final class KeyboardFieldType$ConfirmPassword extends KeyboardFieldType {

    public final String toString() {
        return "ConfirmPassword";
    }

    public final int hashCode() {
        return 1814658908;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Equal to any ConfirmPassword object, because there is no state beyond the type.
        if (!(other instanceof KeyboardFieldType$ConfirmPassword)) {
            return false;
        }
        return true;
    }

    public static final KeyboardFieldType$ConfirmPassword INSTANCE = new KeyboardFieldType$ConfirmPassword();
}
