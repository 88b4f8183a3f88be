/*
 * Captures a boolean plus changed and defaults masks. When invoked with a Composer, it calls
 * MobileButtonsKt.MobileCircularProgress again with the same boolean and defaults mask.
 */
package com.tordanor.android.base_ui.compose.mobile.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Updater;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MobileCircularProgressKt$$ExternalSyntheticLambda0 implements Function2 {
    public final int f$1;
    public final int f$2;
    public final boolean f$0;

    /**
     * The boolean comes last in this constructor but is stored in f$0 and passed first to
     * MobileCircularProgress, so keep the argument order of callers in line with this signature.
     */
    public MobileCircularProgressKt$$ExternalSyntheticLambda0(int changed, int defaults, boolean z) {
        this.f$0 = z;
        this.f$1 = changed;
        this.f$2 = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        int updateChangedFlags = Updater.updateChangedFlags(this.f$1 | 1);
        MobileButtonsKt.MobileCircularProgress(this.f$0, composer, updateChangedFlags, this.f$2);
        return Unit.INSTANCE;
    }
}
