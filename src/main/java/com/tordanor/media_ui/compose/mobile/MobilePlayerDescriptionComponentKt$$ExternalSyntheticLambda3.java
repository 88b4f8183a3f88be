/*
 * Stores every argument of MobilePipActivityKt.MobilePlayerDescriptionComponent so the component
 * can be run again later with the same inputs. The constructor captures them once in final fields.
 * invoke takes a Composer and an Integer, ignores the Integer's value, and calls the component
 * with the stored arguments and adjusted changed flags, then returns Unit.
 */
package com.tordanor.media_ui.compose.mobile;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;

import com.tordanor.media_ui.compose.StbPLayerExtendedStateController;
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler;
import com.tordanor.media_ui.compose.mobile.player_buttons.PlayerButtonsFeatureParams;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MobilePlayerDescriptionComponentKt$$ExternalSyntheticLambda3 implements Function2 {
    public final Modifier modifier;
    public final MobilePlayerStateHandler handler;
    public final StbPLayerExtendedStateController controller;
    public final Function0 onBackClick;
    public final PlayerButtonsFeatureParams params;
    public final Function0 onSettingsClick;
    public final Function0 onDismiss;
    public final boolean isCompact;
    public final boolean isLandscape;
    public final int changed;

    public MobilePlayerDescriptionComponentKt$$ExternalSyntheticLambda3(Modifier modifier, MobilePlayerStateHandler mobilePlayerStateHandler, StbPLayerExtendedStateController stbPLayerExtendedStateController, Function0 onBackClick, PlayerButtonsFeatureParams playerButtonsFeatureParams, Function0 onSettingsClick, Function0 onDismiss, boolean isCompact, boolean isLandscape, int changed) {
        this.modifier = modifier;
        this.handler = mobilePlayerStateHandler;
        this.controller = stbPLayerExtendedStateController;
        this.onBackClick = onBackClick;
        this.params = playerButtonsFeatureParams;
        this.onSettingsClick = onSettingsClick;
        this.onDismiss = onDismiss;
        this.isCompact = isCompact;
        this.isLandscape = isLandscape;
        this.changed = changed;
    }

    @Override
	public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The lowest bit of the captured flags is set before Updater.updateChangedFlags turns them
        // into the component's last argument; for changed 4, the input passed is 5.
        int updateChangedFlags = Updater.updateChangedFlags(this.changed | 1);
        // The arguments must stay in the component's parameter order, with the Composer just
        // before the flags.
        MobilePipActivityKt.MobilePlayerDescriptionComponent(this.modifier, this.handler, this.controller, this.onBackClick, this.params, this.onSettingsClick, this.onDismiss, this.isCompact, this.isLandscape, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
