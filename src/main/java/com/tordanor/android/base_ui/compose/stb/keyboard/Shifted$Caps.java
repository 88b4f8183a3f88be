/*
 * Singleton Shifted state that prints as "Caps"; equality depends only on the class, so all
 * instances act as one value with a single fixed hash.
 */
package com.tordanor.android.base_ui.compose.stb.keyboard;

public final class Shifted$Caps extends Shifted {
    public static final Shifted$Caps INSTANCE = new Shifted$Caps();

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Shifted$Caps)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 760088791;
    }

    @Override
    public final String toString() {
        return "Caps";
    }
}
