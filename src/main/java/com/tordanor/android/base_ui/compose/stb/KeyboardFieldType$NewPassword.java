/*
 * Defines NewPassword as a stateless KeyboardFieldType value, printed as "NewPassword" with a
 * fixed hash.
 */
package com.tordanor.android.base_ui.compose.stb;

public final class KeyboardFieldType$NewPassword extends KeyboardFieldType {

    public final String toString() {
        return "NewPassword";
    }

    public final int hashCode() {
        return -283411780;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Only the runtime type is checked, since NewPassword carries nothing else to compare.
        if (!(other instanceof KeyboardFieldType$NewPassword)) {
            return false;
        }
        return true;
    }

    public static final KeyboardFieldType$NewPassword INSTANCE = new KeyboardFieldType$NewPassword();
}
