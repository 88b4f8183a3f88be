/*
 * Keyboard action with no fields, exposed as a shared INSTANCE; its identity is its class alone.
 */
package com.tordanor.android.base_ui.compose.stb.keyboard;

public final class KeyboardActionNew$OnAdditionalLettersPressed extends KeyboardActionNew {

    public static final KeyboardActionNew$OnAdditionalLettersPressed INSTANCE = new KeyboardActionNew$OnAdditionalLettersPressed();

    public boolean equals(Object obj) {
        // A separately constructed instance still equals INSTANCE, since only the type is checked.
        return this == obj || (obj instanceof KeyboardActionNew$OnAdditionalLettersPressed);
    }

    public int hashCode() {
        return -674439793;
    }

    public String toString() {
        return "OnAdditionalLettersPressed";
    }
}
