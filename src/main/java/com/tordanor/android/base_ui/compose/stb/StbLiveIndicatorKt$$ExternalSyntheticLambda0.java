/*
 * Captures the arguments of one StbTypeKt.StbLiveIndicator_eopBjH0 call so invoke can repeat it
 * with whatever Composer it is given.
 */
package com.tordanor.android.base_ui.compose.stb;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class StbLiveIndicatorKt$$ExternalSyntheticLambda0 implements Function2 {
    public final Modifier f$0;
    public final long f$1;
    public final long f$2;
    public final boolean f$3;
    public final int f$4;
    public final int f$5;

    /**
     * Stores every argument as given; changed and defaults are kept apart because invoke treats
     * them differently.
     */
    public StbLiveIndicatorKt$$ExternalSyntheticLambda0(Modifier modifier, long firstColor, long secondColor, boolean flag, int changed, int defaults) {
        this.f$0 = modifier;
        this.f$1 = firstColor;
        this.f$2 = secondColor;
        this.f$3 = flag;
        this.f$4 = changed;
        this.f$5 = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // f$4 gets its lowest bit forced on, so changed 4 becomes updateChangedFlags(5), while f$5
        // goes through unchanged; a null changedArg throws on the getClass call before this.
        StbTypeKt.StbLiveIndicator_eopBjH0(this.f$0, this.f$1, this.f$2, this.f$3, composer, Updater.updateChangedFlags(this.f$4 | 1), this.f$5);
        return Unit.INSTANCE;
    }
}
