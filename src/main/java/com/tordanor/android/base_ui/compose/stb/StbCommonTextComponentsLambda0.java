/*
 * Captures every argument of one StbTypeKt.CustomProductSans_7BgikrM call so that invoke(composer,
 * changed) can repeat that call with the same values when Compose restarts it.
 */
package com.tordanor.android.base_ui.compose.stb;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.style.TextAlign;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class StbCommonTextComponentsLambda0 implements Function2 {
    public final String text;
    public final long color;
    public final int maxLines;
    public final int overflow;
    public final Modifier modifier;
    public final TextAlign textAlign;
    public final int minLines;
    public final float fontSize;
    public final FontWeight fontWeight;
    public final int defaults;
    /**
     * The caller's flag bits as captured; invoke ORs in the lowest bit and passes the result
     * through Updater.updateChangedFlags, while defaults goes through untouched.
     */
    private final int changed;

    public StbCommonTextComponentsLambda0(String text, long color, int maxLines, int overflow, Modifier modifier,
            TextAlign textAlign, int minLines, float fontSize, FontWeight fontWeight, int changed, int defaults) {
        this.text = text;
        this.color = color;
        this.maxLines = maxLines;
        this.overflow = overflow;
        this.modifier = modifier;
        this.textAlign = textAlign;
        this.minLines = minLines;
        this.fontSize = fontSize;
        this.fontWeight = fontWeight;
        this.defaults = defaults;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        // Restarts with the captured changed flags, forcing the call
        int updateChangedFlags = Updater.updateChangedFlags(changed | 1);
        StbTypeKt.CustomProductSans_7BgikrM(text, color, maxLines, overflow, modifier, textAlign, minLines, fontSize,
                fontWeight, composer, updateChangedFlags, defaults);
        return Unit.INSTANCE;
    }
}
