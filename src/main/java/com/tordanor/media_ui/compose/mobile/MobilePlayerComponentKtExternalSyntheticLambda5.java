/*
 * Wraps a call to MobilePipActivityKt.MobilePlayerComponentContent as a Function2 that takes a
 * Composer and an Int of flags, holding every argument the composable needs. The first constructor
 * sets classId 0: its body asks the composer whether the group should run and otherwise skips it.
 * The second constructor, told apart by its extra int parameter, sets classId 1: its body calls
 * the composable directly with changed flags from a fixed value. Both paths forward the same ten
 * captured values in the same order, so the fields must stay in the composable's parameter order.
 */
package com.tordanor.media_ui.compose.mobile;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;

import com.tordanor.media_ui.compose.StbPLayerExtendedStateController;
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler;
import com.tordanor.media_ui.compose.mobile.player_buttons.PlayerButtonsFeatureParams;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

/**
 * Instances do not change after construction, so repeated invocations pass the same captured
 * values each time.
 */
public final class MobilePlayerComponentKtExternalSyntheticLambda5 implements Function2 {
    /**
     * Holds 0 or 1, as set by the constructor used. Any value other than 0 takes the default
     * branch of invoke.
     */
    public final int classId;
    public final Modifier modifier;
    public final MobilePlayerStateHandler playerStateHandler;
    public final StbPLayerExtendedStateController extendedStateController;
    public final Function0 onBack;
    public final Function4 onPlayerSelect;
    public final PlayerButtonsFeatureParams playerButtonsParams;
    public final Function0 generalJetpackPlayer;
    public final boolean tabletMode;
    public final Function0 onSwitchMultiContainerMode;
    public final Function1 onSwitchNeedStartAtInitPosition;

    /**
     * Builds the classId 0 form, whose invoke lets the composer decide whether the content runs.
     */
    public MobilePlayerComponentKtExternalSyntheticLambda5(
        Modifier modifier,
        MobilePlayerStateHandler playerStateHandler,
        StbPLayerExtendedStateController extendedStateController,
        Function0 onBack,
        Function4 onPlayerSelect,
        PlayerButtonsFeatureParams playerButtonsParams,
        Function0 generalJetpackPlayer,
        boolean tabletMode,
        Function0 onSwitchMultiContainerMode,
        Function1 onSwitchNeedStartAtInitPosition) {
        this.classId = 0;
        this.modifier = modifier;
        this.playerStateHandler = playerStateHandler;
        this.extendedStateController = extendedStateController;
        this.onBack = onBack;
        this.onPlayerSelect = onPlayerSelect;
        this.playerButtonsParams = playerButtonsParams;
        this.generalJetpackPlayer = generalJetpackPlayer;
        this.tabletMode = tabletMode;
        this.onSwitchMultiContainerMode = onSwitchMultiContainerMode;
        this.onSwitchNeedStartAtInitPosition = onSwitchNeedStartAtInitPosition;
    }

    /**
     * Builds the classId 1 form. Its invoke gets its changed flags from a fixed base value passed
     * to updateChangedFlags rather than from this parameter.
     */
    public MobilePlayerComponentKtExternalSyntheticLambda5(
        Modifier modifier,
        MobilePlayerStateHandler playerStateHandler,
        StbPLayerExtendedStateController extendedStateController,
        Function0 onBack,
        Function4 onPlayerSelect,
        PlayerButtonsFeatureParams playerButtonsParams,
        Function0 generalJetpackPlayer,
        boolean tabletMode,
        Function0 onSwitchMultiContainerMode,
        Function1 onSwitchNeedStartAtInitPosition,
        int changed) {
        this.classId = 1;
        this.modifier = modifier;
        this.playerStateHandler = playerStateHandler;
        this.extendedStateController = extendedStateController;
        this.onBack = onBack;
        this.onPlayerSelect = onPlayerSelect;
        this.playerButtonsParams = playerButtonsParams;
        this.generalJetpackPlayer = generalJetpackPlayer;
        this.tabletMode = tabletMode;
        this.onSwitchMultiContainerMode = onSwitchMultiContainerMode;
        this.onSwitchNeedStartAtInitPosition = onSwitchNeedStartAtInitPosition;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArgument, Object flagsArgument) {
        switch (this.classId) {
            case 0: {
                Composer composer = (Composer) composerArgument;
                // The cast unboxes the flags, so a null or non-Integer argument throws here.
                int flags = (Integer) flagsArgument;
                // changed is false only when the two low bits are binary 10. For example, flags 2
                // gives changed false and forceFlag 0, flags 3 gives changed true and forceFlag 1,
                // and flags 0 gives changed true and forceFlag 0.
                boolean changed = (flags & 3) != 2;
                int forceFlag = flags & 1;
                // shouldExecute is called on ComposerImpl, so the composer passed in must be that
                // class.
                ComposerImpl composerImpl = (ComposerImpl) composer;
                // When shouldExecute is true, the content is composed with the captured values.
                // Otherwise skipToGroupEnd skips the rest of this group and keeps what it produced
                // before.
                if (composerImpl.shouldExecute(forceFlag, changed)) {
                    MobilePipActivityKt.MobilePlayerComponentContent(
                        this.modifier,
                        this.playerStateHandler,
                        this.extendedStateController,
                        this.onBack,
                        this.onPlayerSelect,
                        this.playerButtonsParams,
                        this.generalJetpackPlayer,
                        this.tabletMode,
                        this.onSwitchMultiContainerMode,
                        this.onSwitchNeedStartAtInitPosition,
                        composerImpl, 100663296);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) composerArgument;
                // This branch ignores the incoming flags argument and uses a fixed constant run
                // through updateChangedFlags.
                int updateChangedFlags = Updater.updateChangedFlags(100663297);
                MobilePipActivityKt.MobilePlayerComponentContent(
                    this.modifier,
                    this.playerStateHandler,
                    this.extendedStateController,
                    this.onBack,
                    this.onPlayerSelect,
                    this.playerButtonsParams,
                    this.generalJetpackPlayer,
                    this.tabletMode,
                    this.onSwitchMultiContainerMode,
                    this.onSwitchNeedStartAtInitPosition,
                    composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
