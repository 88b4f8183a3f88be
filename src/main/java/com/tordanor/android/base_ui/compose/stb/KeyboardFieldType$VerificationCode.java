/*
 * Defines VerificationCode as a stateless KeyboardFieldType value, printed "VerificationCode" and
 * hashed to a constant.
 */
package com.tordanor.android.base_ui.compose.stb;

public final class KeyboardFieldType$VerificationCode extends KeyboardFieldType {

    public final String toString() {
        return "VerificationCode";
    }

    public final int hashCode() {
        return 1059550439;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Equality needs only this type check, since VerificationCode objects carry no state.
        if (!(other instanceof KeyboardFieldType$VerificationCode)) {
            return false;
        }
        return true;
    }

    public static final KeyboardFieldType$VerificationCode INSTANCE = new KeyboardFieldType$VerificationCode();
}
