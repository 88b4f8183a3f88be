/*
 * Provides the single shared ContentState value named EMPTY through INSTANCE. Two objects compare
 * equal whenever both are of this class, and toString gives "EMPTY".
 */
package com.tordanor.android.base_ui.compose;

public final class ContentState$EMPTY extends ContentState {
    public static final ContentState$EMPTY INSTANCE = new ContentState$EMPTY();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // A type check alone decides equality, so separately constructed instances match each
        // other and share the fixed hashCode.
        if (!(obj instanceof ContentState$EMPTY)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 281855080;
    }

    @Override
    public final String toString() {
        return "EMPTY";
    }
}
