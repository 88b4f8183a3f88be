/*
 * Builds the guest version of the mobile settings screen. A full-size box holds a column with a
 * sign-in entry, then the settings and about entries. When the isNoraGo config flag is set, a
 * change PID text button is laid over the bottom centre, raised by the bottom bar padding.
 * Navigation leaves in two ways: settings and about pass a SettingsDomainState to changeScreen,
 * while sign-in and change PID first reset the player and then send a BrainAction to onAction.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.MobileComponentsBlock
import com.tordanor.android.base_ui.compose.mobile.components.MobileComponentsDivider
import com.tordanor.android.base_ui.utils.MobileScreenColumnLayout
import com.tordanor.android.settings_core.InternalGlobalStates
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_ui.presentation.mobile.compose.common.ActionTextButton
import com.tordanor.android.settings_ui.presentation.mobile.compose.common.MobileSettingsClickItem
import com.tordanor.android.settings_ui.presentation.mobile.compose.common.MobileSettingsClickItemState
import com.tordanor.android.settings_ui.presentation.mobile.compose.common.getBottomBarPadding

/**
 * Guest settings screen: a column layout with the sign-in and settings blocks, and for NoraGo
 * builds a change PID button aligned to the bottom.
 */
@Composable
fun MobileSettingsGuest(changeScreen: (SettingsDomainState) -> Unit, onAction: (Action) -> Unit, exitPip: () -> Unit) {
    // The padding is read before the box, so the bottom button sits clear of the bottom bar.
    val bottomBarPadding = getBottomBarPadding()
    Box(Modifier.fillMaxSize()) {
        MobileScreenColumnLayout {
            MobileSettingsLoginItemsBlock(onAction)
            MobileSettingsSettingsItemsBlock(changeScreen)
        }
        // The change PID button is only shown for NoraGo builds
        if (AppConfigProvider.config.isNoraGo) {
            val controller = LocalMediaController.current
            // The click handler is remembered with controller and onAction as keys, so it is
            // rebuilt only when one of them changes. exitPip is captured from the pass that built
            // it.
            val onClick = remember(controller, onAction) {
                {
                    // The player is reset and picture-in-picture is left before the provider
                    // change action is sent.
                    controller.resetPlayerIfNeed(false, true, false)
                    exitPip()
                    onAction(BrainAction.ChangeProviderAction)
                }
            }
            // Because the button is aligned inside the box, it overlaps the column instead of
            // following it.
            ActionTextButton(
                Modifier.align(Alignment.BottomCenter).padding(bottom = bottomBarPadding).semantics { },
                LocalAppLocalizator.current.engine.translateById(R.string.change_pid),
                onClick,
            )
        }
    }
}

/** The guest's sign-in entry: the player stops before the app core opens sign-in. */
@Composable
fun MobileSettingsLoginItemsBlock(onAction: (Action) -> Unit) {
    val controller = LocalMediaController.current
    MobileComponentsBlock {
        // This click lambda is created anew on each composition, unlike the remembered handler in
        // the guest screen.
        MobileSettingsClickItem(
            onClick = {
                controller.resetPlayerIfNeed(false, true, false)
                onAction(BrainAction.SignRegAction)
            },
            staticText = LocalAppLocalizator.current.engine.translateById(R.string.sign_in),
        )
    }
}

/** The guest's settings and about entries, as in the signed-in main list. */
@Composable
fun MobileSettingsSettingsItemsBlock(changeScreen: (SettingsDomainState) -> Unit) {
    MobileComponentsBlock {
        // Each entry passes its own state to changeScreen on click. The settings entry leads to
        // the main global settings state and the about entry to a new About state.
        MobileSettingsClickItemState(
            onClick = changeScreen,
            action = SettingsDomainState.GlobalScreen(InternalGlobalStates.Main),
            staticText = LocalAppLocalizator.current.engine.translateById(R.string.settings),
        )
        MobileComponentsDivider()
        MobileSettingsClickItemState(
            onClick = changeScreen,
            action = SettingsDomainState.About(),
            staticText = LocalAppLocalizator.current.engine.translateById(R.string.about),
        )
    }
}
