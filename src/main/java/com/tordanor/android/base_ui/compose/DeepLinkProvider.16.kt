/*
 * Lays out a TV show details screen in two halves. The left half has the show description and, for
 * shows with seasons, a seasons and episodes grid. The right half has the selected-episode panel,
 * and an expanded episode description can cover both. Remembered state holders for focus
 * requesters, the selected season and episode, and the current episode source are passed as holder
 * objects into helper lambdas built once, so those lambdas always read the latest stored values.
 * LaunchedEffects keyed on the season and sourceEpisode parameters react when the caller supplies
 * new values.
 */
package com.tordanor.android.base_ui.compose

import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.common.formLabelStringForEpisode
import com.tordanor.android.base_ui.compose.stb.formSeasonEpisodeCountStringWithoutPrefixDivider
import com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid.ListFocusHelper
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.android.utils.device.StbTvShowExpandedDescription
import kotlin.reflect.KFunction

/**
 * Builds the TV show details content selection screen: the show description with its
 * season list on the left, the episode panel on the right and the expanded episode description.
 */
@Composable
fun StbTvShowDetailsContentSelectScreenContent(
    item: TvShow,
    episode: TvShowEpisode?,
    season: TvShowSeason?,
    onActionFunc: KFunction<*>,
    sourceSeason: PagingSource<TvShowSeason>?,
    sourceEpisode: PagingSource<TvShowEpisode>?,
    type: SourceDataType,
    updateDetailsContentState: (Any?) -> Unit,
) {
    // Starts null. The lambdas below receive this holder rather than its value, so a requester
    // stored in it later is still visible to them.
    val focusRequesterSeasons = remember {
        mutableStateOf<FocusRequester?>(null)
    }
    val focusRequesterEpisodes = remember {
        mutableStateOf<FocusRequester?>(null)
    }
    // Focus target kept while the expanded episode description is shown
    val returnFocusRequester = remember {
        mutableStateOf<FocusRequester?>(null)
    }
    // Both start from the season parameter, but remember has no key, so a later season argument
    // does not reset them here. currentSelectedSeason is instead handed to the season effect
    // below.
    val focusedSeason = remember {
        mutableStateOf(season)
    }
    val currentSelectedSeason = remember {
        mutableStateOf(season)
    }
    val currentSelectedEpisode = remember {
        mutableStateOf(episode)
    }
    // Starts as sourceEpisode. The left grid reads currentSource.value, while the right panel is
    // given sourceEpisode directly, so the two can differ after the holder is reassigned.
    val currentSource = remember {
        mutableStateOf(sourceEpisode)
    }
    // A single helper instance is shared by the episode focus lambda and the right-hand episode
    // panel.
    val episodesFocusHelper = remember {
        ListFocusHelper()
    }

    // Built once with no keys. This works because it captures stable state holders, not their
    // values.
    val focusEpisodeActionFunc = remember {
        focusEpisodeAction(
            currentSelectedSeason,
            currentSource,
            focusRequesterEpisodes,
        )
    }

    // The block is remembered with season as its key, so a new block is created exactly when the
    // effect restarts for a new season.
    LaunchedEffect(
        key1 = season,
        block = remember(season) { seasonSelectedEffect(season, currentSelectedSeason) },
    )
    // Same pattern as the season effect: the effect restarts, with a freshly built block, whenever
    // a different sourceEpisode instance arrives.
    LaunchedEffect(
        key1 = sourceEpisode,
        block = remember(sourceEpisode) { sourceEffect(sourceEpisode, currentSource, focusRequesterEpisodes) },
    )

    val onRequestSeasonFocusFunc =
        remember { focusSeasonsGridItemLambda(focusRequesterSeasons, focusedSeason) }
    // Rebuilt when item changes, because it captures item itself, which is not a state holder.
    val onRequestEpisodeFocusFunc = remember(item) {
        focusEpisodesGridItemLambda(item, episodesFocusHelper, focusRequesterEpisodes, currentSelectedEpisode)
    }

    // Starts hidden. The show and close functions both receive this flag together with
    // returnFocusRequester, and the overlay at the bottom needs the flag and a stored requester.
    val expandedDescriptionVisibility = remember { mutableStateOf(false) }
    val updateFocusedEpisodeFunc = remember {
        InnerUtils.onShowExpandedDescription(
            currentSelectedEpisode,
            returnFocusRequester,
            expandedDescriptionVisibility,
        )
    }
    val hideExpandedDescriptionFunc = remember {
        InnerUtils.onCloseExpandedDescription(returnFocusRequester, expandedDescriptionVisibility)
    }

    // The focus manager comes from composition, but the button lambda is remembered without a key,
    // so it keeps the manager seen on first composition.
    val localFocusManager = LocalFocusManager.current
    val requestSeasonFocusFuncButton =
        remember { onRequestSeasonFocus(localFocusManager, focusRequesterSeasons) }

    val description = item.description
    val purchaseInfo = item.purchaseInfo
    val isFree = item.free
    val showName = item.name
    val seasonEpisodeCountString =
        formSeasonEpisodeCountStringWithoutPrefixDivider(item, LocalContext.current)

    val ageRatings = item.ageRatings
    val year = item.year
    val context = LocalContext.current

    // The string resource receives year as text, then the age ratings, then the season and episode
    // count string, in that positional order.
    val titleString =
        context.getString(
            R.string.stb_tv_show_age_rating_release_year_counts_no_dots,
            year.toString(),
            ageRatings,
            seasonEpisodeCountString,
        )

    // The full-screen container is focusable and groups focus for its children. Its key handler is
    // rebuilt only when updateDetailsContentState changes.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .focusable()
            .focusGroup()
            .onKeyEvent(remember(updateDetailsContentState) { onKeyEventAction(updateDetailsContentState) }),
        contentAlignment = Alignment.TopStart,
    ) {
        // The left half takes 50% of the width and is inset by the app's start and vertical
        // paddings.
        Box(
            modifier = Modifier
                .align(Alignment.TopStart)
                .fillMaxWidth(0.5f)
                .fillMaxHeight()
                .padding(
                    start = getAppDimens().defaultPaddingLike168,
                    top = getAppDimens().value80dp,
                    bottom = getAppDimens().value80dp,
                ),
            contentAlignment = Alignment.TopStart,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                val uiUpdater = LocalUiUpdater.current
                // The version starts at 0. The effect is keyed on Unit, so it starts once when
                // this column enters composition and gets the updater, this version holder and
                // item.
                val itemUpdateVersion = remember { mutableIntStateOf(0) }

                LaunchedEffect(
                    key1 = Unit,
                    block = itemUpdaterEffect(uiUpdater, itemUpdateVersion, item),
                )

                // Recreates the description whenever the updater bumps the version
                key(itemUpdateVersion.intValue) {
                    CoilLoader.StbVodDescriptionItem(
                        isFree = isFree,
                        orderInfo = purchaseInfo,
                        showName = showName,
                        description = description,
                        modifier = Modifier.fillMaxWidth(fraction = 0.85f),
                        seasonsEpisodesCount = titleString,
                        maxLines = 5,
                        isLiked = false,
                        join = item.dolbyAtmosAvailable,
                    )
                }

                // isWithSeason is compared with true, so both null and false leave out the seasons
                // grid.
                if (item.isWithSeason == true) {
                    val refreshSeasonAdapterItemFunc = remember { selectedSeasonIdResult(currentSelectedSeason) }

                    // weight(1f) gives the grid the column height left below the description.
                    BoxWithConstraints(
                        modifier = Modifier
                            .padding(
                                vertical = getAppDimens().value50dp,
                            )
                            .fillMaxWidth()
                            .weight(1f),
                    ) {
                        // Reads currentSource.value here, so assigning a new source to the holder
                        // recomposes the grid with it.
                        StbTvShowsSeasonsEpisodes(
                            modifier = Modifier
                                .fillMaxWidth()
                                .fillMaxHeight(0.8f)
                                .padding(
                                    bottom = getAppDimens().value50dp,
                                ),
                            seasonSite = getAppDimens().value250dp,
                            episodeSite = getAppDimens().value160dp,
                            buttonHeight = getAppDimens().value30dp,
                            item = item,
                            seasonsPS = sourceSeason,
                            episodesPS = currentSource.value,
                            onRequestSeasonFocus = onRequestSeasonFocusFunc,
                            onEpisodeActionFun = onActionFunc,
                            updateDetailsContentState = updateDetailsContentState,
                            selectedSeasonIdResult = refreshSeasonAdapterItemFunc,
                            focusEpisode = focusEpisodeActionFunc,
                        )
                    }
                }
            }
        }

        // The right half, also 50% wide, is pinned to the top end with mirrored end padding.
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxWidth(0.5f)
                .padding(
                    top = getAppDimens().value80dp,
                    end = getAppDimens().defaultPaddingLike168,
                    bottom = getAppDimens().value80dp,
                )
                .align(Alignment.TopEnd),
        ) {
            // Receives the raw season and sourceEpisode parameters plus a snapshot of
            // currentSelectedSeason.value, not the holder, so it recomposes when that value
            // changes.
            StbTvShowDetailsSelectedEpisode(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(0.5f),
                item = item,
                season = season,
                focusRequester = focusRequesterEpisodes,
                currentSource = sourceEpisode,
                onEpisodeActionFun = onActionFunc,
                updateDetailsContentState = updateDetailsContentState,
                requestSeasonFocusFunc = requestSeasonFocusFuncButton,
                episodes = episodesFocusHelper,
                deepLinkType = type,
                currentSelectedSeason = currentSelectedSeason.value,
                returnFocusRequester = returnFocusRequester,
                onRequestEpisodeFocusFunc = onRequestEpisodeFocusFunc,
                updateFocusedEpisodeFunc = updateFocusedEpisodeFunc,
            )
        }

        // Copied into locals so the null checks below can smart-cast; state-backed value
        // properties cannot be smart-cast directly.
        val focusRequester = returnFocusRequester.value
        val currentEpisodeToExpand = currentSelectedEpisode.value

        // The overlay needs the visibility flag, a stored return requester and a selected episode.
        // Null episode text fields are passed as empty strings.
        if (expandedDescriptionVisibility.value && focusRequester != null && currentEpisodeToExpand != null) {
            StbTvShowExpandedDescription(
                title = currentEpisodeToExpand.name ?: "",
                labelString = formLabelStringForEpisode(currentEpisodeToExpand, LocalContext.current, item),
                stars = currentEpisodeToExpand.stars ?: "",
                directors = currentEpisodeToExpand.directors ?: "",
                description = currentEpisodeToExpand.description ?: "",
                hideExpandedDescriptionFunc = hideExpandedDescriptionFunc,
                modifier = Modifier.fillMaxSize(),
            )
        }
    }
}
