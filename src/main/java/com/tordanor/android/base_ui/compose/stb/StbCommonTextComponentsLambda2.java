/*
 * Replays one of three text calls, each taking modifier, text, a boxed Color, maxLines, overflow
 * and a TextAlign, when invoke(composer, changed) runs. No slot changes type, so the variant only
 * picks the target: 0 for StbTextCaption1BoldTv_A78Km18, 1 for
 * MobileButtonsKt.TextTitle1B36Bold_3rv9AHE and 2 for StbTextTitle2Bold_8GsrgG4. The constructors
 * differ only in the order of their parameters, and that order alone decides the variant.
 */
package com.tordanor.android.base_ui.compose.stb;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.text.style.TextAlign;

import com.tordanor.android.base_ui.compose.mobile.components.MobileButtonsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class StbCommonTextComponentsLambda2 implements Function2 {
    public final int variant;
    public final Modifier modifier;
    public final String text;
    public final int maxLines;
    public final int overflow;
    public final TextAlign textAlign;
    public final Color color;
    public final int changed;
    public final int defaults;

    /**
     * The order (Modifier, String, int, int, TextAlign, Color) gives variant 0.
     */
    public StbCommonTextComponentsLambda2(Modifier modifier, String text, int maxLines, int overflow,
            TextAlign textAlign, Color color, int changed, int defaults) {
        this.variant = 0;
        this.modifier = modifier;
        this.text = text;
        this.maxLines = maxLines;
        this.overflow = overflow;
        this.textAlign = textAlign;
        this.color = color;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        switch (variant) {
            case 0:
                {
                    Composer composer = (Composer) composerObject;
                    // Setting the lowest bit of the captured changed value forces the replayed
                    // call before the flags go through Updater.updateChangedFlags.
                    int updateChangedFlags = Updater.updateChangedFlags(changed | 1);
                    StbTypeKt.StbTextCaption1BoldTv_A78Km18(maxLines, overflow, updateChangedFlags, defaults, composer,
                            modifier, color, textAlign, text);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    Composer composer = (Composer) composerObject;
                    int updateChangedFlags = Updater.updateChangedFlags(changed | 1);
                    MobileButtonsKt.TextTitle1B36Bold_3rv9AHE(maxLines, overflow, updateChangedFlags, defaults,
                            composer, modifier, color, textAlign, text);
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) composerObject;
                    int updateChangedFlags = Updater.updateChangedFlags(changed | 1);
                    StbTypeKt.StbTextTitle2Bold_8GsrgG4(maxLines, overflow, updateChangedFlags, defaults, composer,
                            modifier, color, textAlign, text);
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * Modifier first, then String and Color, gives variant 1.
     */
    public StbCommonTextComponentsLambda2(Modifier modifier, String text, Color color, int maxLines, int overflow,
            TextAlign textAlign, int changed, int defaults) {
        this.variant = 1;
        this.modifier = modifier;
        this.text = text;
        this.color = color;
        this.maxLines = maxLines;
        this.overflow = overflow;
        this.textAlign = textAlign;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * String first, with Modifier after overflow, gives variant 2.
     */
    public StbCommonTextComponentsLambda2(String text, Color color, int maxLines, int overflow, Modifier modifier,
            TextAlign textAlign, int changed, int defaults) {
        this.variant = 2;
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
