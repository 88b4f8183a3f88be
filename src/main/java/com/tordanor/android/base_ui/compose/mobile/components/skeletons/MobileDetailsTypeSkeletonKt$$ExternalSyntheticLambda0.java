/*
 * Packages one of two composable calls as a Function2 invoked with a Composer and an Integer; the
 * constructor chosen fixes $r8$classId, and invoke branches on it, forwarding the stored text,
 * action and flags.
 */
package com.tordanor.android.base_ui.compose.mobile.components.skeletons;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Updater;
import androidx.tracing.Trace;

import com.tordanor.android.settings_ui.presentation.mobile.compose.common.MobileSettingsControlsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MobileDetailsTypeSkeletonKt$$ExternalSyntheticLambda0 implements Function2 {
    // Selects which composable this lambda invokes.
    public final int $r8$classId;
    public final Function0 f$1;
    public final String f$0;
    public final int f$2;

    /**
     * Sets $r8$classId to 1, sending invoke to its default branch.
     */
    public MobileDetailsTypeSkeletonKt$$ExternalSyntheticLambda0(int flags, int marker, String text, Function0 action) {
        this.$r8$classId = 1;
        this.f$1 = action;
        this.f$0 = text;
        this.f$2 = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int classId = this.$r8$classId;
        // A null changedArg makes the next getClass call throw NullPointerException; its value is
        // otherwise unused.
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        switch (classId) {
            case 0:
                // Flags of 6 in f$2 become updateChangedFlags(7), because the lowest bit is forced
                // on.
                Trace.MobileDetailsVerticalTypeSkeleton(this.f$0, this.f$1, composer, Updater.updateChangedFlags(this.f$2 | 1));
                return Unit.INSTANCE;
            default:
                // Here f$2 is a plain argument, and the flags passed are always
                // updateChangedFlags(1).
                MobileSettingsControlsKt.MoengageNotificationItem(this.f$1, this.f$0, this.f$2, composer, Updater.updateChangedFlags(1));
                return Unit.INSTANCE;
        }
    }

    /**
     * Sets $r8$classId to 0, selecting the skeleton call.
     */
    public MobileDetailsTypeSkeletonKt$$ExternalSyntheticLambda0(int flags, String text, Function0 action) {
        this.$r8$classId = 0;
        this.f$0 = text;
        this.f$1 = action;
        this.f$2 = flags;
    }
}
