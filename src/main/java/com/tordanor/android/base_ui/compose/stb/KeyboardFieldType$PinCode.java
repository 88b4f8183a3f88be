/*
 * Defines PinCode, a stateless KeyboardFieldType singleton, printed "PinCode" and hashed to one
 * constant.
 */
package com.tordanor.android.base_ui.compose.stb;

public final class KeyboardFieldType$PinCode extends KeyboardFieldType {

    public final String toString() {
        return "PinCode";
    }

    public final int hashCode() {
        return 1598073859;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // A null argument fails instanceof, so equals(null) returns false.
        if (!(other instanceof KeyboardFieldType$PinCode)) {
            return false;
        }
        return true;
    }

    public static final KeyboardFieldType$PinCode INSTANCE = new KeyboardFieldType$PinCode();
}
