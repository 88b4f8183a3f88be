/*
 * Provides one KeyEvent handler class whose constructor picks one of two modes. Each constructor
 * stores its arguments in untyped fields, and invoke casts them back according to classId. So a
 * field's meaning depends on which constructor ran: in mode 1, scope holds the page indicator
 * controller, previousPress the back callback, boxSize the nav bar controller, and onClick and
 * boxInteractionSource focus requesters. A true result consumes the event.
 */
package com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType.Companion.KeyDown
import androidx.compose.ui.input.key.KeyEventType.Companion.KeyUp
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.IntSize

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.compose.common.saveRequest
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController
import com.tordanor.android.tv_ui.presentation.stb.compose.list.page_indicator.PageIndicatorController

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Key listener with two modes, chosen by the constructor:
 * 0 - center/enter press and click handling of a dpad focusable box,
 * 1 - page indicator navigation; keys it does not handle go to the back click callback.
 */
internal class StbDpadFocusableKeyListener : (KeyEvent) -> Boolean {
    /**
     * Set to 0 by the first constructor and 1 by the second; invoke sends any value other than 0
     * to the page indicator branch.
     */
    private val classId: Int
    /**
     * Mode 0 calls this on a long press; mode 1 calls it on a left key-down.
     */
    private val onLongClick: () -> Unit
    /**
     * The casts in invoke must match the types the running constructor stored in these fields,
     * otherwise they throw ClassCastException.
     */
    private val scope: Any
    private val previousPress: Any
    private val boxInteractionSource: Any
    private val onClick: Any
    private val boxSize: Any

    @Suppress("UNCHECKED_CAST")
    operator override fun invoke(keyEvent: KeyEvent): Boolean {
        return when (classId) {
            0 -> {
                val coroutineScope = scope as CoroutineScope
                val interactionSource = boxInteractionSource as MutableInteractionSource
                val pressedState = previousPress as MutableState<PressInteraction.Press?>
                // Read through the State at key-down time, so the press position uses the latest
                // stored box size.
                val size by (boxSize as State<IntSize>)

                when (keyEvent.key) {
                    Key.DirectionCenter, Key.Enter -> {
                        when (keyEvent.type) {
                            KeyDown -> {
                                // Only the first key-down of a hold creates a press; repeats from
                                // a held key create none. A 200x100 box puts the press at (100,
                                // 50).
                                if (keyEvent.nativeKeyEvent.repeatCount == 0) {
                                    val press = PressInteraction.Press(Offset(size.width / 2f, size.height / 2f))
                                    coroutineScope.launch {
                                        interactionSource.emit(press)
                                    }
                                    // The state is set at once while the emit runs in a launched
                                    // coroutine, so a quick key-up already finds the press.
                                    pressedState.value = press
                                }
                                // A long press releases the press here and clears pressedState,
                                // so the matching KeyUp does not run onClick.
                                if (keyEvent.nativeKeyEvent.isLongPress) {
                                    onLongClick()
                                    val press = pressedState.value
                                    pressedState.value = null
                                    if (press != null) {
                                        coroutineScope.launch {
                                            interactionSource.emit(PressInteraction.Release(press))
                                        }
                                    }
                                }
                                true
                            }

                            // A click needs a stored press; there is none after a long press or
                            // when this listener saw no first key-down.
                            KeyUp -> {
                                val pressedInteractionValue = pressedState.value
                                if (pressedInteractionValue != null) {
                                    pressedState.value = null
                                    (onClick as () -> Unit)()
                                    // The release is emitted in a coroutine after onClick has
                                    // already run.
                                    coroutineScope.launch {
                                        interactionSource.emit(PressInteraction.Release(pressedInteractionValue))
                                    }
                                }
                                // Center and enter key-ups are consumed even when no click
                                // happens.
                                true
                            }

                            else -> false
                        }
                    }

                    else -> false
                }
            }

            else -> {
                val pageIndicatorController = scope as PageIndicatorController
                val backClick = previousPress as (KeyEvent) -> Boolean

                when (keyEvent.key) {
                    Key.DirectionLeft -> {
                        if (keyEvent.type == KeyDown) {
                            // Left does nothing on key-up but is still consumed.
                            onLongClick()
                        }
                        true
                    }

                    Key.DirectionUp -> {
                        if (keyEvent.type == KeyDown) {
                            // With a previous page, for example currentPage 3, page 2 is selected
                            // and the selector requester saves its request. With no previous page
                            // and a horizontal bar, the navigation bar takes focus. With a
                            // vertical bar nothing happens, but the key is still consumed.
                            if (pageIndicatorController.indicatorState.value.hasPrev) {
                                pageIndicatorController.select(
                                    pageIndicatorController.indicatorState.value.currentPage - 1,
                                    true,
                                )
                                (onClick as FocusRequester).saveRequest()
                            } else if (!AppConfigProvider.config.isVerticalNavBar) {
                                (boxSize as NavBarController).updateNavBarState(true, null)
                            }
                        }
                        true
                    }

                    Key.Back -> {
                        if (keyEvent.type == KeyDown) {
                            // Back reaches the callback only on key-down, and its result is
                            // ignored; the back key-up is consumed without a call.
                            backClick(keyEvent)
                        }
                        true
                    }

                    Key.DirectionDown -> {
                        // On the last page down is consumed with no effect; otherwise the next
                        // page is selected and the menu requester, not the selector, saves its
                        // request.
                        if (keyEvent.type == KeyDown && pageIndicatorController.indicatorState.value.hasNext) {
                            pageIndicatorController.select(
                                pageIndicatorController.indicatorState.value.currentPage + 1,
                                true,
                            )
                            (boxInteractionSource as FocusRequester).saveRequest()
                        }
                        true
                    }

                    else -> backClick(keyEvent)
                }
            }
        }
    }

    /**
     * Mode 0: the arguments go into the fields of the same names.
     */
    constructor(
        scope: CoroutineScope,
        onLongClick: () -> Unit,
        boxSize: MutableState<IntSize>,
        boxInteractionSource: MutableInteractionSource,
        previousPress: MutableState<PressInteraction.Press?>,
        onClick: () -> Unit,
    ) {
        this.classId = 0
        this.scope = scope
        this.onLongClick = onLongClick
        this.boxSize = boxSize
        this.boxInteractionSource = boxInteractionSource
        this.previousPress = previousPress
        this.onClick = onClick
    }

    /**
     * Mode 1 reuses the mode-0 fields under other names: selectorRequester goes to onClick,
     * navBarController to boxSize, backClick to previousPress and menuFocusRequester to
     * boxInteractionSource.
     */
    constructor(
        onLongClick: () -> Unit,
        scope: PageIndicatorController,
        selectorRequester: FocusRequester,
        navBarController: NavBarController,
        backClick: (KeyEvent) -> Boolean,
        menuFocusRequester: FocusRequester,
    ) {
        this.classId = 1
        this.onLongClick = onLongClick
        this.scope = scope
        this.onClick = selectorRequester
        this.boxSize = navBarController
        this.previousPress = backClick
        this.boxInteractionSource = menuFocusRequester
    }
}
