/*
 * InternalAccountState singleton without fields, created eagerly and shared as INSTANCE.
 */
package com.tordanor.android.settings_core;

public final class InternalAccountState$ChangeUsername extends InternalAccountState {
    public static final InternalAccountState$ChangeUsername INSTANCE = new InternalAccountState$ChangeUsername();

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        // Equality is by class only, so every instance equals INSTANCE; the constant hashCode
        // below agrees with that.
        return o instanceof InternalAccountState$ChangeUsername;
    }

    @Override
    public final int hashCode() {
        return 1545918135;
    }

    @Override
    public final String toString() {
        return "ChangeUsername";
    }
}
