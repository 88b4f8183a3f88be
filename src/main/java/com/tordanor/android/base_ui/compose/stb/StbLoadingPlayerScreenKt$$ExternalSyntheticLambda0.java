/*
 * Lets Compose re-run a composable as a Function2 of (Composer, Integer), using the Modifier and
 * the two int masks stored at construction. The $r8$classId value picks the target: 0 runs
 * StbTypeKt.StbLoadingPlayerScreen, and any other value runs
 * MobileBaseVerticalRowsKt.GridLogoItem, each with the same stored arguments.
 */
package com.tordanor.android.base_ui.compose.stb;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;

import com.tordanor.android.base_ui.compose.mobile.components.rows.MobileBaseVerticalRowsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final /* synthetic */ class StbLoadingPlayerScreenKt$$ExternalSyntheticLambda0 implements Function2 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ Modifier f$0;
    public final /* synthetic */ int f$1;
    public final /* synthetic */ int f$2;

    public /* synthetic */ StbLoadingPlayerScreenKt$$ExternalSyntheticLambda0(Modifier modifier, int changed, int defaults, int classId) {
        this.$r8$classId = classId;
        this.f$0 = modifier;
        this.f$1 = changed;
        this.f$2 = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        ((Integer) changedObject).intValue();
        switch (this.$r8$classId) {
            case 0:
                // Bit 0 of the stored mask is set before Updater.updateChangedFlags, the same as
                // in the default branch, so both targets get identically prepared flags.
                int updateChangedFlags = Updater.updateChangedFlags(this.f$1 | 1);
                StbTypeKt.StbLoadingPlayerScreen(this.f$0, composer, updateChangedFlags, this.f$2);
                return Unit.INSTANCE;
            default:
                int updateChangedFlags2 = Updater.updateChangedFlags(this.f$1 | 1);
                MobileBaseVerticalRowsKt.GridLogoItem(this.f$0, composer, updateChangedFlags2, this.f$2);
                return Unit.INSTANCE;
        }
    }
}
