/*
 * Singleton value that prints as "UP" and extends Shifted, the same base as the shift states.
 * Equality depends only on the class, and hashCode returns a fixed constant.
 */
package com.tordanor.android.base_ui.compose.stb.keyboard;

public final class StbCustomAdditionalRowDirection$UP extends Shifted {
    public static final StbCustomAdditionalRowDirection$UP INSTANCE = new StbCustomAdditionalRowDirection$UP();

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof StbCustomAdditionalRowDirection$UP)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return -495289772;
    }

    @Override
    public final String toString() {
        return "UP";
    }
}
