/*
 * Data-free keyboard action held in a shared INSTANCE and identified solely by its class.
 */
package com.tordanor.android.base_ui.compose.stb.keyboard;

public final class KeyboardActionNew$OnLanguageSubmit extends KeyboardActionNew {

    public static final KeyboardActionNew$OnLanguageSubmit INSTANCE = new KeyboardActionNew$OnLanguageSubmit();

    public boolean equals(Object obj) {
        // True for this very object or for any other instance of the same type.
        return this == obj || (obj instanceof KeyboardActionNew$OnLanguageSubmit);
    }

    public int hashCode() {
        return -1297379197;
    }

    public String toString() {
        return "OnLanguageSubmit";
    }
}
