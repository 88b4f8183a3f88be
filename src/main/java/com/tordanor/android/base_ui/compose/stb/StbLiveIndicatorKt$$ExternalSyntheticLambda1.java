/*
 * Captures a target and two longs, then replays one of three composable calls chosen by
 * $r8$classId, each given the Composer from invoke and updateChangedFlags(1).
 */
package com.tordanor.android.base_ui.compose.stb;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;

import coil3.util.MimeTypeMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class StbLiveIndicatorKt$$ExternalSyntheticLambda1 implements Function2 {
    // Selects which composable this lambda invokes.
    public final int $r8$classId;
    public final Object f$0;
    public final long f$1;
    public final long f$2;

    /**
     * classId must match target's type: 0 needs a Modifier, 1 or any other value a String, or
     * invoke throws ClassCastException.
     */
    public StbLiveIndicatorKt$$ExternalSyntheticLambda1(int flags, int classId, long firstValue, long secondValue, Object target) {
        this.$r8$classId = classId;
        this.f$0 = target;
        this.f$1 = firstValue;
        this.f$2 = secondValue;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Values other than 0 and 1 all reach the default branch.
        switch (this.$r8$classId) {
            case 0:
                ((Integer) changedArg).getClass();
                int updateChangedFlags = Updater.updateChangedFlags(1);
                StbTypeKt.StbLiveIndicatorTitleType_RIQooxk((Modifier) this.f$0, this.f$1, this.f$2, (Composer) composerArg, updateChangedFlags);
                return Unit.INSTANCE;
            case 1:
                ((Integer) changedArg).getClass();
                // Both longs go through in stored order, f$1 then f$2, in every branch.
                StbErrorComponentKt.StbErrorComponentStrip_1wkBAMs((String) this.f$0, this.f$1, this.f$2, (Composer) composerArg, Updater.updateChangedFlags(1));
                return Unit.INSTANCE;
            default:
                ((Integer) changedArg).getClass();
                // classId 2, or any value above 1, ends here with f$0 read as a String.
                MimeTypeMap.MobileCatchupProgrammeCard((String) this.f$0, this.f$1, this.f$2, (Composer) composerArg, Updater.updateChangedFlags(1));
                return Unit.INSTANCE;
        }
    }
}
