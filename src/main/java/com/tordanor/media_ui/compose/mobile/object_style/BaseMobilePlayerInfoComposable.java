/*
 * Runs one of three composables that each take two strings, picked by the $r8$classId value given
 * at construction. invoke casts its first argument to the Composer, passes the two captured
 * strings in order and returns Unit.
 */
package com.tordanor.media_ui.compose.mobile.object_style;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Updater;
import androidx.tracing.Trace;

import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileBundleCardKt;
import com.tordanor.android.settings_ui.presentation.mobile.compose.common.MobileSettingsControlsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class BaseMobilePlayerInfoComposable implements Function2 {
    public final int $r8$classId;
    public final String f$0;
    public final String f$1;

    /**
     * Only classId and the two strings are kept: first becomes f$0 and second becomes f$1.
     */
    public BaseMobilePlayerInfoComposable(int unusedArgument, int classId, String first, String second) {
        this.$r8$classId = classId;
        this.f$0 = first;
        this.f$1 = second;
    }

    @Override
    public final Object invoke(Object composerArgument, Object changedFlags) {
        // A value of 0 calls Trace.BaseMobilePlayerInfo and 1 calls
        // MobileBundleCardKt.MobileLockedVodCard. Every other value, negatives included, falls
        // through to MobileSettingsControlsKt.MobileSettingsInfoItem.
        switch (this.$r8$classId) {
            case 0: {
                Composer composer = (Composer) composerArgument;
                // Each branch passes the same flags, Updater.updateChangedFlags(1), whatever
                // invoke received as its second argument.
                int updateChangedFlags = Updater.updateChangedFlags(1);
                String first = this.f$0;
                Trace.BaseMobilePlayerInfo(first, this.f$1, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) composerArgument;
                int updateChangedFlags = Updater.updateChangedFlags(1);
                String first = this.f$0;
                MobileBundleCardKt.MobileLockedVodCard(first, this.f$1, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) composerArgument;
                int updateChangedFlags = Updater.updateChangedFlags(1);
                String first = this.f$0;
                MobileSettingsControlsKt.MobileSettingsInfoItem(first, this.f$1, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
