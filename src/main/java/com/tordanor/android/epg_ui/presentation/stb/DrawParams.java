package com.tordanor.android.epg_ui.presentation.stb;

import androidx.compose.animation.Scale$$ExternalSyntheticOutline0;
import androidx.compose.ui.graphics.Color;

import kotlin.ULong;
import kotlin.ULong$Companion;

public final class DrawParams {
    public final long bgColor;
    public final boolean isMicroSize;
    public final boolean isMinSize;

    /**
     * The color comes first here but last in toString and equals. Its long type keeps it from
     * being confused with the two boolean flags.
     */
    public DrawParams(long bgColor, boolean isMinSize, boolean isMicroSize) {
        this.isMinSize = isMinSize;
        this.isMicroSize = isMicroSize;
        this.bgColor = bgColor;
    }

    public final int hashCode() {
        // Both flags are mixed first, then the color hash is added. Keep this in step with equals,
        // which checks the same three fields.
        int m = Scale$$ExternalSyntheticOutline0.m(Boolean.hashCode(this.isMinSize) * 31, 31, this.isMicroSize);
        int i = Color.$r8$clinit;
        ULong$Companion companion = ULong.Companion;
        return Long.hashCode(this.bgColor) + m;
    }

    public final String toString() {
        String colorString = Color.toString_impl(this.bgColor);
        StringBuilder sb = new StringBuilder("DrawParams(isMinSize=");
        sb.append(this.isMinSize);
        sb.append(", isMicroSize=");
        sb.append(this.isMicroSize);
        sb.append(", bgColor=");
        return Scale$$ExternalSyntheticOutline0.m(sb, colorString, ")");
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DrawParams)) {
            return false;
        }
        DrawParams drawParams = (DrawParams) obj;
        if (this.isMinSize != drawParams.isMinSize) {
            return false;
        }
        if (this.isMicroSize != drawParams.isMicroSize) {
            return false;
        }
        // Colors are compared by their packed long value.
        if (!Color.equals_impl0(this.bgColor, drawParams.bgColor)) {
            return false;
        }
        return true;
    }
}
