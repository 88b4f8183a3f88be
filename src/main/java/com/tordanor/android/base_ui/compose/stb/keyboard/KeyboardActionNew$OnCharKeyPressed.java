/*
 * Singleton keyboard action that carries no data, so it does not hold which character was pressed.
 */
package com.tordanor.android.base_ui.compose.stb.keyboard;

public final class KeyboardActionNew$OnCharKeyPressed extends KeyboardActionNew {

    public static final KeyboardActionNew$OnCharKeyPressed INSTANCE = new KeyboardActionNew$OnCharKeyPressed();

    public String toString() {
        return "OnCharKeyPressed";
    }

    public boolean equals(Object obj) {
        // Equality is by type alone, so extra instances match INSTANCE.
        return this == obj || (obj instanceof KeyboardActionNew$OnCharKeyPressed);
    }

    public int hashCode() {
        return -1320748116;
    }
}
