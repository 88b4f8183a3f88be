package com.tordanor.android.login_ui.presentation.mobile.compose;

import androidx.camera.camera2.internal.Camera2CameraImpl$$ExternalSyntheticOutline0;
import androidx.compose.ui.unit.Dp;

/**
 * left and width hold Dp values as raw floats. toString prints them with Dp formatting rather than
 * as plain numbers.
 */
public final class TabPosition {
    public final float left;
    public final float width;

    public TabPosition(float left, float width) {
        this.left = left;
        this.width = width;
    }

    /**
     * left is multiplied by 31, so swapping left and width normally gives a different hash.
     */
    public final int hashCode() {
        return Float.hashCode(this.width) + (Float.hashCode(this.left) * 31);
    }

    public final String toString() {
        return Camera2CameraImpl$$ExternalSyntheticOutline0.m("TabPosition(left=", Dp.toString_impl(this.left), ", width=", Dp.toString_impl(this.width), ")");
    }

    /**
     * The same instance is equal at once. Null or any other type is never equal. Otherwise both
     * left and width must match under Dp equality.
     */
    public final boolean equals(Object obj) {
        boolean z;
        if (this != obj) {
            if (obj instanceof TabPosition) {
                TabPosition tabPosition = (TabPosition) obj;
                if (Dp.equals_impl0(this.left, tabPosition.left) && Dp.equals_impl0(this.width, tabPosition.width)) {
                    z = true;
                    return z;
                }
            }
            z = false;
            return z;
        }
        z = true;
        return z;
    }
}
