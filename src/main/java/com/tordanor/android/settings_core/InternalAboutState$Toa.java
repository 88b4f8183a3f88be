/*
 * Singleton InternalAboutState value with no fields, created once in a static block and reached
 * through INSTANCE.
 */
package com.tordanor.android.settings_core;

public final class InternalAboutState$Toa extends InternalAboutState {
    public static final InternalAboutState$Toa INSTANCE;

    static {
        INSTANCE = new InternalAboutState$Toa();
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        // Matching by type alone means any instance of this class equals any other, and the
        // constant hashCode below stays consistent with that.
        return o instanceof InternalAboutState$Toa;
    }

    @Override
    public final int hashCode() {
        return -771405643;
    }

    @Override
    public final String toString() {
        return "Toa";
    }
}
