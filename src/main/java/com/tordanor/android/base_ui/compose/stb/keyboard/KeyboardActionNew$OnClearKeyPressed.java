/*
 * Stateless keyboard action reached through INSTANCE and told apart from its siblings only by
 * class.
 */
package com.tordanor.android.base_ui.compose.stb.keyboard;

public final class KeyboardActionNew$OnClearKeyPressed extends KeyboardActionNew {

    public static final KeyboardActionNew$OnClearKeyPressed INSTANCE = new KeyboardActionNew$OnClearKeyPressed();

    public boolean equals(Object o) {
        return this == o || (o instanceof KeyboardActionNew$OnClearKeyPressed);
    }

    public int hashCode() {
        // Every instance returns the same fixed hash, matching the type-only equals.
        return 842993245;
    }

    public String toString() {
        return "OnClearKeyPressed";
    }
}
