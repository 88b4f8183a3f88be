/*
 * Holds the arguments of one of seven Compose function calls in a Function2 and makes that call
 * when invoked with a Composer. Each constructor fixes $r8$classId and spreads its arguments over
 * the four object slots and f$5. invoke casts the slots back according to the id, so the type held
 * in a slot depends on which constructor built the instance.
 */
package com.tordanor.media_ui.compose.stb.player_ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.sqlite.SQLite;
import com.tordanor.media_ui.compose.stb.settings.StbPlayerSubsSettingsKt;

import com.tordanor.android.base_core.domain.BaseSubsSetting;
import com.tordanor.android.base_core.domain.CustomSubsSetting;
import com.tordanor.android.base_ui.compose.common.entity.ListDto;
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController;
import com.tordanor.media_ui.compose.entity.InnerCustomSubsState;
import com.tordanor.media_ui.compose.stb.StbControlsState;
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler;
import com.tordanor.media_ui.compose.stb.player_ui.bottom_controls.StbPlayerControlsButtonsKt;
import com.tordanor.media_ui.compose.stb.settings.StbSettingsSubtitleComponentKt;
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KFunction;

import unnamed.StbVodComponentsKt;

// Recomposition restart lambdas of several composables; $r8$classId selects which one is invoked.
public final class StbPlayerPreviewBoxKt$$ExternalSyntheticLambda11 implements Function2 {
    /**
     * Values 0 through 5 select their own case. Any other value, including the 6 set by the last
     * constructor, runs the default branch.
     */
    public final int $r8$classId;
    /**
     * f$0 to f$3 have no fixed type; invoke reads them with the casts of the branch for the stored
     * id.
     */
    public final Object f$0;
    public final Object f$1;
    public final Object f$2;
    public final Object f$3;
    /**
     * The changed mask captured at construction. Most branches pass it with its lowest bit set, so
     * 4 becomes 5.
     */
    public final int f$5;

    /**
     * Id 1: the modifier goes to f$2, the Function0 to f$0 and the text to f$3.
     */
    public StbPlayerPreviewBoxKt$$ExternalSyntheticLambda11(Modifier modifier, int changed, Function0 function0, KFunction kFunction, String text, int flags) {
        this.$r8$classId = 1;
        this.f$2 = modifier;
        this.f$5 = changed;
        this.f$0 = function0;
        this.f$1 = kFunction;
        this.f$3 = text;
    }

    /**
     * Builds ids 2 and 3, the only branches that read a FocusRequester from f$3. The id comes from
     * the caller and is stored as given.
     */
    public StbPlayerPreviewBoxKt$$ExternalSyntheticLambda11(Modifier modifier, Object first, Object second, FocusRequester focusRequester, int changed, int classId) {
        this.$r8$classId = classId;
        this.f$2 = modifier;
        this.f$0 = first;
        this.f$1 = second;
        this.f$3 = focusRequester;
        this.f$5 = changed;
    }

    /**
     * Id 5: the Function0 is stored in f$2 and the Function1 in f$3, the same arrangement that
     * case 5 reads back.
     */
    public StbPlayerPreviewBoxKt$$ExternalSyntheticLambda11(ListDto listDto, BaseSubsSetting baseSubsSetting, Function1 function1, Function0 function0, int changed) {
        this.$r8$classId = 5;
        this.f$0 = listDto;
        this.f$1 = baseSubsSetting;
        this.f$3 = function1;
        this.f$2 = function0;
        this.f$5 = changed;
    }

    /**
     * Id 4: the Function0 is in f$1 and the settings are in f$2, matching the casts in case 4.
     */
    public StbPlayerPreviewBoxKt$$ExternalSyntheticLambda11(InnerCustomSubsState innerCustomSubsState, Function1 function1, Function0 function0, CustomSubsSetting customSubsSetting, int changed) {
        this.$r8$classId = 4;
        this.f$0 = innerCustomSubsState;
        this.f$3 = function1;
        this.f$1 = function0;
        this.f$2 = customSubsSetting;
        this.f$5 = changed;
    }

    /**
     * Id 0: the slots follow the parameter order, matching case 0.
     */
    public StbPlayerPreviewBoxKt$$ExternalSyntheticLambda11(ExoPlayerMedia3 player, KFunction kFunction, Modifier modifier, Function1 function1, int changed) {
        this.$r8$classId = 0;
        this.f$0 = player;
        this.f$1 = kFunction;
        this.f$2 = modifier;
        this.f$3 = function1;
        this.f$5 = changed;
    }

    /**
     * Id 6 has no case of its own, so the default branch reads this layout.
     */
    public StbPlayerPreviewBoxKt$$ExternalSyntheticLambda11(Function1 function1, Function0 function0, CustomSubsSetting customSubsSetting, Function1 secondFunction1, int changed) {
        this.$r8$classId = 6;
        this.f$3 = function1;
        this.f$0 = function0;
        this.f$1 = customSubsSetting;
        this.f$2 = secondFunction1;
        this.f$5 = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object changed) {
        switch (this.$r8$classId) {
            case 0:
                StbPlayerDefaultKt.StbSmallPlayerPreviewBox((ExoPlayerMedia3) this.f$0, (KFunction) this.f$1, (Modifier) this.f$2, (Function1) this.f$3, (Composer) composer, Updater.updateChangedFlags(this.f$5 | 1));
                return Unit.INSTANCE;
            case 1:
                // Here f$5 is passed as a plain int argument after the modifier, and the changed
                // flags are a constant rather than f$5 | 1.
                StbVodComponentsKt.MobilePlayerButtonNew((Modifier) this.f$2, this.f$5, (Function0) this.f$0, (KFunction) this.f$1, (String) this.f$3, (Composer) composer, Updater.updateChangedFlags(14355841));
                return Unit.INSTANCE;
            case 2:
                StbPlayerControlsButtonsKt.StbPlayerControlsRewindButtonsContainerNew((Modifier) this.f$2, (StbPlayerStateHandler) this.f$0, (StbPLayerExtendedStateController) this.f$1, (FocusRequester) this.f$3, (Composer) composer, Updater.updateChangedFlags(this.f$5 | 1));
                return Unit.INSTANCE;
            case 3:
                SQLite.StbPlayerControlsTop((Modifier) this.f$2, (StbControlsState) this.f$0, (StbPlayerStateHandler) this.f$1, (FocusRequester) this.f$3, (Composer) composer, Updater.updateChangedFlags(this.f$5 | 1));
                return Unit.INSTANCE;
            case 4:
                StbPlayerSubsSettingsKt.StbSettingsCustomSubsMainState((InnerCustomSubsState) this.f$0, (Function1) this.f$3, (Function0) this.f$1, (CustomSubsSetting) this.f$2, (Composer) composer, Updater.updateChangedFlags(this.f$5 | 1));
                return Unit.INSTANCE;
            case 5:
                StbPlayerSubsSettingsKt.StbSubsSettingsItemsList((ListDto) this.f$0, (BaseSubsSetting) this.f$1, (Function1) this.f$3, (Function0) this.f$2, (Composer) composer, Updater.updateChangedFlags(this.f$5 | 1));
                return Unit.INSTANCE;
            default:
                StbSettingsSubtitleComponentKt.StbCustomSubtitlesSettingsComponent((Function1) this.f$3, (Function0) this.f$0, (CustomSubsSetting) this.f$1, (Function1) this.f$2, (Composer) composer, Updater.updateChangedFlags(this.f$5 | 1));
                return Unit.INSTANCE;
        }
    }
}
