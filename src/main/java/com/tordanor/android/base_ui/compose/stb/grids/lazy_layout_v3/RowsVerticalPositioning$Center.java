/*
 * Stateless singleton variant of RowsVerticalPositioning that prints as "Center"; equality depends
 * only on the class, so every instance equals every other and all share one fixed hash.
 */
package com.tordanor.android.base_ui.compose.stb.grids.lazy_layout_v3;

public final class RowsVerticalPositioning$Center implements RowsVerticalPositioning {
    /**
     * Shared instance, so callers can use it without constructing a new one.
     */
    public static final RowsVerticalPositioning$Center INSTANCE = new RowsVerticalPositioning$Center();

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RowsVerticalPositioning$Center)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 1947951905;
    }

    @Override
    public final String toString() {
        return "Center";
    }
}
