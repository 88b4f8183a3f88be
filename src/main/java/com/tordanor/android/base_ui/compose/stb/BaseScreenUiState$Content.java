/*
 * Defines Content, a stateless BaseScreenUiState singleton shown as "Content" with a fixed
 * constant hash.
 */
package com.tordanor.android.base_ui.compose.stb;

public final class BaseScreenUiState$Content extends BaseScreenUiState {

    public final String toString() {
        return "Content";
    }

    public final int hashCode() {
        return 301838893;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Without fields, matching the type is all equality needs, so separate Content objects
        // compare equal.
        if (!(other instanceof BaseScreenUiState$Content)) {
            return false;
        }
        return true;
    }

    public static final BaseScreenUiState$Content INSTANCE = new BaseScreenUiState$Content();
}
