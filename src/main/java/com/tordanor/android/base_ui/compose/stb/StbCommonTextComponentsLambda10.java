/*
 * Replays one of three captured text calls when invoke(composer, changed) runs:
 * StbTextBody1Bold_LMWNAf0, StbTextMegaLargeBold_LMWNAf0, or DecodeUtils.TextBodyB1Size20_VE2p6Qo.
 * Two Object slots carry values whose type depends on variant: alignOrWeight is a TextAlign or a
 * FontWeight, and styleOrOnTextLayout is a TextStyle or a Function1. The constructor taking a
 * FontWeight fixes variant 2, while the one taking a TextAlign and a TextStyle takes the variant
 * from its caller.
 */
package com.tordanor.android.base_ui.compose.stb;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.style.TextAlign;

import coil3.decode.DecodeUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class StbCommonTextComponentsLambda10 implements Function2 {
    public final int variant;
    public final Modifier modifier;
    public final String text;
    public final long color;
    public final int maxLines;
    public final int overflow;
    /**
     * TextAlign for variants 0 and 1, FontWeight for the variant-2 constructor.
     */
    public final Object alignOrWeight;
    public final int minLines;
    /**
     * TextStyle for variants 0 and 1, the Function1 passed as onTextLayout for variant 2.
     */
    public final Object styleOrOnTextLayout;
    public final int changed;
    public final int defaults;

    public StbCommonTextComponentsLambda10(Modifier modifier, String text, long color, int maxLines, int overflow,
            FontWeight weight, int minLines, Function1 onTextLayout, int changed, int defaults) {
        this.variant = 2;
        this.modifier = modifier;
        this.text = text;
        this.color = color;
        this.maxLines = maxLines;
        this.overflow = overflow;
        this.alignOrWeight = weight;
        this.minLines = minLines;
        this.styleOrOnTextLayout = onTextLayout;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        // Each branch casts the two shared slots back, forces the call by ORing the lowest bit
        // into the captured changed value, and ignores changedObject.
        switch (variant) {
            case 0:
                {
                    TextAlign align = (TextAlign) alignOrWeight;
                    TextStyle style = (TextStyle) styleOrOnTextLayout;
                    Composer composer = (Composer) composerObject;
                    int updateChangedFlags = Updater.updateChangedFlags(changed | 1);
                    StbTypeKt.StbTextBody1Bold_LMWNAf0(text, color, maxLines, overflow, modifier, align, minLines,
                            style, composer, updateChangedFlags, defaults);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    TextAlign align = (TextAlign) alignOrWeight;
                    TextStyle style = (TextStyle) styleOrOnTextLayout;
                    Composer composer = (Composer) composerObject;
                    int updateChangedFlags = Updater.updateChangedFlags(changed | 1);
                    StbTypeKt.StbTextMegaLargeBold_LMWNAf0(text, color, maxLines, overflow, modifier, align, minLines,
                            style, composer, updateChangedFlags, defaults);
                    return Unit.INSTANCE;
                }
            // Any variant other than 0 or 1 lands here, so the variant passed to the TextAlign
            // constructor must be 0 or 1; otherwise the FontWeight cast meets a TextAlign and
            // throws ClassCastException.
            default:
                {
                    FontWeight weight = (FontWeight) alignOrWeight;
                    Function1 onTextLayout = (Function1) styleOrOnTextLayout;
                    Composer composer = (Composer) composerObject;
                    int updateChangedFlags = Updater.updateChangedFlags(changed | 1);
                    DecodeUtils.TextBodyB1Size20_VE2p6Qo(modifier, text, color, maxLines, overflow, weight, minLines,
                            onTextLayout, composer, updateChangedFlags, defaults);
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * variant is the last parameter: 0 selects the bold body call and 1 the mega-large one.
     */
    public StbCommonTextComponentsLambda10(String text, long color, int maxLines, int overflow, Modifier modifier,
            TextAlign align, int minLines, TextStyle style, int changed, int defaults, int variant) {
        this.variant = variant;
        this.text = text;
        this.color = color;
        this.maxLines = maxLines;
        this.overflow = overflow;
        this.modifier = modifier;
        this.alignOrWeight = align;
        this.minLines = minLines;
        this.styleOrOnTextLayout = style;
        this.changed = changed;
        this.defaults = defaults;
    }
}
