/*
 * Packs six callbacks into one function object whose constructor slots change type with kind. Kind
 * 0 filters keys while the UI is blocked or a session refresh takes over. Kind 1 moves fake focus
 * on a details screen, kind 2 stores a focus requester and selects a profile, and kind 3 routes a
 * focus requester by nav bar orientation. Kind 4 handles player info and number keys, and any
 * other value opens the nav bar on Menu. Only kind 0 uses the slots as their names suggest; every
 * other branch casts them to different types, so callers must pass values matching the kind or the
 * casts throw.
 */
package com.tordanor.android.ui_stb.mainframe.compose

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType.Companion.KeyDown
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.main_frame.MainFrameDomainModel
import com.tordanor.android.base_ui.compose.stb.StbQCSController
import com.tordanor.android.base_ui.compose.stb.app.GlobalKeyManager
import com.tordanor.android.base_ui.compose.stb.base_details_screen.StbFakeFocusEngine
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController
import com.tordanor.android.base_ui.isValidKeyForNumberKeyboardCompose
import com.tordanor.android.ui_stb.mainframe.StbMainFrameViewModel
import com.tordanor.media_ui.compose.PlayerExtendedState
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler

// Bundles several key and focus callbacks of the main screen; kind selects the one that runs
class MainAppScreenKeyHandler(
    private val globalKeyManager: Any?,
    private val kind: Int,
    private val model: Any?,
    private val appViewModel: Any?,
) : (Any?) -> Any? {

    override fun invoke(keyEvent: Any?): Any? {
        when (kind) {
            0 -> {
                // A null blocker or a null result counts as not blocked.
                val isUIBlocked = (globalKeyManager as GlobalKeyManager).uiBlocked?.invoke()?.value ?: false
                val isRefreshing = (model as MainFrameDomainModel).domainState.stateConfig != null
                // The session refresh is asked only when the UI is free, the app is not in guest
                // mode and no refresh state is set; a true result swallows the key.
                val blockAppTimeout = if (!isUIBlocked && !AppConfigProvider.config.isGuestMode && !isRefreshing) {
                    // Only key down counts as the first click, so release events ask with false.
                    val isFirstClick = (keyEvent as KeyEvent).type == KeyDown
                    (appViewModel as StbMainFrameViewModel).refreshSessionIfNeed(isFirstClick)
                } else {
                    false
                }
                return if (isUIBlocked || blockAppTimeout) {
                    true
                } else {
                    false
                }
            }
            1 -> {
                // The native event is kept so a fresh compose KeyEvent can be rebuilt and sent
                // through the dispatch callback.
                val nativeKeyEvent = (keyEvent as KeyEvent).nativeKeyEvent
                val dispatchKey = appViewModel as (KeyEvent) -> Boolean
                val listState = globalKeyManager as PagerState
                val detailsEngine = model as StbFakeFocusEngine

                return when (keyEvent.key) {
                    Key.DirectionLeft -> {
                        // Presses made while the pager is scrolling are consumed without action,
                        // so scrolls do not pile up.
                        if (keyEvent.type == KeyDown && !listState.isScrollInProgress) {
                            var checkForScroll = true
                            val programs = detailsEngine.fakeFocusDetailsScreenState
                            if (programs.value.focusItems != null) {
                                // Focus first moves within the current item's focus items. For
                                // example, with items [A, B, C] and B focused, Left selects A.
                                // Only from A, or when there are no focus items, does it scroll to
                                // the previous grid index, and not if the item is already first.
                                if (programs.value.currentFocusItem != programs.value.focusItems!![0]) {
                                    detailsEngine.updateInternalSelectedState(programs.value.focusItems!![programs.value.focusItems!!.indexOf(programs.value.currentFocusItem) - 1])
                                    checkForScroll = false
                                }
                            }
                            if (checkForScroll) {
                                if (!programs.value.isFirst) {
                                    detailsEngine.scrollTo(programs.value.currentSelectedGridIndex - 1, smoothScroll = true)
                                }
                            }
                        }
                        true
                    }
                    Key.DirectionRight -> {
                        if (keyEvent.type == KeyDown && !listState.isScrollInProgress) {
                            val programs = detailsEngine.fakeFocusDetailsScreenState
                            var checkForScroll = true
                            if (programs.value.focusItems != null) {
                                // Mirrors Left: Right steps to the next focus item and scrolls to
                                // the next grid index only from the last item, and not if the item
                                // is already last.
                                if (programs.value.currentFocusItem != programs.value.focusItems!!.last()) {
                                    detailsEngine.updateInternalSelectedState(programs.value.focusItems!![programs.value.focusItems!!.indexOf(programs.value.currentFocusItem) + 1])
                                    checkForScroll = false
                                }
                            }
                            if (checkForScroll) {
                                if (!programs.value.isLast) {
                                    detailsEngine.scrollTo(programs.value.currentSelectedGridIndex + 1, smoothScroll = true)
                                }
                            }
                        }
                        true
                    }
                    Key.DirectionDown -> {
                        // Down is passed on only while the item is not locked, yet it is always
                        // consumed.
                        if (keyEvent.type == KeyDown && !detailsEngine.isItemLocked.value) {
                            dispatchKey.invoke(KeyEvent(nativeKeyEvent))
                        }
                        true
                    }
                    else -> {
                        // For other keys, a press returns the dispatch result and a release is
                        // consumed.
                        if (keyEvent.type == KeyDown) {
                            dispatchKey.invoke(KeyEvent(nativeKeyEvent))
                        } else {
                            true
                        }
                    }
                }
            }
            2 -> {
                // Here the key slot carries a FocusRequester; it is stored in the state before the
                // profile callback runs.
                val requester = keyEvent as FocusRequester
                (appViewModel as MutableState<FocusRequester?>).value = requester
                (globalKeyManager as (Profile) -> Unit).invoke(model as Profile)
                return Unit
            }
            3 -> {
                val leftNavRequester: FocusRequester = keyEvent as FocusRequester
                val horizontalFocusRequester = model as FocusRequester

                // A vertical nav bar sends the horizontal requester to the callback in
                // globalKeyManager, and a horizontal one sends it to the callback in appViewModel.
                if (AppConfigProvider.config.isVerticalNavBar) {
                    (globalKeyManager as (FocusRequester) -> Unit).invoke(horizontalFocusRequester)
                } else {
                    (appViewModel as (FocusRequester) -> Unit).invoke(horizontalFocusRequester)
                }
                return Unit
            }
            4 -> {
                val nativeKeyEvent = (keyEvent as KeyEvent).nativeKeyEvent
                val extendedStateController = globalKeyManager as StbPLayerExtendedStateController
                return if (keyEvent.key == Key.Info || keyEvent.key == Key.Notification) {
                    // Info and Notification open the info panel with the requester from model
                    // unless it is already open; both press and release are consumed.
                    if (keyEvent.type == KeyDown && extendedStateController.extendedState.value.state !is PlayerExtendedState.InfoExtended) {
                        extendedStateController.updateExtendedState(PlayerExtendedState.InfoExtended(model as FocusRequester))
                    }
                    true
                } else if (keyEvent.key.isValidKeyForNumberKeyboardCompose()) {
                    if (keyEvent.type == KeyDown) {
                        (appViewModel as StbQCSController).inputAdd(nativeKeyEvent.number.toString())
                        extendedStateController.updateExtendedState(PlayerExtendedState.Disable)
                    }
                    true
                } else {
                    false
                }
            }
            else -> {
                var isOpenNavigation = false
                // A Menu press refreshes the controls timer and opens the nav bar with the given
                // requester; only then is true returned, so a Menu release is not consumed.
                if (Key.Menu == (keyEvent as KeyEvent).key && keyEvent.type == KeyDown) {
                    (globalKeyManager as StbPlayerStateHandler).controlsHelper?.updateStateTime()
                    (model as NavBarController).updateNavBarState(true, appViewModel as FocusRequester)
                    isOpenNavigation = true
                }
                return isOpenNavigation
            }
        }
    }
}
