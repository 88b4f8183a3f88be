/*
 * Function2 that takes a Composer, forwards its four captured values to
 * StbTvPlayerCombinedInfoEpgKt.StbTvPlayerInfoEpgEpgSkeleton_942rkJo and then returns Unit. The
 * modifier, count and two float sizes are fixed at construction, so every invocation passes the
 * same inputs.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.player.combined_info;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class StbTvPlayerInfoEpgSkeletonKt$$ExternalSyntheticLambda2 implements Function2 {
    public final Modifier modifier;
    public final int count;
    public final float firstDp;
    public final float secondDp;
    
    // The last argument is accepted but not used.
    public StbTvPlayerInfoEpgSkeletonKt$$ExternalSyntheticLambda2(final Modifier modifier, final int count, final float firstDp, final float secondDp, final int unused) {
        this.modifier = modifier;
        this.count = count;
        this.firstDp = firstDp;
        this.secondDp = secondDp;
    }
    
    @Override
    public final Object invoke(final Object composerArg, final Object changedArg) {
        Composer composer = (Composer) composerArg;
        // The changed flags come from a fixed constant run through Updater.updateChangedFlags; the
        // changedArg given to invoke is never read.
        int updateChangedFlags = Updater.updateChangedFlags(3079);
        StbTvPlayerCombinedInfoEpgKt.StbTvPlayerInfoEpgEpgSkeleton_942rkJo(modifier, count, firstDp, secondDp, composer,
                updateChangedFlags);
        return Unit.INSTANCE;
    }
}
