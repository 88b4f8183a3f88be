/*
 * Handles remote and keyboard keys across the app by matching their native key codes. Function
 * keys navigate to movies, guide, live or settings through the menu callback, F4 opens the system
 * wifi settings, Menu toggles the navigation bar and F11 starts the default channel. Each handled
 * key returns true on both press and release but acts only on key down, so its release never
 * reaches other handlers. Menu and F11 first check the main frame state and do nothing during
 * login, re-login or error, or on the login destination. Unmatched keys return false.
 */
package com.tordanor.android.ui_stb.mainframe.compose

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.KeyEvent.KEYCODE_F1
import android.view.KeyEvent.KEYCODE_F11
import android.view.KeyEvent.KEYCODE_F2
import android.view.KeyEvent.KEYCODE_F6
import android.widget.Toast

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType.Companion.KeyDown
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.main_frame.AppState
import com.tordanor.android.base_core.domain.main_frame.MainFrameAction
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController
import com.tordanor.android.ui_stb.mainframe.StbMainFrameViewModel
import com.tordanor.android.ui_stb.mainframe.StbSingleActivity

import kotlin.reflect.KFunction

class MainAppScreenGlobalKeyListener(
    private val menuClick: KFunction<*>,
    private val context: Context,
    private val appViewModel: StbMainFrameViewModel,
    private val navBarController: NavBarController,
) : (KeyEvent) -> Boolean {

    override fun invoke(keyEvent: KeyEvent): Boolean {
        // The upper 32 bits of a compose key hold the native key code
        val eventResult = when ((keyEvent.key.keyCode shr 32).toInt()) {
            // menuClick is held as a KFunction and cast to a one-argument action callback at every
            // use, so it must take exactly one MainFrameAction.
            KEYCODE_F1.toInt() -> {
                if (keyEvent.type == KeyDown) {
                    (menuClick as (MainFrameAction) -> Unit).invoke(
                        MainFrameAction.ColdNavigationAction(NavigationItems.MOVIES),
                    )
                }
                true
            }
            KEYCODE_F2.toInt() -> {
                if (keyEvent.type == KeyDown) {
                    (menuClick as (MainFrameAction) -> Unit).invoke(
                        MainFrameAction.ColdNavigationAction(NavigationItems.EPG),
                    )
                }
                true
            }
            (Key.Tv.keyCode shr 32).toInt() -> {
                if (keyEvent.type == KeyDown) {
                    (menuClick as (MainFrameAction) -> Unit).invoke(
                        MainFrameAction.ColdNavigationAction(NavigationItems.LIVE),
                    )
                }
                true
            }
            (Key.F4.keyCode shr 32).toInt() -> {
                if (keyEvent.type == KeyDown) {
                    // Assumes the context is the single activity; if no screen handles the wifi
                    // settings intent, a toast is shown instead of throwing.
                    val activity = context as StbSingleActivity
                    val mIntent = Intent(Settings.ACTION_WIFI_SETTINGS)
                    try {
                        activity.startActivity(mIntent)
                    } catch (e: ActivityNotFoundException) {
                        Toast.makeText(activity, "Sorry, settings are not available", Toast.LENGTH_LONG).show()
                    }
                }
                true
            }
            (Key.F6.keyCode shr 32).toInt() -> {
                if (keyEvent.type == KeyDown) {
                    (menuClick as (MainFrameAction) -> Unit).invoke(
                        MainFrameAction.ColdNavigationAction(NavigationItems.SETTINGS),
                    )
                }
                true
            }
            KEYCODE_F6.toInt() -> {
                if (keyEvent.type == KeyDown) {
                    (menuClick as (MainFrameAction) -> Unit).invoke(
                        MainFrameAction.ColdNavigationAction(NavigationItems.SETTINGS),
                    )
                }
                true
            }
            (Key.Menu.keyCode shr 32).toInt() -> {
                if (keyEvent.type == KeyDown) {
                    val mainFrameModel = appViewModel.useCase.mainFrameModel
                    // Login, re-login and error states count as login, and isLoginMode also
                    // catches the login destination in any other state.
                    val isLoginState = mainFrameModel.domainState is AppState.LoginState ||
                        mainFrameModel.domainState is AppState.ReLoginState ||
                        mainFrameModel.domainState is AppState.ErrorState

                    val isLoginMode = mainFrameModel.domainState.featureConfig?.currentNavigationDestination?.internalIdentifier == NavigationItems.LOGIN.internalIdentifier
                    // With no feature config or current destination, nothing happens even outside
                    // login.
                    if (!isLoginState && !isLoginMode) {
                        mainFrameModel.domainState.featureConfig?.currentNavigationDestination?.let {
                            // Passes the opposite of the current focus, so each Menu press flips
                            // the nav bar between open and closed.
                            navBarController.updateNavBarState(!navBarController.isFocused)
                        }
                    }
                }
                true
            }
            KEYCODE_F11.toInt() -> {
                if (keyEvent.type == KeyDown) {
                    val mainFrameModel = appViewModel.useCase.mainFrameModel
                    val isLoginState = mainFrameModel.domainState is AppState.LoginState ||
                        mainFrameModel.domainState is AppState.ReLoginState ||
                        mainFrameModel.domainState is AppState.ErrorState

                    val isLoginMode = mainFrameModel.domainState.featureConfig?.currentNavigationDestination?.internalIdentifier == NavigationItems.LOGIN.internalIdentifier
                    // Uses the same gating as Menu: the default channel starts only outside login
                    // and only when a current destination exists.
                    if (!isLoginState && !isLoginMode) {
                        mainFrameModel.domainState.featureConfig?.currentNavigationDestination?.let {
                            (menuClick as (MainFrameAction) -> Unit).invoke(MainFrameAction.StartDefaultChannelAction)
                        }
                    }
                }
                true
            }
            else -> {
                // Unhandled keys return false so other key handlers still receive them.
                false
            }
        }
        return eventResult
    }
}
