/*
 * Defines Loading, a BaseScreenUiState value holding no data, with text "Loading" and a constant
 * hash.
 */
package com.tordanor.android.base_ui.compose.stb;

public final class BaseScreenUiState$Loading extends BaseScreenUiState {

    public final String toString() {
        return "Loading";
    }

    public final int hashCode() {
        // Returning one constant keeps hashCode consistent with type-only equality.
        return -313041168;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BaseScreenUiState$Loading)) {
            return false;
        }
        return true;
    }

    public static final BaseScreenUiState$Loading INSTANCE = new BaseScreenUiState$Loading();
}
