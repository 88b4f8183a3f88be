/*
 * Singleton state value within InternalAboutState, built once in a static initializer and exposed
 * as INSTANCE; it has no fields.
 */
package com.tordanor.android.settings_core;

public final class InternalAboutState$DeviceInfo extends InternalAboutState {
    public static final InternalAboutState$DeviceInfo INSTANCE;

    static {
        INSTANCE = new InternalAboutState$DeviceInfo();
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        // Equality depends on type alone, so a separately constructed instance still equals
        // INSTANCE.
        return o instanceof InternalAboutState$DeviceInfo;
    }

    @Override
    public final int hashCode() {
        // A fixed constant keeps hashCode consistent with that type-only equality.
        return 1819535829;
    }

    @Override
    public final String toString() {
        return "DeviceInfo";
    }
}
