/*
 * Captures the arguments of one StbTextBody2Regular_R7mKsgU call and repeats it with them whenever
 * invoke(composer, changed) runs.
 */
package com.tordanor.android.base_ui.compose.stb;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class StbCommonTextComponentsLambda7 implements Function2 {
    public final String text;
    public final long color;
    public final int maxLines;
    public final int overflow;
    public final Modifier modifier;
    public final int minLines;
    public final int changed;
    public final int defaults;

    public StbCommonTextComponentsLambda7(String text, long color, int maxLines, int overflow, Modifier modifier,
            int minLines, int changed, int defaults) {
        this.text = text;
        this.color = color;
        this.maxLines = maxLines;
        this.overflow = overflow;
        this.modifier = modifier;
        this.minLines = minLines;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        int updateChangedFlags = Updater.updateChangedFlags(changed | 1);
        StbTypeKt.StbTextBody2Regular_R7mKsgU(text, color, maxLines, overflow, modifier, minLines, composer,
                updateChangedFlags, defaults);
        return Unit.INSTANCE;
    }
}
