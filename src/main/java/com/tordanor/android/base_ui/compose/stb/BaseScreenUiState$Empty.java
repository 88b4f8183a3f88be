/*
 * Defines Empty as a field-free BaseScreenUiState value, printed as "Empty" and hashed to a
 * constant.
 */
package com.tordanor.android.base_ui.compose.stb;

public final class BaseScreenUiState$Empty extends BaseScreenUiState {

    public final String toString() {
        return "Empty";
    }

    public final int hashCode() {
        return 842326017;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Every Empty object equals every other, since only the type is checked.
        if (!(other instanceof BaseScreenUiState$Empty)) {
            return false;
        }
        return true;
    }

    public static final BaseScreenUiState$Empty INSTANCE = new BaseScreenUiState$Empty();
}
