/*
 * Field-free keyboard action published as INSTANCE; two objects of this type always compare equal.
 */
package com.tordanor.android.base_ui.compose.stb.keyboard;

public final class KeyboardActionNew$OnSpecialSymbolsKeyPressed extends KeyboardActionNew {

    public static final KeyboardActionNew$OnSpecialSymbolsKeyPressed INSTANCE = new KeyboardActionNew$OnSpecialSymbolsKeyPressed();

    public boolean equals(Object obj) {
        return this == obj || (obj instanceof KeyboardActionNew$OnSpecialSymbolsKeyPressed);
    }

    public int hashCode() {
        // The constant hash makes this action act as a single key in hash-based collections,
        // whichever instance is used.
        return -1813997448;
    }

    public String toString() {
        return "OnSpecialSymbolsKeyPressed";
    }
}
