/*
 * Singleton UI state of StbDetailsContentUiState, reached through INSTANCE. equals checks only the
 * runtime class, so every instance of this class compares equal to every other.
 */
package com.tordanor.android.base_ui.compose.stb.vods.rows.cards;

public final class StbDetailsContentUiState$Mid extends StbDetailsContentUiState {
    public static final StbDetailsContentUiState$Mid INSTANCE = new StbDetailsContentUiState$Mid();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StbDetailsContentUiState$Mid)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A fixed hash keeps equals and hashCode consistent, because all equal objects are of this
        // one class.
        return -1365779561;
    }

    @Override
    public final String toString() {
        return "Mid";
    }
}
