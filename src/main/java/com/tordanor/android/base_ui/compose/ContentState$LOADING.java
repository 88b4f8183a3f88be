/*
 * Provides the single shared ContentState value named LOADING through INSTANCE, with type-based
 * equality, a constant hashCode and the text "LOADING".
 */
package com.tordanor.android.base_ui.compose;

public final class ContentState$LOADING extends ContentState {
    public static final ContentState$LOADING INSTANCE = new ContentState$LOADING();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Every ContentState$LOADING object passes this check, so equality never depends on
        // identity beyond the shortcut above.
        if (!(obj instanceof ContentState$LOADING)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return -2054700649;
    }

    @Override
    public final String toString() {
        return "LOADING";
    }
}
