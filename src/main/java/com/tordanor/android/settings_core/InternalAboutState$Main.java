/*
 * Field-less singleton state of InternalAboutState, created in a static initializer and shared
 * through INSTANCE.
 */
package com.tordanor.android.settings_core;

public final class InternalAboutState$Main extends InternalAboutState {
    public static final InternalAboutState$Main INSTANCE;

    static {
        INSTANCE = new InternalAboutState$Main();
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        // The instanceof test makes every instance of this class equal, so a second instance still
        // matches INSTANCE; the identity check only skips that test.
        return o instanceof InternalAboutState$Main;
    }

    @Override
    public final int hashCode() {
        return 1856007210;
    }

    @Override
    public final String toString() {
        return "Main";
    }
}
