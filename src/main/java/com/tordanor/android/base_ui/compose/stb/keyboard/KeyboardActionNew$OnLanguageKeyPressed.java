/*
 * Keyboard action without fields, shared as INSTANCE; code that receives it can match it by type
 * or by equals.
 */
package com.tordanor.android.base_ui.compose.stb.keyboard;

public final class KeyboardActionNew$OnLanguageKeyPressed extends KeyboardActionNew {

    public static final KeyboardActionNew$OnLanguageKeyPressed INSTANCE = new KeyboardActionNew$OnLanguageKeyPressed();

    public String toString() {
        return "OnLanguageKeyPressed";
    }

    public boolean equals(Object obj) {
        return this == obj || (obj instanceof KeyboardActionNew$OnLanguageKeyPressed);
    }

    public int hashCode() {
        // A fixed value works because equals ignores everything but the type.
        return -655642706;
    }
}
