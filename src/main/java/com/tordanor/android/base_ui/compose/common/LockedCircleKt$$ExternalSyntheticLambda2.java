/*
 * Replays one of two composable calls. $r8$classId, fixed by whichever constructor ran, picks the
 * branch in invoke: 0 calls TwilightCircle_kHDZbjc, any other value calls
 * IconResScreenHintWithBg_ziNgDLE.
 */
package com.tordanor.android.base_ui.compose.common;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Updater;

import com.tordanor.media_ui.compose.stb.player_ui.StbPlayerActionScreenHintKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LockedCircleKt$$ExternalSyntheticLambda2 implements Function2 {
    public final int $r8$classId;
    public final float f$0;
    public final int f$1;

    /**
     * This constructor sets $r8$classId to 0 and stores the float with the caller's changed mask
     * in f$1.
     */
    public LockedCircleKt$$ExternalSyntheticLambda2(float f, int changed) {
        this.$r8$classId = 0;
        this.f$0 = f;
        this.f$1 = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int classId = this.$r8$classId;
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        switch (classId) {
            case 0:
                // Bit 0 of the stored mask is set before updateChangedFlags, so for example f$1 =
                // 4 is passed in as 5.
                int updateChangedFlags = Updater.updateChangedFlags(this.f$1 | 1);
                EventTimerKt.TwilightCircle_kHDZbjc(this.f$0, composer, updateChangedFlags);
                return Unit.INSTANCE;
            default:
                int updateChangedFlags2 = Updater.updateChangedFlags(1);
                StbPlayerActionScreenHintKt.IconResScreenHintWithBg_ziNgDLE(this.f$1, this.f$0, composer, updateChangedFlags2);
                return Unit.INSTANCE;
        }
    }

    /**
     * This constructor sets $r8$classId to 1. Here f$1 holds the int argument, which invoke passes
     * first to IconResScreenHintWithBg_ziNgDLE, and the flags come from the constant 1.
     */
    public LockedCircleKt$$ExternalSyntheticLambda2(int i, float f, int changed) {
        this.$r8$classId = 1;
        this.f$1 = i;
        this.f$0 = f;
    }
}
