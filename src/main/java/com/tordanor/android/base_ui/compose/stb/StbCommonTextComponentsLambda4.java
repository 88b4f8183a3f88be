/*
 * Captures modifier, text, a raw long color, maxLines and overflow, and on invoke(composer,
 * changed) calls StbTextCaption1Regular_ETMM_hk, TextLabel1B14Regular_BpUwfb0 or
 * TextReserveR1B16Bold_BpUwfb0 according to variant. No flags are captured: each branch builds
 * them from the constant 1, so only the lowest bit is set.
 */
package com.tordanor.android.base_ui.compose.stb;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;

import com.tordanor.android.base_ui.compose.mobile.components.MobileButtonsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class StbCommonTextComponentsLambda4 implements Function2 {
    public final int variant;
    public final Modifier modifier;
    public final String text;
    public final long color;
    public final int maxLines;
    public final int overflow;

    /**
     * The variant comes from the caller; 0 and 1 select their own cases and any other value
     * reaches the TextReserve call.
     */
    public StbCommonTextComponentsLambda4(Modifier modifier, String text, long color, int maxLines, int overflow,
            int changed, int variant) {
        this.variant = variant;
        this.modifier = modifier;
        this.text = text;
        this.color = color;
        this.maxLines = maxLines;
        this.overflow = overflow;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        switch (variant) {
            case 0:
                {
                    Composer composer = (Composer) composerObject;
                    int updateChangedFlags = Updater.updateChangedFlags(1);
                    StbTypeKt.StbTextCaption1Regular_ETMM_hk(maxLines, overflow, updateChangedFlags, color, composer,
                            modifier, text);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    Composer composer = (Composer) composerObject;
                    int updateChangedFlags = Updater.updateChangedFlags(1);
                    MobileButtonsKt.TextLabel1B14Regular_BpUwfb0(maxLines, overflow, updateChangedFlags, color,
                            composer, modifier, text);
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) composerObject;
                    int updateChangedFlags = Updater.updateChangedFlags(1);
                    MobileButtonsKt.TextReserveR1B16Bold_BpUwfb0(maxLines, overflow, updateChangedFlags, color,
                            composer, modifier, text);
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * The parameter order with text first fixes variant 0, the caption call.
     */
    public StbCommonTextComponentsLambda4(String text, long color, int maxLines, int overflow, Modifier modifier,
            int changed) {
        this.variant = 0;
        this.text = text;
        this.color = color;
        this.maxLines = maxLines;
        this.overflow = overflow;
        this.modifier = modifier;
    }
}
