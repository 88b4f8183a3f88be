/*
 * Singleton UI state of StbDetailsContentUiState, reached through INSTANCE. Equality depends only
 * on being a StbDetailsContentUiState$Top, never on any field.
 */
package com.tordanor.android.base_ui.compose.stb.vods.rows.cards;

public final class StbDetailsContentUiState$Top extends StbDetailsContentUiState {
    public static final StbDetailsContentUiState$Top INSTANCE = new StbDetailsContentUiState$Top();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StbDetailsContentUiState$Top)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A constant is enough here: equal objects always share this class and so always share
        // this hash.
        return -1365772636;
    }

    @Override
    public final String toString() {
        return "Top";
    }
}
