/*
 * Renders a TV show's seasons section on mobile: a horizontal row of season cards from a paging
 * source, then a preview panel for the selected season. The outer composable copies the source's
 * list into Compose state and keeps it current by collecting the source's link-list flow. The row
 * asks the source to load pages as each index is composed. Each real card registers a counter in a
 * map keyed by season id, which is handed to handleEventForSeasonsList after the first frame. A
 * change to a counter gives that card a new key, and cards drop their map entry when disposed.
 */
package com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.details

import androidx.collection.MutableScatterMap
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.common.formLabelStringForSeason
import com.tordanor.android.base_ui.compose.handleEventForSeasonsList
import com.tordanor.android.base_ui.compose.mobile.components.MobileVodPreviewContent
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileTvShowsTextSeasonCard
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.android.awaitFrame
import kotlinx.coroutines.flow.collectLatest

@Composable
fun MobileTvShowsDetailsShowContentSeasons(
    source: PagingSource<TvShowSeason>?,
    season: TvShowSeason?,
    show: TvShow,
    seasonClick: (TvShowSeason) -> Unit,
    updateActiveItem: (TvShowSeason) -> Unit,
) {
    // Nothing is drawn unless both the source and the selected season are present, since the row
    // and the preview both need them.
    if (source == null || season == null) return

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Remembered so the row gets the same lambda instance on every recomposition; it forwards
        // each composed index to the source.
        val loadPageIfNeed: (index: Int) -> Unit = remember { { index -> source.loadPageIfNeed(index) } }
        // Seeded with the source's current list so the row has items before the flow first emits.
        val state = remember { mutableStateOf(source.getDataList()) }
        // Runs once while this stays composed; collectLatest replaces the state with each emitted
        // list, and the cast assumes the flow emits season lists.
        LaunchedEffect(Unit) {
            @Suppress("UNCHECKED_CAST")
            source.linkListFlow().collectLatest { newData -> state.value = newData as List<TvShowSeason> }
        }

        // selectedId marks which card in the row is highlighted as the current season.
        MobileTvShowsDetailsShowContentSeasonsRow(
            list = state.value.toPersistentList(),
            loadPageIfNeed = loadPageIfNeed,
            selectedId = season.id,
            seasonClick = seasonClick,
            showId = show.id,
        )

        Spacer(Modifier.height(getAppDimens().value24dp))

        // Both branches use three description lines; only the width differs, fixed on tablets and
        // full width on phones.
        val boxModifier: Modifier
        val linesMax: Int
        if (isTablet()) {
            boxModifier = Modifier.width(getAppDimens().value496dp)
            linesMax = 3
        } else {
            boxModifier = Modifier.fillMaxWidth()
            linesMax = 3
        }

        // Keyed on season so the click lambda is rebuilt when the selection changes and passes the
        // current season to updateActiveItem.
        val onAtAllTimesClick = remember(season) {
            { ->
                updateActiveItem(season)
            }
        }
        // The payment block shows only for non-free seasons, and isPurchased comes from the free
        // flag together with the purchase info.
        MobileVodPreviewContent(
            showPayment = !season.free,
            labelString = formLabelStringForSeason(show, season),
            description = season.description ?: "",
            name = season.name,
            isPurchased = isContentAvailable(season.free, season.purchaseInfo),
            info = season.purchaseInfo,
            isSelected = false,
            click = onAtAllTimesClick,
            descriptionMaxLines = linesMax,
            modifier = boxModifier,
            hasDolby = false,
        )
    }
}

@Composable
fun MobileTvShowsDetailsShowContentSeasonsRow(
    list: PersistentList<TvShowSeason?>,
    loadPageIfNeed: (index: Int) -> Unit,
    selectedId: Int?,
    seasonClick: (TvShowSeason) -> Unit,
    showId: Int,
) {
    val listState = rememberLazyListState()
    // Placeholder for null entries in the list, so a card can still be laid out before its season
    // is loaded.
    val stubSeason = remember { TvShowSeason(name = "", id = -1, sortOrder = -1, showId = -1) }
    val width = if (isTablet()) getAppDimens().value96dp else getAppDimens().value88dp
    val height = if (isTablet()) getAppDimens().value40dp else getAppDimens().value36dp

    // Season id to refresh counter, remembered across recompositions and shared with
    // handleEventForSeasonsList.
    val updatersMap = remember { MutableScatterMap<Int, MutableIntState>() }
    val updater = LocalUiUpdater.current
    LaunchedEffect(Unit) {
        // Waiting one frame lets the first visible cards register their counters before the map is
        // handed over.
        awaitFrame()
        handleEventForSeasonsList(updater, updatersMap, showId)
    }
    LazyRow(
        state = listState,
        contentPadding = PaddingValues(start = getAppDimens().value16dp),
        horizontalArrangement = Arrangement.spacedBy(getAppDimens().value8dp),
    ) {
        itemsIndexed(
            list,
        ) { index, className ->
            val season = className

            // Called for every composed index, placeholders included, so the source can decide
            // whether the next page must load.
            loadPageIfNeed(index)
            val seasonLoc = season ?: stubSeason
            // Keyed on the season id: when a null slot later gets a real season, a counter is
            // created and registered. Null entries and id -1 get no counter, so those cards cannot
            // be refreshed this way.
            val updaterForMeta = remember(season?.id) {
                if (season != null && season.id != -1) {
                    val newUpdater = mutableIntStateOf(0)
                    updatersMap[(season.id)] = newUpdater
                    newUpdater
                } else {
                    null
                }
            }

            // Removes the entry on dispose or id change; a null season maps to -1, which is never
            // registered.
            DisposableEffect(season?.id) {
                onDispose { updatersMap.remove(season?.id ?: -1) }
            }

            // Changing the update counter gives the card a new key, so it is recomposed from scratch
            key("${season?.id}${updaterForMeta?.intValue}") {
                // The click lambda is remembered inside the key block, so it is rebuilt whenever
                // the season id or the counter changes the key.
                Card(
                    onClick = remember { { seasonClick(seasonLoc) } },
                    modifier = Modifier
                        .width(width)
                        .height(height)
                        .testTag(tag = "season_card_${seasonLoc.id}"),
                    colors = CardDefaults.cardColors(
                        containerColor = if (selectedId == seasonLoc.id) getAppColors().surface.opacityLight10 else Color.Transparent,
                    ),
                    shape = RoundedCornerShape(getAppDimens().value8dp)
                ) {
                    MobileTvShowsTextSeasonCard(seasonLoc)
                }
            }
        }
    }
}
