/*
 * Turns remote-control keys into moves between two fake focus targets, the rows and the preview
 * item, identified by componentController.selectedFocusItem and compared against the companion
 * ids. Up and Down scroll LazyRowsState by one row and update the component state only when the
 * scroll is accepted. Left, Right and some OK presses are forwarded through StbKeyEventsEngine to
 * whichever collector listens. At the top or left edge, and on Back, the nav bar is opened through
 * NavBarController. In several of those cases onExternalKeyAction is asked first and can consume
 * the key.
 */
package com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_ui.compose.stb.base_rows.ScrollAction
import com.tordanor.android.base_ui.compose.stb.grids.lazy_layout_v3.LazyRowsState
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController
import com.tordanor.android.base_ui.compose.stb.row_wrapper_component.StbRowsVerticalComponentController

/**
 * Handles key events for the fake-focus vertical rows: moves focus between the rows and the preview item,
 * scrolls the rows and opens the navigation bar at the edges.
 */
internal class StbGlobalFakeFocusKeyHandler(
    private val onExternalKeyAction: (KeyEvent) -> Boolean,
    private val navBarController: NavBarController,
    private val requester: FocusRequester,
    private val state: LazyRowsState,
    private val componentController: StbRowsVerticalComponentController,
    private val mapOfFocusedItem: Map<Int, FocusItemValues>,
    private val sharedEvents: StbKeyEventsEngine,
    private val onClick: () -> Boolean,
    private val isNeedSimulateUpByOkClick: (BaseIdEntity?) -> Boolean
) : (KeyEvent) -> Boolean {

    /**
     * The listed keys return true even when nothing changes, so the caller treats them as
     * consumed. Only keys outside the list fall back to onExternalKeyAction.
     */
    override fun invoke(keyEvent: KeyEvent): Boolean {
        when (keyEvent.key) {
            Key.Back -> {
                // Because of short-circuiting, the external handler is called only on KeyDown, and
                // the nav bar opens only if that handler returns false. A Back KeyUp is swallowed
                // without any action.
                if (keyEvent.type == KeyEventType.KeyDown && !onExternalKeyAction(keyEvent)) navBarController.updateNavBarState(
                    true,
                    requester,
                    false
                )
                return true
            }
            Key.DirectionDown -> {
                if (keyEvent.type == KeyEventType.KeyDown) {
                    // Input is ignored while a scroll runs or while data is loading. A null
                    // loading value counts as not loading.
                    if (!state.isScrollActiveFlow.value && state.dataProvider.isLoading.value != true) {
                        when (componentController.selectedFocusItem.value?.id) {
                            VERTICAL_ROW_ITEM_FAKE -> {
                                val lastScrollAction = state.internalStateFlow.value.lastScrollAction
                                // Example: with 5 rows and newIndex 3, the rows scroll to 4. At
                                // newIndex 4 nothing happens, but the key is still consumed.
                                if (lastScrollAction.newIndex < state.data.value.content.size - 1) {
                                    val newIndex = lastScrollAction.newIndex + 1
                                    // The focus index moves only if scrollAction accepts the
                                    // request, so a rejected scroll leaves the component state
                                    // untouched.
                                    if (state.scrollAction(ScrollAction.ScrollForward(newIndex, 0, System.currentTimeMillis()))) componentController.updateComponentState(
                                        mapOfFocusedItem[VERTICAL_ROW_ITEM_FAKE],
                                        newIndex
                                    )
                                }
                            }
                            VERTICAL_MEDIA_ITEM_FAKE -> {
                                // Down from the preview returns focus to the rows without
                                // scrolling. It uses the index of the last completed scroll.
                                componentController.updateComponentState(
                                    mapOfFocusedItem[VERTICAL_ROW_ITEM_FAKE],
                                    state.lastCompleteScrollAction.value.newIndex
                                )
                            }
                        }
                    }
                }
                return true
            }
            Key.DirectionUp -> {
                if (keyEvent.type == KeyEventType.KeyDown) {
                    val focusedItem = componentController.selectedFocusItem.value
                    val lastScrollAction = state.internalStateFlow.value.lastScrollAction
                    if (!state.isScrollActiveFlow.value && state.dataProvider.isLoading.value != true) {
                        when (focusedItem?.id) {
                            VERTICAL_ROW_ITEM_FAKE -> {
                                // The preview check comes first. When the preview is enabled, Up
                                // from the rows always moves focus to the preview, even at index
                                // 0, and never opens the nav bar.
                                if (componentController.getIsFocusPreviewEnable()) {
                                    componentController.updateComponentState(
                                        mapOfFocusedItem[VERTICAL_MEDIA_ITEM_FAKE],
                                        state.lastCompleteScrollAction.value.newIndex
                                    )
                                } else if (lastScrollAction.newIndex == 0) {
                                    // From the first row, the external handler is consulted before
                                    // the config check. The nav bar opens here only for a
                                    // non-vertical nav bar; a vertical one is opened from Left
                                    // instead.
                                    if (!onExternalKeyAction(keyEvent) && keyEvent.type == KeyEventType.KeyDown && !AppConfigProvider.config.isVerticalNavBar) navBarController.updateNavBarState(
                                        true,
                                        requester,
                                        false
                                    )
                                } else if (lastScrollAction.newIndex > 0) {
                                    // Example: newIndex 2 scrolls back to row 1, and focus follows
                                    // only if the scroll is accepted.
                                    val newIndex = lastScrollAction.newIndex - 1
                                    if (state.scrollAction(ScrollAction.ScrollBackward(newIndex, 0, System.currentTimeMillis()))) componentController.updateComponentState(
                                        mapOfFocusedItem[VERTICAL_ROW_ITEM_FAKE],
                                        newIndex
                                    )
                                }
                            }
                            VERTICAL_MEDIA_ITEM_FAKE -> {
                                // Up from the preview scrolls the rows back one step and moves
                                // focus onto the rows. Example: newIndex 1 goes to row 0 with the
                                // rows focused.
                                if (lastScrollAction.newIndex > 0) {
                                    val newIndex = lastScrollAction.newIndex - 1
                                    if (state.scrollAction(ScrollAction.ScrollBackward(newIndex, 0, System.currentTimeMillis()))) componentController.updateComponentState(
                                        mapOfFocusedItem[VERTICAL_ROW_ITEM_FAKE],
                                        newIndex
                                    )
                                } else if (lastScrollAction.newIndex == 0 && !AppConfigProvider.config.isVerticalNavBar) {
                                    // Unlike the rows branch, this opens the nav bar directly,
                                    // without asking onExternalKeyAction.
                                    navBarController.updateNavBarState(true, requester, false)
                                }
                            }
                        }
                    }
                }
                return true
            }
            Key.DirectionRight -> {
                // Right is posted for both KeyDown and KeyUp. When no focus target is selected,
                // the event is dropped but still consumed.
                when (componentController.selectedFocusItem.value?.id) {
                    VERTICAL_ROW_ITEM_FAKE -> {
                        sharedEvents.postEvent(keyEvent)
                    }
                    VERTICAL_MEDIA_ITEM_FAKE -> {
                        sharedEvents.postEvent(keyEvent)
                    }
                }
                return true
            }
            Key.DirectionLeft -> {
                val focusItem = componentController.selectedFocusItem.value?.id
                // This is the position of the selected item inside the focused row. A null value
                // fails the index == 0 test, so the key is posted.
                val index = componentController.selectedInternalItem.value?.index
                when (focusItem) {
                    VERTICAL_ROW_ITEM_FAKE -> {
                        // With a vertical nav bar, Left on a row's first item opens the nav bar
                        // once the external handler declines. The matching KeyUp is swallowed and
                        // not posted.
                        if (AppConfigProvider.config.isVerticalNavBar && index == 0) {
                            if (!onExternalKeyAction(keyEvent) && keyEvent.type == KeyEventType.KeyDown) navBarController.updateNavBarState(
                                true,
                                requester,
                                false
                            )
                        } else sharedEvents.postEvent(keyEvent)
                    }
                    VERTICAL_MEDIA_ITEM_FAKE -> {
                        sharedEvents.postEvent(keyEvent)
                    }
                }

                return true
            }
            Key.DirectionCenter, Key.Enter -> {
                return when (componentController.selectedFocusItem.value?.id) {
                    VERTICAL_ROW_ITEM_FAKE -> {
                        // On the rows, KeyDown is consumed with no action, so the click is handled
                        // once, on KeyUp.
                        when (keyEvent.type) {
                            KeyEventType.KeyDown -> true
                            KeyEventType.KeyUp -> {
                                // A false result from onClick means the click was not handled.
                                // Focus then moves to the preview only if the selected item passes
                                // isNeedSimulateUpByOkClick and the preview is enabled.
                                if (!onClick.invoke()) {
                                    if (isNeedSimulateUpByOkClick(componentController.selectedInternalItem.value?.selectedItem) && componentController.getIsFocusPreviewEnable()) {
                                        componentController.updateComponentState(
                                            mapOfFocusedItem[VERTICAL_MEDIA_ITEM_FAKE],
                                            state.lastCompleteScrollAction.value.newIndex
                                        )
                                    }
                                }
                                true
                            }
                            else -> false
                        }
                    }
                    // The preview item forwards both KeyDown and KeyUp so its own collector can
                    // handle the click.
                    VERTICAL_MEDIA_ITEM_FAKE -> {
                        sharedEvents.postEvent(keyEvent)
                        true
                    }
                    else -> true
                }
            }
            else -> {
                // The external handler's result decides whether unlisted keys count as consumed.
                return onExternalKeyAction(keyEvent)
            }
        }
    }

    // Ids of the fake focus items: the rows and the preview item above them
    private companion object {
        const val VERTICAL_ROW_ITEM_FAKE = 329545364
        const val VERTICAL_MEDIA_ITEM_FAKE = 864098530
    }
}
