/*
 * Immutable set of on-screen keyboard dimensions in Dp: the spacing between buttons, the size of
 * square keys, the width of wide keys, and three action-button widths. equals compares all six
 * values with Dp.equals_impl0, and hashCode folds all six into one number. toString prints each
 * value through Dp.toString_impl after its field name.
 */
package com.tordanor.android.base_ui.compose.stb.keyboard;

import androidx.camera.camera2.internal.Camera2CameraImpl$$ExternalSyntheticOutline0;
import androidx.compose.animation.Scale$$ExternalSyntheticOutline0;
import androidx.compose.ui.unit.Dp;
import androidx.room.util.TableInfo$$ExternalSyntheticOutline0;

public final class BaseKeyboardUiSettings {
    public final float buttonSpacing;
    public final float squareButtonSize;
    public final float wideButtonWidth;
    public final float actionButtonMaxWidth;
    public final float actionButtonMediumWidth;
    public final float actionButtonThaiWidth;

    public BaseKeyboardUiSettings(float buttonSpacing, float squareButtonSize, float wideButtonWidth,
            float actionButtonMaxWidth, float actionButtonMediumWidth, float actionButtonThaiWidth) {
        this.buttonSpacing = buttonSpacing;
        this.squareButtonSize = squareButtonSize;
        this.wideButtonWidth = wideButtonWidth;
        this.actionButtonMaxWidth = actionButtonMaxWidth;
        this.actionButtonMediumWidth = actionButtonMediumWidth;
        this.actionButtonThaiWidth = actionButtonThaiWidth;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order. buttonSpacing's hash times 31 seeds the chain,
        // and each nested helper call receives the running value, the next field and 31.
        // actionButtonThaiWidth's hash is added at the end.
        int m = Scale$$ExternalSyntheticOutline0.m(Scale$$ExternalSyntheticOutline0.m(Scale$$ExternalSyntheticOutline0.m(Scale$$ExternalSyntheticOutline0.m(Float.hashCode(buttonSpacing)
                * 31, squareButtonSize, 31), wideButtonWidth, 31), actionButtonMaxWidth, 31), actionButtonMediumWidth,
                31);
        return Float.hashCode(actionButtonThaiWidth) + m;
    }

    @Override
    public final String toString() {
        // All six values are formatted first, so the builder calls below only join labels and
        // values in field order.
        String s = Dp.toString_impl(buttonSpacing);
        String s1 = Dp.toString_impl(squareButtonSize);
        String s2 = Dp.toString_impl(wideButtonWidth);
        String s3 = Dp.toString_impl(actionButtonMaxWidth);
        String s4 = Dp.toString_impl(actionButtonMediumWidth);
        String s5 = Dp.toString_impl(actionButtonThaiWidth);
        // The builder starts with the first two values and their labels. It is extended in place
        // with the next two and finished with the last two and the closing parenthesis.
        StringBuilder builder = Camera2CameraImpl$$ExternalSyntheticOutline0.m_2("BaseKeyboardUiSettings(buttonSpacing=",
                s, ", squareButtonSize=", s1, ", wideButtonWidth=");
        TableInfo$$ExternalSyntheticOutline0.m_2(builder, s2, ", actionButtonMaxWidth=", s3,
                ", actionButtonMediumWidth=");
        return TableInfo$$ExternalSyntheticOutline0.m(builder, s4, ", actionButtonThaiWidth=", s5, ")");
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof BaseKeyboardUiSettings) {
                BaseKeyboardUiSettings settings = (BaseKeyboardUiSettings) o;
                // Short-circuits on the first differing field, checking fields in declaration
                // order.
                if (Dp.equals_impl0(buttonSpacing, settings.buttonSpacing)
                        && Dp.equals_impl0(squareButtonSize, settings.squareButtonSize)
                        && Dp.equals_impl0(wideButtonWidth, settings.wideButtonWidth)
                        && Dp.equals_impl0(actionButtonMaxWidth, settings.actionButtonMaxWidth)
                        && Dp.equals_impl0(actionButtonMediumWidth, settings.actionButtonMediumWidth)
                        && Dp.equals_impl0(actionButtonThaiWidth, settings.actionButtonThaiWidth)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
