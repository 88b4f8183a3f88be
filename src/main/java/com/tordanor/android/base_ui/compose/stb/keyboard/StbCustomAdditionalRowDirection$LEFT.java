/*
 * Singleton value that prints as "LEFT" and extends Shifted, the same base as the shift states.
 * Equality depends only on the class, and hashCode returns a fixed constant.
 */
package com.tordanor.android.base_ui.compose.stb.keyboard;

public final class StbCustomAdditionalRowDirection$LEFT extends Shifted {
    public static final StbCustomAdditionalRowDirection$LEFT INSTANCE = new StbCustomAdditionalRowDirection$LEFT();

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof StbCustomAdditionalRowDirection$LEFT)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 767622528;
    }

    @Override
    public final String toString() {
        return "LEFT";
    }
}
