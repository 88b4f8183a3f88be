/*
 * Captures a Modifier, a string, a long, two ints and the changed and defaults masks. On invoke it
 * calls MobileButtonsKt.TextReserveR1B10Regular_BpUwfb0 again with them and the given Composer.
 */
package com.tordanor.android.base_ui.compose.mobile.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MobileTextComponentsKt$$ExternalSyntheticLambda3 implements Function2 {
    public final Modifier f$0;
    public final String f$1;
    public final long f$2;
    public final int f$3;
    public final int f$4;
    public final int f$6;
    public final int f$7;

    public MobileTextComponentsKt$$ExternalSyntheticLambda3(Modifier modifier, String str, long j, int i, int i1, int changed, int defaults) {
        this.f$0 = modifier;
        this.f$1 = str;
        this.f$2 = j;
        this.f$3 = i;
        this.f$4 = i1;
        this.f$6 = changed;
        this.f$7 = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Bit 0 of the stored changed mask is set before updateChangedFlags, so 2 becomes 3. The
        // defaults mask f$7 is passed unchanged as the last argument.
        int updateChangedFlags = Updater.updateChangedFlags(this.f$6 | 1);
        MobileButtonsKt.TextReserveR1B10Regular_BpUwfb0(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, composer, updateChangedFlags, this.f$7);
        return Unit.INSTANCE;
    }
}
