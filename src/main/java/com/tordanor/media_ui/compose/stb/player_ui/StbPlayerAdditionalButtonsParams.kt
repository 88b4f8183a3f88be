/*
 * Bundles what the STB player's additional buttons receive: settings and subtitle flags, a
 * key-event modifier, a state function reference, the player state handler and optional feature
 * params. hashCode and toString are written by hand so that a constant false focus flag sits
 * between isNeedBlockedButtons and playerStateHandler.
 */
package com.tordanor.media_ui.compose.stb.player_ui

import androidx.compose.ui.Modifier

import com.tordanor.android.base_ui.compose.object_style_player.InternalFeatureParams
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler

import kotlin.reflect.KFunction

data class StbPlayerAdditionalButtonsParams(
    val isSettingsEnabled: Boolean,
    val extendedStateFunc: KFunction<*>,
    val keyEventsMod: Modifier,
    val isNeedBlockedButtons: Boolean,
    val playerStateHandler: StbPlayerStateHandler,
    val internalFeatureParams: InternalFeatureParams?,
    val isSubsEnabled: Boolean,
) {
    // Buttons are never focused by default, so that flag is always false in the hash and the text form.
    override fun hashCode(): Int {
        // Folds the fields with the usual 31 multiplier in declaration order, with the constant
        // flag in fifth place.
        var result = isSettingsEnabled.hashCode()
        result = result * 31 + extendedStateFunc.hashCode()
        result = result * 31 + keyEventsMod.hashCode()
        result = result * 31 + isNeedBlockedButtons.hashCode()
        // Always adds false.hashCode() (1237 on the JVM), so it never differs between instances.
        result = result * 31 + false.hashCode()
        result = result * 31 + playerStateHandler.hashCode()
        // A null internalFeatureParams contributes 0.
        result = result * 31 + (internalFeatureParams?.hashCode() ?: 0)
        result = result * 31 + isSubsEnabled.hashCode()
        return result
    }

    override fun toString(): String {
        return "StbPlayerAdditionalButtonsParams(isSettingsEnabled=$isSettingsEnabled, extendedStateFunc=$extendedStateFunc, keyEventsMod=$keyEventsMod, isNeedBlockedButtons=$isNeedBlockedButtons, isButtonsFocusedByDefault=false, playerStateHandler=$playerStateHandler, internalFeatureParams=$internalFeatureParams, isSubsEnabled=$isSubsEnabled)"
    }
}
