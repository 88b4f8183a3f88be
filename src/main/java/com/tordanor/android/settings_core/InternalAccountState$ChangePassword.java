/*
 * Field-less InternalAccountState singleton; INSTANCE is created eagerly when the class loads.
 */
package com.tordanor.android.settings_core;

public final class InternalAccountState$ChangePassword extends InternalAccountState {
    public static final InternalAccountState$ChangePassword INSTANCE = new InternalAccountState$ChangePassword();

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        // Any object of this exact class is equal, so code may compare against INSTANCE with
        // equals even if another instance exists.
        return o instanceof InternalAccountState$ChangePassword;
    }

    @Override
    public final int hashCode() {
        // A constant hash fits that type-only equality.
        return -1266349956;
    }

    @Override
    public final String toString() {
        return "ChangePassword";
    }
}
