/*
 * Defines PID, a KeyboardFieldType singleton without state, whose text is "PID" and hash a
 * constant.
 */
package com.tordanor.android.base_ui.compose.stb;

public final class KeyboardFieldType$PID extends KeyboardFieldType {

    public final String toString() {
        return "PID";
    }

    public final int hashCode() {
        return -760221460;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof KeyboardFieldType$PID)) {
            return false;
        }
        return true;
    }

    /**
     * Shared instance; equals still accepts any PID object.
     */
    public static final KeyboardFieldType$PID INSTANCE = new KeyboardFieldType$PID();
}
