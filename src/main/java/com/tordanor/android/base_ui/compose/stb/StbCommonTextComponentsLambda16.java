/*
 * Stores the arguments of one of four text composables and invokes it when Compose calls
 * invoke(composer, changed). Variant 0 comes from the constructor with two TextStyle values and
 * calls StbTextTitle2Regular_VE2p6Qo. The other constructor stores a FontWeight and an
 * onTextLayout Function1 and leaves the variant to its caller; variants 1, 2 and anything else go
 * to the DecodeUtils TextBodyB1Size14, Size16 and Size18 calls. Both shared Object slots are cast
 * back in invoke according to variant.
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

public final class StbCommonTextComponentsLambda16 implements Function2 {
    public final int variant;
    public final Modifier modifier;
    public final String text;
    public final long color;
    public final int maxLines;
    public final int overflow;
    public final TextAlign textAlign;
    public final int minLines;
    /**
     * TextStyle in variant 0, FontWeight in every other variant.
     */
    public final Object styleOrWeight;
    /**
     * The second TextStyle in variant 0, the onTextLayout Function1 otherwise.
     */
    public final Object secondStyleOrOnTextLayout;
    public final int changed;
    public final int defaults;

    public StbCommonTextComponentsLambda16(Modifier modifier, String text, long color, int maxLines, int overflow,
            TextAlign textAlign, int minLines, TextStyle style, TextStyle secondStyle, int changed, int defaults) {
        this.variant = 0;
        this.modifier = modifier;
        this.text = text;
        this.color = color;
        this.maxLines = maxLines;
        this.overflow = overflow;
        this.textAlign = textAlign;
        this.minLines = minLines;
        this.styleOrWeight = style;
        this.secondStyleOrOnTextLayout = secondStyle;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * The caller must pass 1, 2 or a higher value; 0 would send the FontWeight and Function1 into
     * the variant-0 casts to TextStyle, which throw ClassCastException.
     */
    public StbCommonTextComponentsLambda16(Modifier modifier, String text, long color, int maxLines, int overflow,
            TextAlign textAlign, FontWeight weight, int minLines, Function1 onTextLayout, int changed, int defaults,
            int variant) {
        this.variant = variant;
        this.modifier = modifier;
        this.text = text;
        this.color = color;
        this.maxLines = maxLines;
        this.overflow = overflow;
        this.textAlign = textAlign;
        this.styleOrWeight = weight;
        this.minLines = minLines;
        this.secondStyleOrOnTextLayout = onTextLayout;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        switch (variant) {
            case 0:
                {
                    TextStyle style = (TextStyle) styleOrWeight;
                    TextStyle secondStyle = (TextStyle) secondStyleOrOnTextLayout;
                    Composer composer = (Composer) composerObject;
                    int updateChangedFlags = Updater.updateChangedFlags(changed | 1);
                    // In this call minLines comes before the two styles, whereas the DecodeUtils
                    // calls put weight before minLines.
                    StbTypeKt.StbTextTitle2Regular_VE2p6Qo(modifier, text, color, maxLines, overflow, textAlign,
                            minLines, style, secondStyle, composer, updateChangedFlags, defaults);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    FontWeight weight = (FontWeight) styleOrWeight;
                    Function1 onTextLayout = (Function1) secondStyleOrOnTextLayout;
                    Composer composer = (Composer) composerObject;
                    int updateChangedFlags = Updater.updateChangedFlags(changed | 1);
                    DecodeUtils.TextBodyB1Size14_VE2p6Qo(modifier, text, color, maxLines, overflow, textAlign, weight,
                            minLines, onTextLayout, composer, updateChangedFlags, defaults);
                    return Unit.INSTANCE;
                }
            // Variants 1, 2 and the default differ only in the target; the argument order, with
            // weight before minLines, is the same in all three.
            case 2:
                {
                    FontWeight weight = (FontWeight) styleOrWeight;
                    Function1 onTextLayout = (Function1) secondStyleOrOnTextLayout;
                    Composer composer = (Composer) composerObject;
                    int updateChangedFlags = Updater.updateChangedFlags(changed | 1);
                    DecodeUtils.TextBodyB1Size16_VE2p6Qo(modifier, text, color, maxLines, overflow, textAlign, weight,
                            minLines, onTextLayout, composer, updateChangedFlags, defaults);
                    return Unit.INSTANCE;
                }
            // Catches every variant above 2, not only 3, so any larger value also gives the Size18
            // call.
            default:
                {
                    FontWeight weight = (FontWeight) styleOrWeight;
                    Function1 onTextLayout = (Function1) secondStyleOrOnTextLayout;
                    Composer composer = (Composer) composerObject;
                    int updateChangedFlags = Updater.updateChangedFlags(changed | 1);
                    DecodeUtils.TextBodyB1Size18_VE2p6Qo(modifier, text, color, maxLines, overflow, textAlign, weight,
                            minLines, onTextLayout, composer, updateChangedFlags, defaults);
                    return Unit.INSTANCE;
                }
        }
    }
}
