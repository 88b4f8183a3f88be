/*
 * Groups seven Compose Color values, each stored as its packed long, into one immutable value
 * object. The constructor fixes every field, and equals, hashCode and toString each walk them in
 * the order yellow, red, red2, red3, green, green2, green3.
 */
package com.tordanor.android.base_ui.compose.stb;

import androidx.camera.camera2.internal.Camera2CameraImpl$$ExternalSyntheticOutline0;
import androidx.compose.animation.Scale$$ExternalSyntheticOutline0;
import androidx.compose.ui.graphics.Color;
import androidx.room.util.TableInfo$$ExternalSyntheticOutline0;

import kotlin.ULong;
import kotlin.ULong$Companion;

public final class Additional {
    public final long yellow;
    public final long red;
    public final long red2;
    public final long red3;
    public final long green;
    public final long green2;
    public final long green3;

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Additional)) {
            return false;
        }
        // Checks stop at the first field that differs, returning false without looking at the
        // rest.
        Additional additional = (Additional) obj;
        // Colors are compared through Color.equals_impl0 rather than on the long directly, keeping
        // Color's own equality rule.
        if (!Color.equals_impl0(this.yellow, additional.yellow)) {
            return false;
        }
        if (!Color.equals_impl0(this.red, additional.red)) {
            return false;
        }
        if (!Color.equals_impl0(this.red2, additional.red2)) {
            return false;
        }
        if (!Color.equals_impl0(this.red3, additional.red3)) {
            return false;
        }
        if (!Color.equals_impl0(this.green, additional.green)) {
            return false;
        }
        if (!Color.equals_impl0(this.green2, additional.green2)) {
            return false;
        }
        // Reaching here means the first six colors matched, so green3 alone decides the result.
        return Color.equals_impl0(this.green3, additional.green3);
    }

    public final int hashCode() {
        int colorInit = Color.$r8$clinit;
        ULong$Companion companion = ULong.Companion;
        // Starts from Long.hashCode(yellow) * 31, then passes the running value, 31 and the next
        // color through Scale$$ExternalSyntheticOutline0.m once per color from red to green2;
        // Long.hashCode XORs the two halves, so a yellow of 0x0000000100000002L gives 1 ^ 2 = 3
        // and a start of 93.
        int partial = Scale$$ExternalSyntheticOutline0.m(Scale$$ExternalSyntheticOutline0.m(Scale$$ExternalSyntheticOutline0.m(Scale$$ExternalSyntheticOutline0.m(Scale$$ExternalSyntheticOutline0.m(Long.hashCode(this.yellow) * 31, 31, this.red), 31, this.red2), 31, this.red3), 31, this.green), 31, this.green2);
        return Long.hashCode(this.green3) + partial;
    }

    /**
     * Arguments are stored unchanged, in the same order as the field list; no range checks are
     * made.
     */
    public Additional(long yellow, long red, long red2, long red3, long green, long green2, long green3) {
        this.yellow = yellow;
        this.red = red;
        this.red2 = red2;
        this.red3 = red3;
        this.green = green;
        this.green2 = green2;
        this.green3 = green3;
    }

    public final String toString() {
        String yellowText = Color.toString_impl(this.yellow);
        String redText = Color.toString_impl(this.red);
        String red2Text = Color.toString_impl(this.red2);
        String red3Text = Color.toString_impl(this.red3);
        String greenText = Color.toString_impl(this.green);
        String green2Text = Color.toString_impl(this.green2);
        String green3Text = Color.toString_impl(this.green3);
        // Each label is passed next to its color text, giving Additional(yellow=…, red=…, …,
        // green3=…).
        StringBuilder builder = Camera2CameraImpl$$ExternalSyntheticOutline0.m_2("Additional(yellow=", yellowText, ", red=", redText, ", red2=");
        TableInfo$$ExternalSyntheticOutline0.m_2(builder, red2Text, ", red3=", red3Text, ", green=");
        TableInfo$$ExternalSyntheticOutline0.m_2(builder, greenText, ", green2=", green2Text, ", green3=");
        return Scale$$ExternalSyntheticOutline0.m(builder, green3Text, ")");
    }
}
