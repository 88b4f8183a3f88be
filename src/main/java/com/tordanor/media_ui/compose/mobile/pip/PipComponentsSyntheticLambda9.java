/*
 * Runs one of several player composables again with three captured arguments when Compose calls it
 * with a Composer. The constructor that takes an int and three objects stores the arguments as
 * first, second and third, in the order each target expects. The second constructor fixes the id
 * to 8 and stores its arguments in a shuffled order, so that invoke can cast them back for
 * StbPlayerControlsBottomPlaylist. invoke switches on classId, casts the fields to the parameter
 * types of that composable and passes a fixed flag value through updateChangedFlags. It always
 * returns Unit.
 */
package com.tordanor.media_ui.compose.mobile.pip;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;

import com.tordanor.android.base_core.domain.BaseIdEntity;
import com.tordanor.android.base_core.paging.PagingSource;
import com.tordanor.media_ui.compose.mobile.MobilePipActivityKt;
import com.tordanor.media_ui.compose.mobile.MobilePlayerBottomComponentKt;
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler;
import com.tordanor.media_ui.compose.mobile.controllers.VisibilityState;
import com.tordanor.media_ui.compose.mobile.extended_components.settings.MobilePlayerSettingsExtendedKt;
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler;
import com.tordanor.media_ui.compose.stb.common.StbOnDemandPlayerPlaylistContentKt;
import com.tordanor.media_ui.compose.stb.player_ui.StbPlayerDefaultKt;
import com.tordanor.media_ui.compose.stb.player_ui.bottom_controls.StbPlayerControlsBottomAdsKt;
import com.tordanor.media_ui.players.exo_media3.AdsSkipType;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.reflect.KFunction;

// Recomposition restart block; classId picks which composable is invoked again.
public final class PipComponentsSyntheticLambda9 implements Function2 {
    /**
     * Selects the branch in invoke. Ids 0 to 7 map to separate composables, and any other value,
     * including 8, runs the default branch.
     */
    public final int classId;
    /**
     * The three fields are held untyped and each branch casts them. A value of the wrong type for
     * its classId fails with ClassCastException only when invoke runs.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public PipComponentsSyntheticLambda9(int unused, int classId, Object first, Object second, Object third) {
        this.classId = classId;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        switch (classId) {
            case 0:
                PipComponentsKt.PipPlayerSeekBarComponent((PipPlayerHandler) first, (Modifier) second,
                        (VisibilityState) third, composer, Updater.updateChangedFlags(1));
                return Unit.INSTANCE;
            // Cases 1 and 7 mirror each other. They take a mobile or an STB handler, a Skippable
            // ad type and a Function0, and both use the same flag constant.
            case 1:
                MobilePlayerBottomComponentKt.MobilePlayerAdsCircularTimer((MobilePlayerStateHandler) first,
                        (AdsSkipType.Skippable) second, (Function0) third, composer, Updater.updateChangedFlags(385));
                return Unit.INSTANCE;
            case 2:
                MobilePipActivityKt.MobilePlayerSeekBarComponent((MobilePlayerStateHandler) first, (Modifier) second,
                        (VisibilityState) third, composer, Updater.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 3:
                // Case 3 takes a KFunction reference first and a String last, unlike the
                // handler-first layout of most other cases.
                MobilePipActivityKt.MobileTrailerScreen((KFunction) first, (Function0) second, (String) third,
                        composer, Updater.updateChangedFlags(49));
                return Unit.INSTANCE;
            case 4:
                MobilePlayerSettingsExtendedKt.MobilePlayerSettingsExtended((MobilePlayerStateHandler) first,
                        (KFunction) second, (Function1) third, composer, Updater.updateChangedFlags(385));
                return Unit.INSTANCE;
            case 5:
                StbOnDemandPlayerPlaylistContentKt.StbOnDemandPlayerPlaylistContent((PagingSource) first,
                        (BaseIdEntity) second, (Function1) third, composer, Updater.updateChangedFlags(385));
                return Unit.INSTANCE;
            case 6:
                StbPlayerDefaultKt.StbPlayerBaseInfoNew((String) first, (String) second, (Function2) third, composer,
                        Updater.updateChangedFlags(49));
                return Unit.INSTANCE;
            case 7:
                StbPlayerControlsBottomAdsKt.StbPlayerAdsCircularTimer((StbPlayerStateHandler) first,
                        (AdsSkipType.Skippable) second, (Function0) third, composer, Updater.updateChangedFlags(385));
                return Unit.INSTANCE;
            // Reached for id 8. Here first holds the Function3 and second the Modifier, which
            // matches how the four-argument constructor stores them.
            default:
                StbPlayerControlsBottomAdsKt.StbPlayerControlsBottomPlaylist((Modifier) second, (Function3) first,
                        (StbPlayerStateHandler) third, composer, Updater.updateChangedFlags(1));
                return Unit.INSTANCE;
        }
    }

    // Restart block for StbPlayerControlsBottomPlaylist
    public PipComponentsSyntheticLambda9(Modifier modifier, Function3 function, StbPlayerStateHandler handler,
            int unused) {
        // Id 8 has no case label, so it lands in the default branch. The modifier goes to second
        // and the function to first to fit that branch's casts.
        classId = 8;
        second = modifier;
        first = function;
        third = handler;
    }
}
