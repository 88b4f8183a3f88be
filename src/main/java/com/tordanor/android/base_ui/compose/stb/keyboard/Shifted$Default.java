/*
 * Singleton Shifted state that prints as "Default"; equality depends only on the class, so all
 * instances act as one value with a single fixed hash.
 */
package com.tordanor.android.base_ui.compose.stb.keyboard;

public final class Shifted$Default extends Shifted {
    public static final Shifted$Default INSTANCE = new Shifted$Default();

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Shifted$Default)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 1729952907;
    }

    @Override
    public final String toString() {
        return "Default";
    }
}
