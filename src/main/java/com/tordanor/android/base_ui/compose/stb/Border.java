/*
 * Holds five Compose Color values, as packed longs, in one immutable object. Fields are declared
 * constantLight first, but the constructor, equals, hashCode and toString all follow the order
 * primary, secondary, opacityLight20, opacityLight10, constantLight.
 */
package com.tordanor.android.base_ui.compose.stb;

import androidx.camera.camera2.internal.Camera2CameraImpl$$ExternalSyntheticOutline0;
import androidx.compose.animation.Scale$$ExternalSyntheticOutline0;
import androidx.compose.ui.graphics.Color;
import androidx.room.util.TableInfo$$ExternalSyntheticOutline0;

import kotlin.ULong;
import kotlin.ULong$Companion;

public final class Border {
    public final long constantLight;
    public final long opacityLight10;
    public final long opacityLight20;
    public final long primary;
    public final long secondary;

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Border)) {
            return false;
        }
        Border border = (Border) obj;
        // Returns false at the first mismatching color, so later fields are only compared when
        // earlier ones agree.
        if (!Color.equals_impl0(this.primary, border.primary)) {
            return false;
        }
        if (!Color.equals_impl0(this.secondary, border.secondary)) {
            return false;
        }
        if (!Color.equals_impl0(this.opacityLight20, border.opacityLight20)) {
            return false;
        }
        if (!Color.equals_impl0(this.opacityLight10, border.opacityLight10)) {
            return false;
        }
        // constantLight is compared last, so its result is returned directly.
        return Color.equals_impl0(this.constantLight, border.constantLight);
    }

    public final int hashCode() {
        int colorInit = Color.$r8$clinit;
        ULong$Companion companion = ULong.Companion;
        // Seeds with Long.hashCode(primary) * 31, then feeds the running value, 31 and each of
        // secondary, opacityLight20 and opacityLight10 through Scale$$ExternalSyntheticOutline0.m
        // in turn.
        int partial = Scale$$ExternalSyntheticOutline0.m(Scale$$ExternalSyntheticOutline0.m(Scale$$ExternalSyntheticOutline0.m(Long.hashCode(this.primary) * 31, 31, this.secondary), 31, this.opacityLight20), 31, this.opacityLight10);
        // Adding constantLight's hash unmultiplied finishes the value; for constantLight
        // 0x0000000500000001L that term is 5 ^ 1 = 4.
        return Long.hashCode(this.constantLight) + partial;
    }

    /**
     * Parameter order differs from field declaration order, so positional callers must pass
     * primary first and constantLight last.
     */
    public Border(long primary, long secondary, long opacityLight20, long opacityLight10, long constantLight) {
        this.primary = primary;
        this.secondary = secondary;
        this.opacityLight20 = opacityLight20;
        this.opacityLight10 = opacityLight10;
        this.constantLight = constantLight;
    }

    public final String toString() {
        String primaryText = Color.toString_impl(this.primary);
        String secondaryText = Color.toString_impl(this.secondary);
        String opacityLight20Text = Color.toString_impl(this.opacityLight20);
        String opacityLight10Text = Color.toString_impl(this.opacityLight10);
        String constantLightText = Color.toString_impl(this.constantLight);
        // Labels and color texts alternate in constructor order, producing Border(primary=…,
        // secondary=…, opacityLight20=…, opacityLight10=…, constantLight=…).
        StringBuilder builder = Camera2CameraImpl$$ExternalSyntheticOutline0.m_2("Border(primary=", primaryText, ", secondary=", secondaryText, ", opacityLight20=");
        TableInfo$$ExternalSyntheticOutline0.m_2(builder, opacityLight20Text, ", opacityLight10=", opacityLight10Text, ", constantLight=");
        return Scale$$ExternalSyntheticOutline0.m(builder, constantLightText, ")");
    }
}
