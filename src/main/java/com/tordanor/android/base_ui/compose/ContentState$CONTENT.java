/*
 * Provides the single shared ContentState value named CONTENT through INSTANCE. Equality depends
 * only on the type, hashCode is a fixed constant, and toString returns "CONTENT".
 */
package com.tordanor.android.base_ui.compose;

public final class ContentState$CONTENT extends ContentState {
    public static final ContentState$CONTENT INSTANCE = new ContentState$CONTENT();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Any other ContentState$CONTENT object, if one is ever created, still equals INSTANCE,
        // which is consistent with the constant hashCode.
        if (!(obj instanceof ContentState$CONTENT)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return -1439820588;
    }

    @Override
    public final String toString() {
        return "CONTENT";
    }
}
