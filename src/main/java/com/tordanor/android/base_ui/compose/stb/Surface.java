/*
 * Bundles twelve Compose Color values, stored as raw packed longs, into an immutable value with
 * equality, hashing and a readable text form. Every method reads the fields in the same order:
 * dark through dark3, then constantLight, the three opacityLight values and the four opacityDark
 * values. Each color is compared or formatted through Color's static long-based helpers, so two
 * instances are equal only when all twelve packed colors match.
 */
package com.tordanor.android.base_ui.compose.stb;

import androidx.camera.camera2.internal.Camera2CameraImpl$$ExternalSyntheticOutline0;
import androidx.compose.animation.Scale$$ExternalSyntheticOutline0;
import androidx.compose.ui.graphics.Color;
import androidx.room.util.TableInfo$$ExternalSyntheticOutline0;

import kotlin.ULong;
import kotlin.ULong$Companion;

public final class Surface {
    /**
     * Each field holds a Color's packed long, and the methods below pass it to Color's static
     * helpers instead of boxing it.
     */
    public final long constantLight;
    public final long dark;
    public final long dark1;
    public final long dark2;
    public final long dark3;
    public final long opacityDark50;
    public final long opacityDark60;
    public final long opacityDark80;
    public final long opacityDark90;
    public final long opacityLight10;
    public final long opacityLight20;
    public final long opacityLight60;

    /**
     * The parameters follow the order the methods below read the fields, not the alphabetical
     * order of the declarations above. Every argument is a long taken by position, so swapping two
     * of them still compiles and silently swaps those colors.
     */
    public Surface(long dark, long dark1, long dark2, long dark3, long constantLight, long opacityLight10, long opacityLight20, long opacityLight60, long opacityDark50, long opacityDark60, long opacityDark80, long opacityDark90) {
        this.dark = dark;
        this.dark1 = dark1;
        this.dark2 = dark2;
        this.dark3 = dark3;
        this.constantLight = constantLight;
        this.opacityLight10 = opacityLight10;
        this.opacityLight20 = opacityLight20;
        this.opacityLight60 = opacityLight60;
        this.opacityDark50 = opacityDark50;
        this.opacityDark60 = opacityDark60;
        this.opacityDark80 = opacityDark80;
        this.opacityDark90 = opacityDark90;
    }

    public final int hashCode() {
        int i = Color.$r8$clinit;
        ULong$Companion companion = ULong.Companion;
        // The hash starts from Long.hashCode(dark) * 31 and passes each following field, in order,
        // through nested helper calls with the multiplier 31. Long.hashCode(opacityDark90) is
        // added last. Keep this field order in step with equals when adding a color.
        return Long.hashCode(this.opacityDark90) + Scale$$ExternalSyntheticOutline0.m(Scale$$ExternalSyntheticOutline0.m(Scale$$ExternalSyntheticOutline0.m(Scale$$ExternalSyntheticOutline0.m(Scale$$ExternalSyntheticOutline0.m(Scale$$ExternalSyntheticOutline0.m(Scale$$ExternalSyntheticOutline0.m(Scale$$ExternalSyntheticOutline0.m(Scale$$ExternalSyntheticOutline0.m(Scale$$ExternalSyntheticOutline0.m(Long.hashCode(this.dark) * 31, 31, this.dark1), 31, this.dark2), 31, this.dark3), 31, this.constantLight), 31, this.opacityLight10), 31, this.opacityLight20), 31, this.opacityLight60), 31, this.opacityDark50), 31, this.opacityDark60), 31, this.opacityDark80);
    }

    public final String toString() {
        // Each color is first turned into text by Color.toString_impl, and then the labels and
        // values are joined in field order, closed by ")".
        String colorToString = Color.toString_impl(this.dark);
        String colorToString2 = Color.toString_impl(this.dark1);
        String colorToString3 = Color.toString_impl(this.dark2);
        String colorToString4 = Color.toString_impl(this.dark3);
        String colorToString5 = Color.toString_impl(this.constantLight);
        String colorToString6 = Color.toString_impl(this.opacityLight10);
        String colorToString7 = Color.toString_impl(this.opacityLight20);
        String colorToString8 = Color.toString_impl(this.opacityLight60);
        String colorToString9 = Color.toString_impl(this.opacityDark50);
        String colorToString10 = Color.toString_impl(this.opacityDark60);
        String colorToString11 = Color.toString_impl(this.opacityDark80);
        String colorToString12 = Color.toString_impl(this.opacityDark90);
        StringBuilder builder = Camera2CameraImpl$$ExternalSyntheticOutline0.m_2("Surface(dark=", colorToString, ", dark1=", colorToString2, ", dark2=");
        TableInfo$$ExternalSyntheticOutline0.m_2(builder, colorToString3, ", dark3=", colorToString4, ", constantLight=");
        TableInfo$$ExternalSyntheticOutline0.m_2(builder, colorToString5, ", opacityLight10=", colorToString6, ", opacityLight20=");
        TableInfo$$ExternalSyntheticOutline0.m_2(builder, colorToString7, ", opacityLight60=", colorToString8, ", opacityDark50=");
        TableInfo$$ExternalSyntheticOutline0.m_2(builder, colorToString9, ", opacityDark60=", colorToString10, ", opacityDark80=");
        return TableInfo$$ExternalSyntheticOutline0.m(builder, colorToString11, ", opacityDark90=", colorToString12, ")");
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Null or any other type gives false before any color is read.
        if (!(other instanceof Surface)) {
            return false;
        }
        Surface surface = (Surface) other;
        // Checks run in field order and stop at the first color that differs. Color.equals_impl0
        // compares packed values, so two colors are equal only when their longs match exactly.
        if (!Color.equals_impl0(this.dark, surface.dark)) {
            return false;
        }
        if (!Color.equals_impl0(this.dark1, surface.dark1)) {
            return false;
        }
        if (!Color.equals_impl0(this.dark2, surface.dark2)) {
            return false;
        }
        if (!Color.equals_impl0(this.dark3, surface.dark3)) {
            return false;
        }
        if (!Color.equals_impl0(this.constantLight, surface.constantLight)) {
            return false;
        }
        if (!Color.equals_impl0(this.opacityLight10, surface.opacityLight10)) {
            return false;
        }
        if (!Color.equals_impl0(this.opacityLight20, surface.opacityLight20)) {
            return false;
        }
        if (!Color.equals_impl0(this.opacityLight60, surface.opacityLight60)) {
            return false;
        }
        if (!Color.equals_impl0(this.opacityDark50, surface.opacityDark50)) {
            return false;
        }
        if (!Color.equals_impl0(this.opacityDark60, surface.opacityDark60)) {
            return false;
        }
        if (!Color.equals_impl0(this.opacityDark80, surface.opacityDark80)) {
            return false;
        }
        // The last field's result is returned directly, so true here means all twelve colors
        // matched.
        return Color.equals_impl0(this.opacityDark90, surface.opacityDark90);
    }
}
