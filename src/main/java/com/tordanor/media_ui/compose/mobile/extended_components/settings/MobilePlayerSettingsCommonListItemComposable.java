/*
 * Holds the arguments of one MobilePlayerSettingsCommonListItem call so that Compose can run it
 * again as a two-argument function. invoke receives the Composer and recomputes the changed flags
 * from the captured ones. It then passes every captured value on in constructor order and returns
 * Unit.
 */
package com.tordanor.media_ui.compose.mobile.extended_components.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Updater;
import androidx.work.WorkManager;

import com.tordanor.android.base_core.domain.media.Track;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MobilePlayerSettingsCommonListItemComposable implements Function2 {
    public final Function0 f$0;
    public final int f$1;
    public final Track f$2;
    public final Integer f$3;
    public final String f$4;
    public final boolean f$5;
    public final int f$6;
    public final int f$7;

    public MobilePlayerSettingsCommonListItemComposable(Function0 action, int intValue, Track track, Integer boxedValue, String text, boolean flag, int changed, int defaults) {
        this.f$0 = action;
        this.f$1 = intValue;
        this.f$2 = track;
        this.f$3 = boxedValue;
        this.f$4 = text;
        this.f$5 = flag;
        this.f$6 = changed;
        this.f$7 = defaults;
    }

    @Override
    public final Object invoke(Object composer, Object changedFlags) {
        // Bit 0 of the captured flags is forced on before Updater.updateChangedFlags normalizes
        // them. The changedFlags argument of invoke is not read, so only the captured f$6 shapes
        // the result.
        int updateChangedFlags = Updater.updateChangedFlags(this.f$6 | 1);
        Function0 action = this.f$0;
        WorkManager.MobilePlayerSettingsCommonListItem(action, this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, (Composer) composer, updateChangedFlags, this.f$7);
        return Unit.INSTANCE;
    }
}
