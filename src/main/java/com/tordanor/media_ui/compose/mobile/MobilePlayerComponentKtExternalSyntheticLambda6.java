/*
 * Puts off a call to one of two composables behind a Function2 of a Composer and flags, picked by
 * classId. classId 0 calls MobilePipActivityKt.MobilePlayerComponent, and classId 1 calls
 * StbPlayerControlsBottomAdsKt.StbPlayerControlsBottomInfoTypeInternal. Each constructor stores
 * its arguments in shared, loosely typed fields, and invoke casts them back to the types its
 * branch needs. So a field's meaning depends on which constructor built the instance. Both
 * branches ignore the incoming flags argument and derive their changed flags from stored values.
 */
package com.tordanor.media_ui.compose.mobile;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;

import com.tordanor.media_ui.compose.StbPLayerExtendedStateController;
import com.tordanor.media_ui.compose.mobile.player_buttons.PlayerButtonsFeatureParams;
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler;
import com.tordanor.media_ui.compose.stb.player_ui.bottom_controls.StbPlayerControlsBottomAdsKt;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlin.reflect.KFunction;

public final class MobilePlayerComponentKtExternalSyntheticLambda6 implements Function2 {
    public final int classId;
    /**
     * Holds the Modifier for classId 0 and the StbPlayerStateHandler for classId 1.
     */
    public final Object target;
    public final Function0 action;
    /**
     * Holds a KFunction for classId 0 and the first Function3 for classId 1.
     */
    public final Function function;
    public final Function1 callback;
    public final StbPLayerExtendedStateController controller;
    /**
     * Holds the Function4 player-select callback for classId 0 and the String text for classId 1.
     */
    public final Object payload;
    /**
     * Holds the PlayerButtonsFeatureParams for classId 0 and the second Function3 for classId 1.
     */
    public final Object options;
    public final boolean flag;
    /**
     * Holds the extra Function0 for classId 0 and the first FocusRequester for classId 1.
     */
    public final Object extra;
    public final boolean secondFlag;
    public final boolean thirdFlag;
    /**
     * Holds the Function1 result callback for classId 0 and the second FocusRequester for classId
     * 1.
     */
    public final Object listener;
    public final int changed;
    /**
     * For classId 0 it is passed on unchanged as the trailing defaults int. For classId 1 it goes
     * through updateChangedFlags as the second changed int.
     */
    public final int extraFlags;

    /**
     * This field mapping must match the casts in the classId 0 branch of invoke. A mismatch fails
     * with ClassCastException only when invoke runs, not during construction.
     */
    public MobilePlayerComponentKtExternalSyntheticLambda6(
        Modifier modifier,
        Function0 action,
        KFunction function,
        Function1 callback,
        StbPLayerExtendedStateController controller,
        Function4 onPlayerSelect,
        PlayerButtonsFeatureParams params,
        boolean flag,
        Function0 extraAction,
        boolean secondFlag,
        boolean thirdFlag,
        Function1 listener,
        int changed,
        int defaults) {
        this.classId = 0;
        this.target = modifier;
        this.action = action;
        this.function = function;
        this.callback = callback;
        this.controller = controller;
        this.payload = onPlayerSelect;
        this.options = params;
        this.flag = flag;
        this.extra = extraAction;
        this.secondFlag = secondFlag;
        this.thirdFlag = thirdFlag;
        this.listener = listener;
        this.changed = changed;
        this.extraFlags = defaults;
    }

    /**
     * Uses a different mapping: the first requester goes to extra and the second to listener,
     * matching the casts in the default branch.
     */
    public MobilePlayerComponentKtExternalSyntheticLambda6(
        StbPlayerStateHandler handler,
        StbPLayerExtendedStateController controller,
        FocusRequester requester,
        Function1 callback,
        Function3 function,
        FocusRequester secondRequester,
        boolean flag,
        String text,
        Function0 action,
        boolean secondFlag,
        Function3 secondFunction,
        boolean thirdFlag,
        int changed,
        int changed1) {
        this.classId = 1;
        this.target = handler;
        this.controller = controller;
        this.extra = requester;
        this.callback = callback;
        this.function = function;
        this.listener = secondRequester;
        this.flag = flag;
        this.payload = text;
        this.action = action;
        this.secondFlag = secondFlag;
        this.options = secondFunction;
        this.thirdFlag = thirdFlag;
        this.changed = changed;
        this.extraFlags = changed1;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArgument, Object flagsArgument) {
        switch (this.classId) {
            case 0: {
                Modifier modifier = (Modifier) this.target;
                KFunction kFunction = (KFunction) this.function;
                Function4 selectAction = (Function4) this.payload;
                PlayerButtonsFeatureParams buttonParams = (PlayerButtonsFeatureParams) this.options;
                Function0 extraAction = (Function0) this.extra;
                Function1 resultCallback = (Function1) this.listener;
                Composer composer = (Composer) composerArgument;
                // OR-ing with 1 sets the lowest bit of the stored changed value before
                // updateChangedFlags runs. For example, a stored 6 becomes 7, and a stored 7 stays
                // 7.
                int updateChangedFlags = Updater.updateChangedFlags(this.changed | 1);
                // Arguments follow the composable's parameter order, with the composer and the two
                // ints last. extraFlags is passed as it is.
                MobilePipActivityKt.MobilePlayerComponent(modifier, this.action, kFunction, this.callback, this.controller,
                    selectAction, buttonParams, this.flag, extraAction, this.secondFlag, this.thirdFlag, resultCallback,
                    composer, updateChangedFlags, this.extraFlags);
                return Unit.INSTANCE;
            }
            default: {
                StbPlayerStateHandler handler = (StbPlayerStateHandler) this.target;
                FocusRequester requester = (FocusRequester) this.extra;
                Function3 firstFunction = (Function3) this.function;
                FocusRequester secondRequester = (FocusRequester) this.listener;
                String text = (String) this.payload;
                Function3 secondFunction = (Function3) this.options;
                Composer composer = (Composer) composerArgument;
                int updateChangedFlags = Updater.updateChangedFlags(this.changed | 1);
                // Here extraFlags goes through updateChangedFlags without the OR with 1 that the
                // line above applies to changed.
                int updateChangedFlags1 = Updater.updateChangedFlags(this.extraFlags);
                StbPlayerControlsBottomAdsKt.StbPlayerControlsBottomInfoTypeInternal(handler, this.controller, requester,
                    this.callback, firstFunction, secondRequester, this.flag, text, this.action, this.secondFlag,
                    secondFunction, this.thirdFlag, composer, updateChangedFlags, updateChangedFlags1);
                return Unit.INSTANCE;
            }
        }
    }
}
