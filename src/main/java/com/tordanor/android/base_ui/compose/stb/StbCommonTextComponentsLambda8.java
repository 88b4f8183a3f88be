/*
 * Replays one of five text calls when invoke(composer, changed) runs: StbTextTitle1Bold_R7mKsgU
 * for variant 0, MobileButtonsKt.TextLabel1S14_DyJttPQ for 1, and MobileTextHeadlinesKt headline
 * calls for 2, 3 and any other value. The minLinesOrWeight slot holds an Integer for variant 0 and
 * a FontWeight otherwise, while every other field keeps one type. The Integer constructor fixes
 * variant 0, and the FontWeight constructor takes the variant from its caller.
 */
package com.tordanor.android.base_ui.compose.stb;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.style.TextAlign;
import com.tordanor.android.base_ui.compose.mobile.components.MobileTextHeadlinesKt;

import com.tordanor.android.base_ui.compose.mobile.components.MobileButtonsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class StbCommonTextComponentsLambda8 implements Function2 {
    public final int variant;
    public final Modifier modifier;
    public final String text;
    public final long color;
    public final int maxLines;
    public final int overflow;
    public final TextAlign textAlign;
    /**
     * Typed Comparable because both Integer and FontWeight implement it, so one field can hold
     * either; invoke casts it back according to variant.
     */
    public final Comparable minLinesOrWeight;
    public final int changed;
    public final int defaults;

    /**
     * The caller must pass a variant other than 0: variant 0 casts this slot to Integer, and a
     * FontWeight there throws ClassCastException.
     */
    public StbCommonTextComponentsLambda8(Modifier modifier, String text, long color, int maxLines, int overflow,
            TextAlign textAlign, FontWeight weight, int changed, int defaults, int variant) {
        this.variant = variant;
        this.modifier = modifier;
        this.text = text;
        this.color = color;
        this.maxLines = maxLines;
        this.overflow = overflow;
        this.textAlign = textAlign;
        this.minLinesOrWeight = weight;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        switch (variant) {
            case 0:
                {
                    Integer minLines = (Integer) minLinesOrWeight;
                    Composer composer = (Composer) composerObject;
                    int updateChangedFlags = Updater.updateChangedFlags(changed | 1);
                    // Variant 0 passes text first and modifier after overflow; the other branches
                    // pass modifier first and weight after align.
                    StbTypeKt.StbTextTitle1Bold_R7mKsgU(text, color, maxLines, overflow, modifier, textAlign,
                            minLines, composer, updateChangedFlags, defaults);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    FontWeight weight = (FontWeight) minLinesOrWeight;
                    Composer composer = (Composer) composerObject;
                    int updateChangedFlags = Updater.updateChangedFlags(changed | 1);
                    MobileButtonsKt.TextLabel1S14_DyJttPQ(modifier, text, color, maxLines, overflow, textAlign, weight,
                            composer, updateChangedFlags, defaults);
                    return Unit.INSTANCE;
                }
            // Variants 2 and 3 differ only in the headline function; their arguments are the same
            // as in variant 1.
            case 2:
                {
                    FontWeight weight = (FontWeight) minLinesOrWeight;
                    Composer composer = (Composer) composerObject;
                    int updateChangedFlags = Updater.updateChangedFlags(changed | 1);
                    MobileTextHeadlinesKt.TextHeadline1s32_DyJttPQ(modifier, text, color, maxLines, overflow, textAlign, weight,
                            composer, updateChangedFlags, defaults);
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    FontWeight weight = (FontWeight) minLinesOrWeight;
                    Composer composer = (Composer) composerObject;
                    int updateChangedFlags = Updater.updateChangedFlags(changed | 1);
                    MobileTextHeadlinesKt.TextHeadline1s24_DyJttPQ(modifier, text, color, maxLines, overflow, textAlign, weight,
                            composer, updateChangedFlags, defaults);
                    return Unit.INSTANCE;
                }
            // Variant 4 and any value above 3 or below 0 reach this headline call.
            default:
                {
                    FontWeight weight = (FontWeight) minLinesOrWeight;
                    Composer composer = (Composer) composerObject;
                    int updateChangedFlags = Updater.updateChangedFlags(changed | 1);
                    MobileTextHeadlinesKt.TextHeadline1b40_DyJttPQ(modifier, text, color, maxLines, overflow, textAlign, weight,
                            composer, updateChangedFlags, defaults);
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * Text-first order with an Integer minLines fixes variant 0.
     */
    public StbCommonTextComponentsLambda8(String text, long color, int maxLines, int overflow, Modifier modifier,
            TextAlign textAlign, Integer minLines, int changed, int defaults) {
        this.variant = 0;
        this.text = text;
        this.color = color;
        this.maxLines = maxLines;
        this.overflow = overflow;
        this.modifier = modifier;
        this.textAlign = textAlign;
        this.minLinesOrWeight = minLines;
        this.changed = changed;
        this.defaults = defaults;
    }
}
