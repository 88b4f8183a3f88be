/*
 * Singleton Shifted state that prints as "OneTime"; equality depends only on the class, so all
 * instances act as one value with a single fixed hash.
 */
package com.tordanor.android.base_ui.compose.stb.keyboard;

public final class Shifted$OneTime extends Shifted {
    public static final Shifted$OneTime INSTANCE = new Shifted$OneTime();

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Shifted$OneTime)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return -1136068451;
    }

    @Override
    public final String toString() {
        return "OneTime";
    }
}
