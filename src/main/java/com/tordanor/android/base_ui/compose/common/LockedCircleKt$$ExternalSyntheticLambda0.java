/*
 * Stores three floats and a defaults mask so that, when invoked with a Composer, it calls
 * EventTimerKt.LockedCircle_yajeYGU again with those same values.
 */
package com.tordanor.android.base_ui.compose.common;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Updater;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LockedCircleKt$$ExternalSyntheticLambda0 implements Function2 {
    public final int f$4;
    public final float f$0, f$1, f$2;
    public LockedCircleKt$$ExternalSyntheticLambda0(float f, float f2, float f3, int changed, int defaults) {
        this.f$0 = f;
        this.f$1 = f2;
        this.f$2 = f3;
        this.f$4 = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The next line casts the second argument to Integer only, and its value is not used. The
        // changed flags handed on are computed from the constant 1.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        int updateChangedFlags = Updater.updateChangedFlags(1);
        EventTimerKt.LockedCircle_yajeYGU(this.f$0, this.f$1, this.f$2, composer, updateChangedFlags, this.f$4);
        return Unit.INSTANCE;
    }
}
