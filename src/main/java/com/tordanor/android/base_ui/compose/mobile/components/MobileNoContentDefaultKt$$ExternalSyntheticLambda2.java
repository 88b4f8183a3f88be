/*
 * Captures the values for one MobileButtonsKt.MobileNoContentDefault call, including a Function0
 * callback and a string. It repeats that call with the Composer given to invoke.
 */
package com.tordanor.android.base_ui.compose.mobile.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Updater;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MobileNoContentDefaultKt$$ExternalSyntheticLambda2 implements Function2 {
    public final boolean f$0;
    public final Function0 f$1;
    public final String f$2;
    public final boolean f$3;
    public final int f$4;
    public final int f$5;
    public final int f$6;
    /**
     * Fields follow the constructor order. f$5 is the changed mask and f$6 the defaults mask, and
     * invoke passes both after the Composer.
     */
    public MobileNoContentDefaultKt$$ExternalSyntheticLambda2(boolean z, Function0 function0, String str, boolean z2, int i, int changed, int defaults) {
        this.f$0 = z;
        this.f$1 = function0;
        this.f$2 = str;
        this.f$3 = z2;
        this.f$4 = i;
        this.f$5 = changed;
        this.f$6 = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Bit 0 of the stored changed mask is set before updateChangedFlags, so a stored 0 is
        // passed in as 1.
        int updateChangedFlags = Updater.updateChangedFlags(this.f$5 | 1);
        MobileButtonsKt.MobileNoContentDefault(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, composer, updateChangedFlags, this.f$6);
        return Unit.INSTANCE;
    }
}
