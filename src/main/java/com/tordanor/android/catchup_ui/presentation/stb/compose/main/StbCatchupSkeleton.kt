/*
 * Compose UI for a TV catch-up programme list: a card body showing a start and end time above a
 * title, a loading placeholder of three bars, and a one-column lazy grid of clickable cards.
 * StbCatchupsProgramsGrid remembers a focus listener and the grid state, provides the programmes'
 * CustomFocusManager as a composition local, and passes everything to
 * StbCatchupsProgramsGridContent. That function casts each item to CatchupProgramme and renders a
 * TV Card whose body is drawn by ProgrammeCardContent. When focus re-enters the grid, it goes to
 * the focus requester held in the listener's current state.
 */
package com.tordanor.android.catchup_ui.presentation.stb.compose.main

import androidx.compose.foundation.background
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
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

import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupProgramme
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import com.tordanor.android.base_ui.compose.stb.CustomFocusManager
import com.tordanor.android.base_ui.compose.stb.LocalCustomFocusManager
import com.tordanor.android.base_ui.compose.stb.StbTextBody1BoldTv
import com.tordanor.android.base_ui.compose.stb.StbTextCaption1BoldTv
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenStateListener

import kotlinx.collections.immutable.PersistentList

/**
 * Reads the card's focus from the interaction source as Compose state, so this card recomposes
 * whenever focus enters or leaves, then delegates to the Boolean overload.
 */
@Composable
fun StbCatchupProgrammeCard(
    title: String?,
    show_start: Long,
    show_end: Long,
    interactionSource: MutableInteractionSource,
) {
    StbCatchupProgrammeCard(title, show_start, show_end, interactionSource.collectIsFocusedAsState().value)
}

// The same card for a row that hands in the focus itself, such as the player's playlist
@Composable
fun StbCatchupProgrammeCard(
    title: String?,
    show_start: Long,
    show_end: Long,
    isFocused: Boolean,
) {
    // The time is formatted again only when it changes, not on every recomposition such as each focus change.
    val showStartTime = remember(show_start) { DateFormatUtilsProvider.utils.formTimeString(show_start).trim() }
    val showEndTime = remember(show_end) { DateFormatUtilsProvider.utils.formTimeString(show_end).trim() }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = appDimens.value32dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {
        // Start and end times are joined with a spaced hyphen into a single caption line.
        val timeString = "${showStartTime.trim()} - ${showEndTime.trim()}"
        // Only the time caption changes colour with focus, primary when focused and secondary
        // otherwise; the title below always stays primary.
        StbTextCaption1BoldTv(
            text = timeString,
            color = if (isFocused) appColors.textAndIcons.primary else appColors.textAndIcons.secondary,
        )
        Spacer(modifier = Modifier.height(appDimens.value12dp))
        // A null title is drawn as empty text, so the spacer and text row stay and the card layout
        // does not shift.
        StbTextBody1BoldTv(
            text = title ?: "",
            color = appColors.textAndIcons.primary,
        )
    }
}

/**
 * Placeholder shown instead of the programme grid; it uses the same value40dp top padding as the
 * grid, so the bars start where the first card will appear.
 */
@Composable
fun StbCatchupSkeleton(modifier: Modifier) {
    BoxWithConstraints(modifier = modifier.padding(top = appDimens.value40dp)) {
        // Three placeholder bars in the dark surface colour.
        Column {
        repeat(3) {
            // Each bar fills the width minus the horizontal inset, and its vertical padding of
            // value4dp on both sides puts adjacent bars twice that value apart.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = appDimens.value44dp, vertical = appDimens.value4dp)
                    .height(appDimens.value64dp)
                    .background(
                        color = appColors.surface.dark3,
                        shape = RoundedCornerShape(appDimens.value12dp),
                    ),
            )
        }
        }
    }
}

/**
 * Owns the state that must outlive recompositions of the content: the listener and the grid state
 * are remembered here, so the last reported focus and the scroll position persist when the item
 * list changes.
 */
@Composable
fun StbCatchupsProgramsGrid(
    modifier: Modifier,
    items: PersistentList<Any>,
    restoreItemsByTagPosition: Int?,
    customFocusManagerForPrograms: CustomFocusManager,
    isDday: Boolean,
    programsClick: (Any) -> Unit,
) {
    // Items inside the grid read this manager through LocalCustomFocusManager. The listener
    // reports focus to the same manager, so focus restoration follows the programmes manager.
    val listener = remember { StbBaseListScreenStateListener(0, customFocusManagerForPrograms) }
    // rememberLazyGridState is saveable, so the scroll position is also restored after the
    // composition is recreated, for example on a configuration change.
    val listState = rememberLazyGridState()
    CompositionLocalProvider(LocalCustomFocusManager provides customFocusManagerForPrograms) {
        StbCatchupsProgramsGridContent(
            modifier = modifier,
            programs = items,
            restoreItemsByTagPosition = restoreItemsByTagPosition,
            listState = listState,
            onItemClick = programsClick,
            baseListScreenStateListener = listener,
            isDday = isDday,
        )
    }
}

/**
 * Every item must be a CatchupProgramme, because the unchecked cast below throws for any other
 * type; a null list composes an empty grid.
 */
@Composable
fun StbCatchupsProgramsGridContent(
    modifier: Modifier,
    programs: PersistentList<Any>?,
    restoreItemsByTagPosition: Int?,
    listState: LazyGridState,
    onItemClick: (Any) -> Unit,
    baseListScreenStateListener: StbBaseListScreenStateListener,
    isDday: Boolean,
) {
    // GridCells.Fixed(1) gives a single column, so the grid acts as a vertical list; focusGroup
    // makes the cards one focus group, which is what lets focusRestorer choose the target when
    // focus enters from outside.
    LazyVerticalGrid(
        columns = GridCells.Fixed(1),
        modifier = modifier
            .fillMaxHeight()
            .padding(top = appDimens.value40dp)
            .focusGroup()
            .focusRestorer {
                // Focus comes back to the card the listener last reported, else to the default child.
                baseListScreenStateListener.listScreenState.value.focusHelper?.focusRequester ?: FocusRequester.Default
            },
        state = listState,
        verticalArrangement = Arrangement.spacedBy(appDimens.value4dp),
        content = {
            programs?.run {
                // restoreItemsByTagPosition is the id of the programme to mark as selected.
                itemsIndexed(items = programs) { index, item ->
                    val programme = item as CatchupProgramme
                    // Both are remembered per item slot, so each card keeps its own interaction
                    // source and focus requester across recompositions instead of getting new ones
                    // on every pass.
                    val source = remember { MutableInteractionSource() }
                    val requester = remember { FocusRequester() }
                    // Border and scale are turned off for every state, so focus is shown on the
                    // card surface only by the container changing from dark3 to dark2.
                    Card(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(appDimens.value68dp)
                            .focusRequester(requester),
                        onClick = { onItemClick(programme) },
                        colors = CardDefaults.colors(
                            containerColor = appColors.surface.dark3,
                            focusedContainerColor = appColors.surface.dark2,
                        ),
                        interactionSource = source,
                        shape = CardDefaults.shape(shape = RoundedCornerShape(appDimens.value4dp)),
                        border = CardDefaults.border(border = Border.None, focusedBorder = Border.None, pressedBorder = Border.None),
                        scale = CardScale.None,
                    ) {
                        // The card's own interaction source and requester are passed to the body
                        // together with the listener, the index and the restore id, so the body
                        // sees the same focus the Card reports.
                        ProgrammeCardContent(programme, isDday, baseListScreenStateListener, index, requester, restoreItemsByTagPosition, source)
                    }
                }
            }
        },
    )
}
