/*
 * Field-less InternalAccountState singleton, created when the class loads and exposed as INSTANCE.
 */
package com.tordanor.android.settings_core;

public final class InternalAccountState$Main extends InternalAccountState {
    public static final InternalAccountState$Main INSTANCE = new InternalAccountState$Main();

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        // Being of this class is enough for equality, which the fixed hashCode below matches.
        return o instanceof InternalAccountState$Main;
    }

    @Override
    public final int hashCode() {
        return 135249162;
    }

    @Override
    public final String toString() {
        return "Main";
    }
}
