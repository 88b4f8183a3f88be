/*
 * Replays one of sixteen text composables, chosen by variant, when invoke(composer, changed) runs;
 * all of them take maxLines, overflow, the updated flags, defaults, the long color, the composer,
 * modifier, TextAlign and text in that order. Variants 0, 13, 14 and the default branch call
 * StbTypeKt functions, and 1 to 12 call MobileButtonsKt functions. Both constructors fill the same
 * fields and take the variant from the caller; they differ only in whether modifier or text comes
 * first.
 */
package com.tordanor.android.base_ui.compose.stb;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.style.TextAlign;

import com.tordanor.android.base_ui.compose.mobile.components.MobileButtonsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class StbCommonTextComponentsLambda5 implements Function2 {
    public final int variant;
    public final Modifier modifier;
    public final String text;
    public final long color;
    public final int maxLines;
    public final int overflow;
    public final TextAlign textAlign;
    /**
     * Captured caller flags; each branch ORs in the lowest bit to force the replayed call, then
     * runs the result through Updater.updateChangedFlags.
     */
    public final int changed;
    /**
     * Passed through to the target unchanged in every branch.
     */
    public final int defaults;

    /**
     * Modifier-first order; the variant is stored as given, with no range check, so any int is
     * accepted and out-of-range values reach the default branch.
     */
    public StbCommonTextComponentsLambda5(Modifier modifier, String text, long color, int maxLines, int overflow,
            TextAlign textAlign, int changed, int defaults, int variant) {
        this.variant = variant;
        this.modifier = modifier;
        this.text = text;
        this.color = color;
        this.maxLines = maxLines;
        this.overflow = overflow;
        this.textAlign = textAlign;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        switch (variant) {
            case 0:
                {
                    Composer composer = (Composer) composerObject;
                    int updateChangedFlags = Updater.updateChangedFlags(changed | 1);
                    StbTypeKt.StbTextCaption1Bold_ETMM_hk(maxLines, overflow, updateChangedFlags, defaults, color,
                            composer, modifier, textAlign, text);
                    return Unit.INSTANCE;
                }
            // Cases 1 to 12 all call MobileButtonsKt functions with the _BpUwfb0 suffix and the
            // shared argument list.
            case 1:
                {
                    Composer composer = (Composer) composerObject;
                    int updateChangedFlags = Updater.updateChangedFlags(changed | 1);
                    // Variant numbers do not follow the size in the target names: 1, 2, 3 and 5
                    // reach the B16, B18, B22 and B24 title calls, while 12 and 10 reach B28 and
                    // B32.
                    MobileButtonsKt.TextTitle1B16Bold_BpUwfb0(maxLines, overflow, updateChangedFlags, defaults, color,
                            composer, modifier, textAlign, text);
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    Composer composer = (Composer) composerObject;
                    int updateChangedFlags = Updater.updateChangedFlags(changed | 1);
                    MobileButtonsKt.TextTitle1B18Bold_BpUwfb0(maxLines, overflow, updateChangedFlags, defaults, color,
                            composer, modifier, textAlign, text);
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    Composer composer = (Composer) composerObject;
                    int updateChangedFlags = Updater.updateChangedFlags(changed | 1);
                    MobileButtonsKt.TextTitle1B22Bold_BpUwfb0(maxLines, overflow, updateChangedFlags, defaults, color,
                            composer, modifier, textAlign, text);
                    return Unit.INSTANCE;
                }
            // Variants 4 and 8 reach the two B12 reserve calls, regular and bold; nothing but the
            // called function differs between them.
            case 4:
                {
                    Composer composer = (Composer) composerObject;
                    int updateChangedFlags = Updater.updateChangedFlags(changed | 1);
                    MobileButtonsKt.TextReserveR1B12Regular_BpUwfb0(maxLines, overflow, updateChangedFlags, defaults,
                            color, composer, modifier, textAlign, text);
                    return Unit.INSTANCE;
                }
            case 5:
                {
                    Composer composer = (Composer) composerObject;
                    int updateChangedFlags = Updater.updateChangedFlags(changed | 1);
                    MobileButtonsKt.TextTitle1B24Bold_BpUwfb0(maxLines, overflow, updateChangedFlags, defaults, color,
                            composer, modifier, textAlign, text);
                    return Unit.INSTANCE;
                }
            case 6:
                {
                    Composer composer = (Composer) composerObject;
                    int updateChangedFlags = Updater.updateChangedFlags(changed | 1);
                    MobileButtonsKt.TextLabel1B18Bold_BpUwfb0(maxLines, overflow, updateChangedFlags, defaults, color,
                            composer, modifier, textAlign, text);
                    return Unit.INSTANCE;
                }
            case 7:
                {
                    Composer composer = (Composer) composerObject;
                    int updateChangedFlags = Updater.updateChangedFlags(changed | 1);
                    MobileButtonsKt.TextTitle1B14Bold_BpUwfb0(maxLines, overflow, updateChangedFlags, defaults, color,
                            composer, modifier, textAlign, text);
                    return Unit.INSTANCE;
                }
            case 8:
                {
                    Composer composer = (Composer) composerObject;
                    int updateChangedFlags = Updater.updateChangedFlags(changed | 1);
                    MobileButtonsKt.TextReserveR1B12Bold_BpUwfb0(maxLines, overflow, updateChangedFlags, defaults,
                            color, composer, modifier, textAlign, text);
                    return Unit.INSTANCE;
                }
            // Variants 9 and 11 are the regular-weight title calls, for B16 and B14, alongside the
            // bold ones at 1 and 7.
            case 9:
                {
                    Composer composer = (Composer) composerObject;
                    int updateChangedFlags = Updater.updateChangedFlags(changed | 1);
                    MobileButtonsKt.TextTitle1B16Regular_BpUwfb0(maxLines, overflow, updateChangedFlags, defaults,
                            color, composer, modifier, textAlign, text);
                    return Unit.INSTANCE;
                }
            case 10:
                {
                    Composer composer = (Composer) composerObject;
                    int updateChangedFlags = Updater.updateChangedFlags(changed | 1);
                    MobileButtonsKt.TextTitle1B32Bold_BpUwfb0(maxLines, overflow, updateChangedFlags, defaults, color,
                            composer, modifier, textAlign, text);
                    return Unit.INSTANCE;
                }
            case 11:
                {
                    Composer composer = (Composer) composerObject;
                    int updateChangedFlags = Updater.updateChangedFlags(changed | 1);
                    MobileButtonsKt.TextTitle1B14Regular_BpUwfb0(maxLines, overflow, updateChangedFlags, defaults,
                            color, composer, modifier, textAlign, text);
                    return Unit.INSTANCE;
                }
            case 12:
                {
                    Composer composer = (Composer) composerObject;
                    int updateChangedFlags = Updater.updateChangedFlags(changed | 1);
                    MobileButtonsKt.TextTitle1B28Bold_BpUwfb0(maxLines, overflow, updateChangedFlags, defaults, color,
                            composer, modifier, textAlign, text);
                    return Unit.INSTANCE;
                }
            // Variant 13 returns to an StbTypeKt call after the run of MobileButtonsKt cases.
            case 13:
                {
                    Composer composer = (Composer) composerObject;
                    int updateChangedFlags = Updater.updateChangedFlags(changed | 1);
                    StbTypeKt.StbTextCaption2Regular_ETMM_hk(maxLines, overflow, updateChangedFlags, defaults, color,
                            composer, modifier, textAlign, text);
                    return Unit.INSTANCE;
                }
            case 14:
                {
                    Composer composer = (Composer) composerObject;
                    int updateChangedFlags = Updater.updateChangedFlags(changed | 1);
                    // This target carries the _k6MJiNY suffix rather than the _ETMM_hk of the
                    // other StbTypeKt calls here, though the argument list is the same.
                    StbTypeKt.StbTextTitle0_2Bold_k6MJiNY(maxLines, overflow, updateChangedFlags, defaults, color,
                            composer, modifier, textAlign, text);
                    return Unit.INSTANCE;
                }
            // Variant 15 and any value outside 0 to 14, negatives included, end here and call
            // StbTextTitle0_1Bold_ETMM_hk.
            default:
                {
                    Composer composer = (Composer) composerObject;
                    int updateChangedFlags = Updater.updateChangedFlags(changed | 1);
                    StbTypeKt.StbTextTitle0_1Bold_ETMM_hk(maxLines, overflow, updateChangedFlags, defaults, color,
                            composer, modifier, textAlign, text);
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * Text-first order; it has the same fields and variant handling as the other constructor, so
     * either may be used for any of the sixteen targets.
     */
    public StbCommonTextComponentsLambda5(String text, long color, int maxLines, int overflow, Modifier modifier,
            TextAlign textAlign, int changed, int defaults, int variant) {
        this.variant = variant;
        this.text = text;
        this.color = color;
        this.maxLines = maxLines;
        this.overflow = overflow;
        this.modifier = modifier;
        this.textAlign = textAlign;
        this.changed = changed;
        this.defaults = defaults;
    }
}
