/*
 * Stateless keyboard action shared through INSTANCE and recognized only by its type.
 */
package com.tordanor.android.base_ui.compose.stb.keyboard;

public final class KeyboardActionNew$Confirm extends KeyboardActionNew {

    public static final KeyboardActionNew$Confirm INSTANCE = new KeyboardActionNew$Confirm();

    public String toString() {
        return "Confirm";
    }

    public boolean equals(Object obj) {
        return this == obj || (obj instanceof KeyboardActionNew$Confirm);
    }

    public int hashCode() {
        // A fixed hash fits equals, which treats every instance as the same.
        return -1381912308;
    }
}
