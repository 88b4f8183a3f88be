/*
 * Renders one cell of the player's programme-guide grid, either a clickable programme card or a
 * non-focusable day divider heading, depending on the type of item the grid passes in. For a
 * programme, invoke works out whether it is airing now and whether it has catch-up, then builds a
 * card whose inner content ResolveCardState picks from the grid's shared screen-state flow. Clicks
 * go through cardClicked, which turns the item into a ProgramActionDto or a live request. Focus
 * and key handlers report focus to the screen-state listener and let a left press return focus to
 * the last focused data.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.player

import android.view.KeyEvent.KEYCODE_DPAD_LEFT
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.CardScale
import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem
import com.tordanor.android.base_ui.compose.stb.grids.Bg
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenStateListener
import com.tordanor.android.base_ui.utils.getAppDimens

/**
 * Holds the backgrounds, card height, callbacks and focus manager shared by every cell it draws,
 * so one instance can render every item of the grid.
 */
private class StbTvPlayerEpgCardItemContent(
    private val selectedBg: Bg,
    private val defaultBg: Bg,
    private val height: Float,
    private val screenStateListener: StbBaseListScreenStateListener,
    private val requestLastFocusedData: () -> Boolean,
    private val liveClick: () -> Unit,
    private val onProgramClick: (program: ProgramActionDto) -> Unit,
    private val manager: FocusManager,
) : ItemContent {

    /**
     * Called by the grid for each cell; data decides the layout, and itemFocusRequester is both
     * attached to the card and handed on to listeners and content so the cell can be refocused
     * later.
     */
    @Composable
    override fun invoke(
        interactionSource: MutableInteractionSource,
        data: Any,
        itemFocusRequester: FocusRequester,
        isNeedFocusRequest: Boolean,
        index: Int,
        specialGridContentProvider: SpecialGridContentProvider,
    ) {
        // Items that are neither a programme nor a divider render nothing.
        when (data) {
            is SmartCatchUpProgrammeItem -> {
                // Kept across recompositions and recomputed when the item's catch-up programme changes.
                val hasCatchUp = remember(data.catchupProgramme) { data.catchupProgramme != null }

                // Read on each recomposition, so whether a card counts as live only updates when
                // the card recomposes.
                val now = System.currentTimeMillis()
                // Elvis binds tighter than the comparisons, so a missing programme gives 0 < now
                // && 0 > now, which is false; e.g. start 1000, stop 2000, now 1500 gives true.
                val curLiveDay = data.epgProgramme?.startMillis ?: 0L < now && data.epgProgramme?.stopMillis ?: 0L > now
                // The live card uses selectedBg for both its resting and focused colours; all
                // others use defaultBg.
                val bg = if (curLiveDay) selectedBg else defaultBg

                Card(
                    onClick = { cardClicked(curLiveDay, liveClick, hasCatchUp, data, onProgramClick, itemFocusRequester) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusRequester(itemFocusRequester)
                        .height(height = height.dp)
                        .onFocusEvent(
                            remember(screenStateListener, index, itemFocusRequester) {
                                // Remembered per listener, index and requester so the same handler
                                // instance is reused rather than rebuilt on every recomposition.
                                cardFocusEventHandler(screenStateListener, index, itemFocusRequester)
                            },
                        )
                        .onKeyEvent(remember(requestLastFocusedData) { lastFocusedDataHandler(requestLastFocusedData) }),
                    colors = CardDefaults.colors(
                        containerColor = bg.defaultBg.color,
                        focusedContainerColor = bg.focusedBg.color,
                    ),
                    shape = CardDefaults.shape(shape = RoundedCornerShape(getAppDimens().value12dp)),
                    scale = CardScale.None,
                    interactionSource = interactionSource,
                    border = CardDefaults.border(
                        focusedBorder = Border.None,
                    ),
                ) {
                    // Runs inside the card so its content follows the listener's screen state
                    // while sharing the card's interaction source.
                    ResolveCardState(
                        screenStateListener,
                        index,
                        itemFocusRequester,
                        specialGridContentProvider,
                        data,
                        hasCatchUp,
                        curLiveDay,
                        interactionSource,
                    )
                }
            }
            is DataDivider -> {
                // The divider has no focus requester or click, and its key handler only passes
                // focus on.
                Box {
                    StbTextMegaLargeBold(
                        data.data,
                        Color.White,
                        modifier = Modifier
                            .padding(top = getAppDimens().value32dp)
                            .fillMaxWidth()
                            .onKeyEvent { keyEvent: KeyEvent ->
                                var consumed = false
                                // Reads the platform key code, while the down check also uses the
                                // Compose key; both name the same D-pad keys.
                                with(keyEvent.nativeKeyEvent) {
                                    // Up/down presses are consumed here; focus moves on key release
                                    if (keyEvent.key == Key.DirectionDown || Key(keyCode) == Key.DirectionUp) {
                                        // On the first row an up press is consumed without moving
                                        // focus, so focus stays put instead of leaving the grid.
                                        if (Key(keyCode) == Key.DirectionUp && index != 0 && keyEvent.type == KeyEventType.KeyUp) {
                                            manager.moveFocus(FocusDirection.Up)
                                        } else if (Key(keyCode) == Key.DirectionDown && keyEvent.type == KeyEventType.KeyUp) {
                                            manager.moveFocus(FocusDirection.Down)
                                        }
                                        consumed = true
                                    }
                                }
                                // Any key other than up or down is returned unconsumed for other
                                // handlers.
                                return@onKeyEvent consumed
                            },
                    )
                }
            }
            else -> {}
        }
    }

    @Composable
    private fun ResolveCardState(
        screenStateListener: StbBaseListScreenStateListener,
        index: Int,
        itemFocusRequester: FocusRequester,
        specialItemsContentProvider: SpecialGridContentProvider,
        data: SmartCatchUpProgrammeItem,
        hasCatchUp: Boolean,
        curLiveDay: Boolean,
        interactionSource: MutableInteractionSource,
    ) {
        // Until the flow emits, the card shows its default content.
        val cardScreenState = screenStateListener.getScreenStateFlow().collectAsState(initial = StbBaseListScreenState.DefaultState)
        when (cardScreenState.value) {
            // Every state requires the provider to be a StbTvPlayerEpgGridSpecialContentProvider;
            // any other type makes the cast throw.
            StbBaseListScreenState.DefaultState -> {
                (specialItemsContentProvider as StbTvPlayerEpgGridSpecialContentProvider)
                    .getDefaultStateContent(data, hasCatchUp, curLiveDay, interactionSource, itemFocusRequester)
            }
            StbBaseListScreenState.INITING -> {
                (specialItemsContentProvider as StbTvPlayerEpgGridSpecialContentProvider)
                    .getIniting(data, hasCatchUp, curLiveDay, index, itemFocusRequester)
            }
            StbBaseListScreenState.CONTENT_EMPTY -> {
                (specialItemsContentProvider as StbTvPlayerEpgGridSpecialContentProvider)
                    .getNoContentCellContent(data, hasCatchUp, curLiveDay)
            }
            StbBaseListScreenState.CONTENT_ERROR ->
                (specialItemsContentProvider as StbTvPlayerEpgGridSpecialContentProvider)
                    .getCellErrorContent(data, hasCatchUp, curLiveDay)
        }
    }

    /**
     * Branches are checked in order, so a programme that is airing now always opens live even if
     * it also has catch-up.
     */
    private fun cardClicked(
        curLiveDay: Boolean,
        liveClick: () -> Unit,
        hasCatchUp: Boolean,
        data: SmartCatchUpProgrammeItem,
        onProgramClick: (program: ProgramActionDto) -> Unit,
        itemFocusRequester: FocusRequester,
    ) {
        when {
            curLiveDay -> {
                liveClick()
            }
            hasCatchUp && data.catchupProgramme != null -> {
                // Stores this card's requester in lastFo_card before the callback so focus can be
                // returned to the card afterwards.
                lastFo_card = itemFocusRequester
                onProgramClick(
                    ProgramActionDto(
                        ProgramType.CATCH_UP,
                        data.epgProgramme,
                        data.catchupProgramme,
                    ),
                )
            }
            // A programme starting after the current time is sent as FUTURE; a missing programme
            // compares as 0 and skips this branch.
            data.epgProgramme?.startMillis ?: 0L > System.currentTimeMillis() -> {
                onProgramClick(ProgramActionDto(ProgramType.FUTURE, data.epgProgramme, null))
            }
            // Comparing with false means a missing programme does not match here and reaches the
            // final branch.
            data.epgProgramme?.isProgLive(System.currentTimeMillis()) == false -> {
                onProgramClick(ProgramActionDto(ProgramType.PAST, data.epgProgramme, null))
            }
            else ->
                onProgramClick(ProgramActionDto(ProgramType.LIVE, data.epgProgramme, null))
        }
    }

    /**
     * Reports only gains of focus, passing the index and requester so the listener knows which
     * cell to restore.
     */
    private fun cardFocusEventHandler(
        screenStateListener: StbBaseListScreenStateListener,
        index: Int,
        itemFocusRequester: FocusRequester,
    ): (FocusState) -> Unit {
        return {
            if (it.isFocused) {
                screenStateListener.sendEvent(
                    StbListScreenEvent.ControlsFireEvent.ItemFocused(index, itemFocusRequester),
                )
            }
        }
    }

    /**
     * Reacts only to the left D-pad key, on both key-down and key-up, and consumes it only when
     * requestLastFocusedData returns true; other keys pass through.
     */
    private fun lastFocusedDataHandler(requestLastFocusedData: () -> Boolean): (KeyEvent) -> Boolean {
        return {
            var consumed = false
            with(it.nativeKeyEvent) {
                if (keyCode == KEYCODE_DPAD_LEFT) {
                    consumed = requestLastFocusedData()
                }
            }
            consumed
        }
    }
}
