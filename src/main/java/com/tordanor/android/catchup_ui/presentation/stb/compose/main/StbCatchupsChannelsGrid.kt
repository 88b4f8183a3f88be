/*
 * Renders catch-up channels as a one-column lazy grid inside a provider that makes
 * scrollToListFocusManager the current custom focus manager. Each row keeps its own interaction
 * source and focus requester. The source drives both the card's focus colours and a focus flag;
 * when the flag turns true, the row sends a select action through stateAction. One
 * StbBaseListScreenStateListener is built with the same focus manager and handed to every row
 * through StbGridSelectedProvider. The listener's state supplies the requester that focusRestorer
 * returns to when focus re-enters the grid.
 */
package com.tordanor.android.catchup_ui.presentation.stb.compose.main

import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.focusRestorer
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.CardScale
import com.tordanor.android.base_core.domain.tv_core.catchup.Catchup
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupAction
import com.tordanor.android.base_ui.compose.mobile.components.popups.LockedDialogDto
import com.tordanor.android.base_ui.compose.stb.CustomFocusManager
import com.tordanor.android.base_ui.compose.stb.LocalCustomFocusManager
import com.tordanor.android.base_ui.compose.stb.StbTextBody1BoldTv
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.stb.grids.StbGridSelectedProvider
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenStateListener
import kotlinx.collections.immutable.PersistentList

/**
 * The catch-up channels column. Focusing a channel selects it (a locked one through the locked
 * action); clicking a locked channel asks for its PIN through backClickLambda and selects it once
 * unlocked. On first show the last selected channel takes focus, unless the screen comes back
 * with its channel and programme sections already shown.
 */
@Composable
fun StbCatchupsChannelsGrid(
    catchups: PersistentList<Catchup>,
    lastSelectedChannelId: Int?,
    stateAction: (CatchupAction) -> Unit,
    scrollToListFocusManager: CustomFocusManager,
    backClickLambda: (LockedDialogDto?) -> Unit,
    isChannelsProgramSectionVisible: Boolean,
) {
    // Any composable inside the grid that reads LocalCustomFocusManager gets
    // scrollToListFocusManager, the same instance the listener is built with.
    CompositionLocalProvider(LocalCustomFocusManager provides scrollToListFocusManager) {
        // Remembered without keys, so the listener keeps the first focus manager passed in, even
        // if a later recomposition passes another one.
        val listener = remember { StbBaseListScreenStateListener(0, scrollToListFocusManager) }
        // Opens scrolled to the selected channel, or at the top when it is not in the list.
        val state = rememberLazyGridState(catchups.indexOfFirst { it.id == lastSelectedChannelId }.coerceAtLeast(0))
        // Fixed(1) gives a single column, and focusGroup lets the grid be entered as one unit so
        // focusRestorer can choose the child. When no focus helper has been recorded yet,
        // FocusRequester.Default leaves the choice to the focus system.
        LazyVerticalGrid(
            columns = GridCells.Fixed(1),
            modifier = Modifier
                .width(appDimens.value207dp)
                .padding(top = appDimens.value40dp)
                .fillMaxHeight(1f)
                .focusGroup()
                .focusRestorer { listener.listScreenState.value.focusHelper?.focusRequester ?: FocusRequester.Default },
            state = state,
            verticalArrangement = Arrangement.spacedBy(appDimens.value4dp),
        ) {
            // Rows are keyed by channel id, so each row's remembered source and requester stay
            // with its channel when the list changes order; lazy keys must be unique, so two
            // catchups with the same id make the grid throw.
            itemsIndexed(items = catchups, key = { _, item -> item.id }) { index, catchup ->
                val source = remember { MutableInteractionSource() }
                // Passed to both the card and StbGridSelectedProvider, so the same requester
                // identifies this row in both places.
                val requester = remember { FocusRequester() }
                val channel = catchup.catchupChannel
                // Reading the state here recomposes the row when the card gains or loses focus,
                // and that restarts the effect below with the new value.
                val isFocused = source.collectIsFocusedAsState().value
                // Only focus gains send an action; losing focus restarts the effect, which then
                // does nothing. Example: moving from row 2 to row 3 re-runs row 2's effect with
                // false and row 3's with true, so only row 3 is selected.
                LaunchedEffect(isFocused) {
                    if (isFocused) {
                        // A locked channel is still selected on focus, through the locked action
                        // and without a PIN, and both extra arguments are null.
                        stateAction(
                            if (channel.locked) CatchupAction.SelectLockedCatchupAction(catchup, null, null)
                            else CatchupAction.SelectCatchupAction(catchup, null, null),
                        )
                    }
                }
                // The container colour marks the channel whose id matches lastSelectedChannelId,
                // so the highlight follows the caller's value, not focus. The card and
                // collectIsFocusedAsState share one source, so both see the same focus
                // interactions.
                Card(
                    modifier = Modifier
                        .width(appDimens.value207dp)
                        .height(appDimens.value68dp)
                        .focusRequester(requester),
                    onClick = {
                        if (channel.locked) {
                            // The lambda given to LockedDialogDto sends the plain select action,
                            // not the locked one, so this selection happens only if the dialog
                            // invokes it.
                            backClickLambda(LockedDialogDto(channel) { stateAction(CatchupAction.SelectCatchupAction(catchup, null, null)) })
                        } else {
                            // If the card already had focus, this sends the same action that
                            // focusing it sent.
                            stateAction(CatchupAction.SelectCatchupAction(catchup, null, null))
                        }
                    },
                    colors = CardDefaults.colors(
                        containerColor = if (catchup.id == lastSelectedChannelId) appColors.surface.dark else appColors.surface.dark3,
                        contentColor = appColors.textAndIcons.secondary,
                        focusedContainerColor = appColors.surface.dark2,
                        focusedContentColor = appColors.textAndIcons.primary,
                    ),
                    interactionSource = source,
                    shape = CardDefaults.shape(shape = RoundedCornerShape(appDimens.value4dp)),
                    border = CardDefaults.border(border = Border.None, focusedBorder = Border.None, pressedBorder = Border.None),
                    scale = CardScale.None,
                ) {
                    // CenterStart keeps the text at the left edge and centred vertically, inside
                    // the horizontal padding.
                    Box(
                        modifier = Modifier.fillMaxSize().padding(horizontal = appDimens.value16dp),
                        contentAlignment = Alignment.CenterStart,
                    ) {
                        // The last three flags are false, the inverse of
                        // isChannelsProgramSectionVisible, and false; the middle one is true only
                        // while the channel and programme sections are hidden.
                        StbGridSelectedProvider(
                            listener,
                            index,
                            requester,
                            lastSelectedChannelId,
                            catchup.id,
                            source,
                            false,
                            !isChannelsProgramSectionVisible,
                            false,
                        )
                        // A null name shows as an empty string, so channel 5 reads "5. " rather
                        // than "5. null".
                        StbTextBody1BoldTv(text = "${channel.number}. ${channel.name ?: ""}", color = null)
                    }
                }
            }
        }
    }
}
