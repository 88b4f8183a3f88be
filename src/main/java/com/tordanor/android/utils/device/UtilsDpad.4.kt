/*
 * Two composables live here. The first scrolls an episode grid to the selected episode, builds a
 * callback that requests the next page, and reads the show and season ids from the paging source
 * before handing everything to MobileTvShowsItemEpisodesGrid. The second draws a program card: a
 * start-time column with a live or catch-up marker beside a title and time label. Its colors
 * follow the focus state collected from an optional interaction source and the live, selected and
 * disabled flags. Its translated strings, formatted times and label are cached with remember.
 */
package com.tordanor.android.utils.device

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.DateFormatUtils
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.toIntOrNullSafe
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.pagingListData
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.android.epg_ui.presentation.StbLiveIndicator
import com.tordanor.media_ui.cast.StbTextBody1Bold
import com.tordanor.media_ui.cast.StbTextTitle0_2Bold
import com.tordanor.media_ui.cast.StbTextTitle2Bold
import kotlin.reflect.KFunction

/**
 * Adapts a PagingSource of episodes to the episode grid, passing the loaded list, the grid state
 * and the page-loading callback along with the click handlers and ids.
 */
@Composable
fun MobileTvShowsPlayerItemsEpisodesPortrait(
        selectedEpisode: TvShowEpisode?,
        source: PagingSource<BaseIdEntity>,
        episodeClick: KFunction<Unit>,
        stub: TvShowEpisode,
        longClick: (TvShowEpisode) -> Unit,
) {
    // Start the grid at the selected episode, or at the top when it isn't loaded
    val initialIndex = remember {
        // A null dataList yields 0, and indexOfFirst gives -1 when nothing matches, which the next
        // line maps to 0. With no keys, this is computed on the first composition only, so a later
        // selection does not move the grid.
        val index = source.dataList?.indexOfFirst { selectedEpisode?.id == it?.id } ?: 0
        if (index == -1) 0 else index
    }
    val gridState = rememberLazyGridState(initialIndex)
    val list = pagingListData(source)
    // Requests the next page once the shown index gets close to the end of the loaded data
    val loadPageIfNeed: (Int) -> Unit = remember {
        { index: Int ->
            if (source.hasNext && source.nextPageKey.toIntOrNullSafe() != null) {
                // For example, with 40 loaded items and a prefetchDistance of 5, index 36 triggers
                // a request and index 35 does not. A null dataList turns the threshold into
                // Int.MAX_VALUE minus the distance, so no valid index reaches it.
                if (index > (source.dataList?.size ?: Int.MAX_VALUE) - source.prefetchDistance) {
                    source.pagingAction.invoke(
                            PagingSource.PagingAction.NextPage(
                                    source.nextPageKey.toIntOrNullSafe()!!
                            )
                    )
                }
            }
        }
    }
    // Missing or non-numeric keys fall back to -1. The key names are matched exactly as written,
    // including the capital S in SeasonId.
    val tvShowId = source.additionalKeys["tvShowId"]?.toIntOrNullSafe() ?: -1
    val seasonId = source.additionalKeys["SeasonId"]?.toIntOrNullSafe() ?: -1

    MobileTvShowsItemEpisodesGrid(
            stub,
            list.value,
            gridState,
            loadPageIfNeed,
            episodeClick,
            selectedEpisode?.id,
            longClick,
            tvShowId,
            seasonId,
    )
}

@Composable
fun ProgramCard(
        startTime: Long?,
        endTime: Long?,
        title: String?,
        isPast: Boolean = false,
        modifier: Modifier = Modifier
                .fillMaxSize(1F),
        isCatchupAvailable: Boolean = true,
        isLive: Boolean = false,
        isReplay: Boolean = false,
        interactionSource: MutableInteractionSource? = null,
        isSelected: Boolean,
        isDisabled: Boolean,
) {
    // Without an interaction source the card is treated as never focused and keeps its unfocused
    // colors.
    val isFocused = interactionSource?.collectIsFocusedAsState()?.value ?: false
    val context = LocalContext.current
    val localizator = LocalAppLocalizator.current

    val colorText = if (isFocused) {
        getAppColors().textAndIcons.tertiary
    } else {
        getAppColors().textAndIcons.secondary
    }
    // Focus is checked first, so a focused live or selected card still gets the constantDark title
    // color.
    val colorTitle = when {
        isFocused -> getAppColors().textAndIcons.constantDark
        isLive || isSelected || isDisabled -> getAppColors().textAndIcons.primary
        else -> getAppColors().textAndIcons.secondary
    }
    // These cached values have no keys, so they are fixed on first composition. New startTime,
    // endTime or flag values passed later do not refresh the strings or the label.
    val todayTomorrowStrRes = remember {
        localizator.translateStringRes(R.string.today)
    }
    val todayTomorrowTomorrowStrRes = remember {
        localizator.translateStringRes(R.string.tomorrow)
    }
    // A null start or end time is formatted as time 0L instead of being left blank.
    val timeStart = remember {
        DateFormatUtils.formTimeString(context, startTime ?: 0L)
                .trim()
    }
    val timeEnd = remember {
        DateFormatUtils.formTimeString(context, endTime ?: 0L)
                .trim()
    }
    // The start time is passed with a 0L default, while endTime is passed as is and may be null.
    val label = remember {
        formSmartCatchupCardLabelString(
                timeStart,
                timeEnd,
                startTime ?: 0L,
                isPast,
                todayTomorrowStrRes,
                todayTomorrowTomorrowStrRes,
                isLive,
                isReplay,
                context,
                endTime,
        )
    }
    val paragraphStyle = MaterialTheme.typography.titleLarge.paragraphStyle
    val lineHeight = paragraphStyle.lineHeight

    Row(
            modifier = modifier
                    .padding(horizontal = getAppDimens().value36dp, vertical = getAppDimens().value48dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
    ) {
        Column(
                modifier = Modifier
                        .padding(start = getAppDimens().value36dp, end = getAppDimens().value40dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
        ) {
            StbTextTitle0_2Bold(
                    text = timeStart,
                    color = colorTitle,
                    lineHeight = lineHeight,
            )

            // Live takes precedence over catch-up. When neither is set, nothing is drawn under the
            // start time.
            if (isLive) {
                // When focused, the live indicator uses the tertiary text color instead of red,
                // matching the rest of the focused text.
                val redColor = if (isFocused) {
                    colorText
                } else {
                    getAppColors().additional.red3
                }
                StbLiveIndicator(
                        modifier = Modifier.padding(top = getAppDimens().value8dp),
                        color = redColor,
                        textColor = colorText,
                        false,
                )
            } else if (isCatchupAvailable) {
                StbTextBody1Bold(
                        modifier = Modifier.padding(top = getAppDimens().value8dp),
                        text = localizator.translateStringRes(R.string.catchup_one),
                        color = colorText,
                )
            }

        }
        Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
        ) {
            // A null title is replaced by the translated no_program_data string and is cut to two
            // lines with an ellipsis.
            StbTextTitle2Bold(
                    text = title ?: localizator.translateStringRes(R.string.no_program_data),
                    color = colorTitle,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
            )
            // This shows the label built once by formSmartCatchupCardLabelString from the cached
            // times and day strings.
            StbTextBody1Bold(
                    modifier = Modifier.padding(top = getAppDimens().value8dp),
                    text = label,
                    color = colorText,
            )
        }
    }
}
