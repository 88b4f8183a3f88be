/*
 * Defines ProfileName as a KeyboardFieldType value holding no data, printed "ProfileName", with a
 * constant hash.
 */
package com.tordanor.android.base_ui.compose.stb;

public final class KeyboardFieldType$ProfileName extends KeyboardFieldType {

    public final String toString() {
        return "ProfileName";
    }

    public final int hashCode() {
        return 1715326517;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // With no fields, any ProfileName object is equal to any other.
        if (!(other instanceof KeyboardFieldType$ProfileName)) {
            return false;
        }
        return true;
    }

    public static final KeyboardFieldType$ProfileName INSTANCE = new KeyboardFieldType$ProfileName();
}
