/*
 * Holds five text and icon colors as packed Color longs and gives them value semantics. Equality
 * compares all five colors, and the hash and the text form cover the same five in the order
 * primary, secondary, tertiary, constantLight, constantDark.
 */
package com.tordanor.android.base_ui.compose.stb;

import androidx.camera.camera2.internal.Camera2CameraImpl$$ExternalSyntheticOutline0;
import androidx.compose.animation.Scale$$ExternalSyntheticOutline0;
import androidx.compose.ui.graphics.Color;
import androidx.room.util.TableInfo$$ExternalSyntheticOutline0;

import kotlin.ULong;
import kotlin.ULong$Companion;

public final class TextAndIcons {
    public final long constantDark;
    public final long constantLight;
    public final long primary;
    public final long secondary;
    public final long tertiary;

    /**
     * Every argument is a long taken by position, so passing two in the wrong order still compiles
     * and silently swaps those colors.
     */
    public TextAndIcons(long primary, long secondary, long tertiary, long constantLight, long constantDark) {
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.constantLight = constantLight;
        this.constantDark = constantDark;
    }

    /**
     * Returns primary as its raw packed long; it is the only field with an accessor here, and the
     * other fields are read through their public declarations.
     */
    public final long getPrimary_0d7_KjU() {
        return this.primary;
    }

    public final int hashCode() {
        int i = Color.$r8$clinit;
        ULong$Companion companion = ULong.Companion;
        // The hash starts at Long.hashCode(primary) * 31 and threads secondary, tertiary and
        // constantLight through nested helper calls with the multiplier 31.
        // Long.hashCode(constantDark) is added last.
        return Long.hashCode(this.constantDark) + Scale$$ExternalSyntheticOutline0.m(Scale$$ExternalSyntheticOutline0.m(Scale$$ExternalSyntheticOutline0.m(Long.hashCode(this.primary) * 31, 31, this.secondary), 31, this.tertiary), 31, this.constantLight);
    }

    public final String toString() {
        String colorToString = Color.toString_impl(this.primary);
        String colorToString2 = Color.toString_impl(this.secondary);
        String colorToString3 = Color.toString_impl(this.tertiary);
        String colorToString4 = Color.toString_impl(this.constantLight);
        String colorToString5 = Color.toString_impl(this.constantDark);
        StringBuilder builder = Camera2CameraImpl$$ExternalSyntheticOutline0.m_2("TextAndIcons(primary=", colorToString, ", secondary=", colorToString2, ", tertiary=");
        TableInfo$$ExternalSyntheticOutline0.m_2(builder, colorToString3, ", constantLight=", colorToString4, ", constantDark=");
        return Scale$$ExternalSyntheticOutline0.m(builder, colorToString5, ")");
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TextAndIcons)) {
            return false;
        }
        TextAndIcons textAndIcons = (TextAndIcons) other;
        // Colors are compared by packed value with Color.equals_impl0, stopping at the first
        // mismatch; null or a different type was already rejected above.
        if (!Color.equals_impl0(this.primary, textAndIcons.primary)) {
            return false;
        }
        if (!Color.equals_impl0(this.secondary, textAndIcons.secondary)) {
            return false;
        }
        if (!Color.equals_impl0(this.tertiary, textAndIcons.tertiary)) {
            return false;
        }
        if (!Color.equals_impl0(this.constantLight, textAndIcons.constantLight)) {
            return false;
        }
        return Color.equals_impl0(this.constantDark, textAndIcons.constantDark);
    }
}
