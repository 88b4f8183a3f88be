/*
 * Holds the arguments of one of three text composables and replays that call when invoke(composer,
 * changed) runs. Each constructor fixes variant: the (Modifier, String, int, ...) one gives 0, the
 * (Modifier, String, Color, ...) one gives 2 and the (String, Color, ...) one gives 1, so the
 * parameter order a caller uses picks the target. invoke switches on variant, casts the shared
 * styleOrWeight slot back to the type that constructor stored, and calls
 * StbTextBody1BoldTv_A6w8_MU, StbTextBody1Regular_GcMggTA or TextLabel1B16Bold_gJ8yZaw.
 */
package com.tordanor.android.base_ui.compose.stb;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.style.TextAlign;

import com.tordanor.android.base_ui.compose.mobile.components.MobileButtonsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class StbCommonTextComponentsLambda1 implements Function2 {
    public final int variant;
    public final Modifier modifier;
    public final String text;
    public final int maxLines;
    public final int overflow;
    public final TextAlign textAlign;
    /**
     * Holds a TextStyle for variants 0 and 1 and a FontWeight for variant 2; the cast in invoke
     * relies on variant matching what was stored here.
     */
    public final Object styleOrWeight;
    /**
     * Kept as the boxed Color object and handed on unchanged to every target.
     */
    public final Color color;
    public final int changed;
    public final int defaults;

    public StbCommonTextComponentsLambda1(Modifier modifier, String text, int maxLines, int overflow,
            TextAlign textAlign, TextStyle style, Color color, int changed, int defaults) {
        this.variant = 0;
        this.modifier = modifier;
        this.text = text;
        this.maxLines = maxLines;
        this.overflow = overflow;
        this.textAlign = textAlign;
        this.styleOrWeight = style;
        this.color = color;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        switch (variant) {
            case 0:
                {
                    TextStyle style = (TextStyle) styleOrWeight;
                    Composer composer = (Composer) composerObject;
                    int updateChangedFlags = Updater.updateChangedFlags(changed | 1);
                    // The StbType targets take the ints and flags first and the composer before
                    // modifier, color, style, align and text, unlike the mobile target in the
                    // default branch, which starts with modifier and text.
                    StbTypeKt.StbTextBody1BoldTv_A6w8_MU(maxLines, overflow, updateChangedFlags, defaults, composer,
                            modifier, color, style, textAlign, text);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    TextStyle style = (TextStyle) styleOrWeight;
                    Composer composer = (Composer) composerObject;
                    int updateChangedFlags = Updater.updateChangedFlags(changed | 1);
                    StbTypeKt.StbTextBody1Regular_GcMggTA(maxLines, overflow, updateChangedFlags, defaults, composer,
                            modifier, color, style, textAlign, text);
                    return Unit.INSTANCE;
                }
            // Reached only through the constructor that stores 2, so the FontWeight cast matches
            // what was captured.
            default:
                {
                    FontWeight weight = (FontWeight) styleOrWeight;
                    Composer composer = (Composer) composerObject;
                    int updateChangedFlags = Updater.updateChangedFlags(changed | 1);
                    MobileButtonsKt.TextLabel1B16Bold_gJ8yZaw(modifier, text, color, maxLines, overflow, textAlign,
                            weight, composer, updateChangedFlags, defaults);
                    return Unit.INSTANCE;
                }
        }
    }

    public StbCommonTextComponentsLambda1(Modifier modifier, String text, Color color, int maxLines, int overflow,
            TextAlign textAlign, FontWeight weight, int changed, int defaults) {
        this.variant = 2;
        this.modifier = modifier;
        this.text = text;
        this.color = color;
        this.maxLines = maxLines;
        this.overflow = overflow;
        this.textAlign = textAlign;
        this.styleOrWeight = weight;
        this.changed = changed;
        this.defaults = defaults;
    }

    public StbCommonTextComponentsLambda1(String text, Color color, int maxLines, int overflow, Modifier modifier,
            TextAlign textAlign, TextStyle style, int changed, int defaults) {
        this.variant = 1;
        this.text = text;
        this.color = color;
        this.maxLines = maxLines;
        this.overflow = overflow;
        this.modifier = modifier;
        this.textAlign = textAlign;
        this.styleOrWeight = style;
        this.changed = changed;
        this.defaults = defaults;
    }
}
