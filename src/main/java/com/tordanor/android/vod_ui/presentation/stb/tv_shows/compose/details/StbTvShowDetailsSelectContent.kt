/*
 * Draws the seasons and episodes columns of the STB tv show details selector. Each column reads
 * its paging source's live list when that flow holds a List, otherwise the source's data list, and
 * keeps only items of the expected type. Each column also asks the source for more pages as each
 * row composes. Every row is a SelectLine that reports focus, click and key events to callers. A
 * new season resets the episode selection before a SelectTvShowSeason action is sent, and an
 * episode click sends a play action. The first episode row owns gridRequester, so the screen can
 * move focus into the episodes.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.details

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.common.formLabelStringForEpisode
import com.tordanor.android.base_ui.compose.stb.StbTextTitle2Bold
import com.tordanor.android.base_ui.compose.stb.action_helpers.formTvShowPlayAction
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid.ListFocusHelper
import kotlinx.coroutines.android.awaitFrame
import kotlin.reflect.KFunction1

/**
 * The show's seasons, one focusable line each, the selected one marked. Focus reports the season
 * and its requester; a click on another season clears the episodes shown and selects it, so the
 * use case loads its episodes.
 */
@Composable
fun StbTvShowSeasonsSelectContent(
    onSeasonFocused: (FocusRequester?, TvShowSeason?) -> Unit,
    item: TvShow,
    sourceSeasons: PagingSource<BaseIdEntity>?,
    selectedSeasonProvider: () -> TvShowSeason?,
    updateDetailsContentState: (KeyEvent) -> Boolean,
    resetEpisodesSelection: () -> Unit,
    onActionFunc: KFunction1<Action, Unit>,
    episodes: MutableState<PagingSource<BaseIdEntity>?>,
) {
    // collectAsState subscribes to the source's link list flow, so a new emission recomposes the
    // column; with no source this is null.
    val seasons = sourceSeasons?.linkListFlow()?.collectAsState()?.value
    // A flow value that is not a List falls back to the source's data list, and anything that is
    // not a TvShowSeason is dropped, so a null source gives an empty column.
    val list = (seasons as? List<*> ?: sourceSeasons?.getDataList()).orEmpty().filterIsInstance<TvShowSeason>()
    // Season rows consume no keys, so every key event reaches updateDetailsContentState here.
    LazyColumn(modifier = Modifier.fillMaxWidth().onKeyEvent(updateDetailsContentState)) {
        // Rows are keyed by season id, so each remembered FocusRequester stays with its season
        // when the list changes; duplicate ids make LazyColumn throw.
        itemsIndexed(list, key = { _, season -> season.id }) { index, season ->
            val requester = remember { FocusRequester() }
            // Runs on each composition of a row with its index, letting the source decide whether
            // that position needs another page.
            sourceSeasons?.loadPageIfNeed(index)
            // The selected mark comes from comparing ids with the provider's season at composition
            // time.
            SelectLine(season.name ?: "", selectedSeasonProvider()?.id == season.id, requester,
                onFocused = { onSeasonFocused(requester, season) },
                onClick = {
                    if (selectedSeasonProvider()?.id != season.id) {
                        // Clicking the already selected season does nothing; otherwise the episode
                        // selection is reset before the new season's action is sent.
                        resetEpisodesSelection()
                        onActionFunc(TvShowAction.SelectTvShowSeason(season, item.id, true, true))
                    }
                },
            )
        }
    }
}

/**
 * The episodes of the selected season (or of the show), one focusable line each with its label;
 * the first one takes gridRequester. A click plays the episode; Left goes back to the seasons and
 * Info opens the episode's full description.
 */
@Composable
fun StbTvShowEpisodesSelectContent(
    onEpisodeFocused: (TvShowEpisode?, FocusRequester?) -> Unit,
    item: TvShow,
    sourceEpisodes: PagingSource<BaseIdEntity>?,
    onDescriptionExpand: (TvShowEpisode?, FocusRequester?) -> Unit,
    updateDetailsContentState: (KeyEvent) -> Boolean,
    onActionFunc: KFunction1<Action, Unit>,
    onBackToSeasons: () -> Unit,
    episodesListHelper: ListFocusHelper,
    type: SourceDataType,
    season: TvShowSeason?,
    selectedSeasonItem: MutableState<TvShowSeason?>,
    gridRequester: FocusRequester,
) {
    // Used by formLabelStringForEpisode to build each label.
    val context = LocalContext.current
    val episodes = sourceEpisodes?.linkListFlow()?.collectAsState()?.value
    // Same fallback and type filter as the seasons column, keeping only TvShowEpisode items.
    val list = (episodes as? List<*> ?: sourceEpisodes?.getDataList()).orEmpty().filterIsInstance<TvShowEpisode>()
    // The screen asks for the focus before the episodes come: the first one takes it once drawn.
    LaunchedEffect(list.isNotEmpty()) {
        // The effect restarts only when the list switches between empty and non-empty; an empty
        // list requests nothing.
        if (list.isNotEmpty()) {
            // Waits one frame so the first row, which attaches gridRequester, is in the layout
            // before focus is requested.
            awaitFrame()
            // requestFocus throws while no node uses the requester; runCatching swallows that,
            // leaving focus where it was.
            runCatching { gridRequester.requestFocus() }
        }
    }
    // Right from the seasons enters the episodes at the first one (not at the line level with the season).
    LazyColumn(modifier = Modifier.fillMaxWidth().focusProperties { onEnter = { if (requestedFocusDirection == FocusDirection.Right) gridRequester.requestFocus() } }
        .focusGroup().onKeyEvent(updateDetailsContentState)) {
        // Keyed by episode id, so duplicate ids throw and each row keeps its remembered requester
        // across changes.
        itemsIndexed(list, key = { _, episode -> episode.id }) { index, episode ->
            val requester = if (index == 0) gridRequester else remember { FocusRequester() }
            // As with seasons, lets the source load further pages as rows compose.
            sourceEpisodes?.loadPageIfNeed(index)
            // The label is the formatted episode label, two spaces, then the name; episode rows
            // never show a selected mark, and a click uses the passed season or, if null,
            // selectedSeasonItem's value.
            SelectLine(
                formLabelStringForEpisode(episode, context, item) + "  " + (episode.name ?: ""), false, requester,
                onFocused = { onEpisodeFocused(episode, requester) },
                onClick = {
                    onActionFunc(formTvShowPlayAction(item, NavigationItems.TV_SHOW_PREVIEW, type, false,
                        season ?: selectedSeasonItem.value, episode))
                },
                onKey = { event ->
                    when {
                        // Only key-down is handled; other event types return false and bubble up
                        // to updateDetailsContentState.
                        event.type != KeyEventType.KeyDown -> false
                        // Left is consumed here, so the column never sees it, and focus handling
                        // goes to onBackToSeasons.
                        event.key == Key.DirectionLeft -> true.also { onBackToSeasons() }
                        // Info is consumed and passes this episode and its row's requester to
                        // onDescriptionExpand.
                        event.key == Key.Info -> true.also { onDescriptionExpand(episode, requester) }
                        else -> false
                    }
                },
            )
        }
    }
}

/**
 * One focusable, clickable text row shared by both columns.
 */
@Composable
private fun SelectLine(
    text: String,
    selected: Boolean,
    requester: FocusRequester,
    onFocused: () -> Unit,
    onClick: () -> Unit,
    onKey: (KeyEvent) -> Boolean = { false },
) {
    // Kept per row, so highlighting follows the row's own focus without the caller tracking it.
    var focused by remember { mutableStateOf(false) }
    // The requester and focus listener come before clickable, so they bind to the focus target
    // clickable adds; onKey sees events before the column does.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .focusRequester(requester)
            .onFocusChanged { focused = it.isFocused; if (it.isFocused) onFocused() }
            .onKeyEvent(onKey)
            .clickable(onClick = onClick)
            .background(if (focused) appColors.textAndIcons.primary.copy(alpha = 0.2f) else Color.Transparent)
            .padding(appDimens.value12dp),
    ) {
        // One line of text; focused or selected rows use the primary colour, others the secondary.
        StbTextTitle2Bold(
            text = text,
            color = if (focused || selected) appColors.textAndIcons.primary else appColors.textAndIcons.secondary,
            maxLines = 1,
        )
    }
}
