/*
 * Collects composables and helpers for set-top-box and mobile media screens. The expanded
 * description pulls display fields from a Movie or TvShow and forwards them to a shared content
 * composable. The mobile list shows nothing until its first data arrives, then fades in the rows.
 * The main-screen parent builds a remembered click chain that hands the clicked item to
 * onItemAction by reflection. The other helpers step through a paging source's list to pick a
 * neighbouring item, or check a password against a regex while updating an error state.
 */
package com.tordanor.media_ui.cast

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.paging.row_paging.DataProvider
import com.tordanor.android.base_ui.compose.ContentState
import com.tordanor.android.base_ui.compose.common.TwilightCircle1
import com.tordanor.android.base_ui.compose.common.TwilightCircle2
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.common.formLabelStringForMovie
import com.tordanor.android.base_ui.compose.common.formLabelStringTvShow
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.StbDetailsContentUiState
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.android.epg_ui.presentation.StbMainScreenVerticalGrid
import com.tordanor.android.vod_ui.presentation.stb.movies.compose.details.StbVodDetailsExpandedDescriptionContent
import com.tordanor.android.vod_ui.presentation.stb.movies.compose.details.StbVodDetailsExpandedState.Common
import java.util.regex.Pattern
import kotlin.reflect.KFunction

@Composable
fun StbVodDetailsExpandedDescription(
    contentUiState: StbDetailsContentUiState,
    onChangeContentState: (StbDetailsContentUiState) -> Unit,
    additionalModifier: Modifier,
    textFocusRequester: FocusRequester,
    videoFocusRequester: FocusRequester,
    onTrailerAction: () -> Unit,
    moreLikeThisData: ListDto,
    onActionFunc: KFunction<Unit>,
    selectedItemId: Int?,
    entity: BaseNameEntity?,
    descriptionParentFocusRequester: FocusRequester,
) {
    // These vals have no initializers, so every branch of the when below must assign each of them
    // before they are used.
    val description: String?
    val img: String?
    val name: String?
    val directors: String?
    val actors: String?
    val trailers: Boolean
    val label: String
    when (entity) {
        is Movie -> {
            description = entity.description
            // Fills the size placeholder in the URL template, so ".../{{size}}/bg.jpg" becomes
            // ".../1280x720/bg.jpg"; a null URL stays null.
            img = entity.imageBackgroundUrl?.replace("{{size}}", "1280x720")
            val rating = entity.ageRating
            val year = entity.year
            name = entity.name
            directors = entity.directors
            actors = entity.stars
            trailers = entity.trailerPresent
            label = formLabelStringForMovie(entity, LocalContext.current, true)
            val resolution = entity.resolution
            val dolbyAtmos = entity.dolbyAtmosAvailable
        }

        is TvShow -> {
            description = entity.description
            img = entity.backgroundImageUrl
            val rating = entity.ageRatings
            val year = entity.year
            name = entity.name
            directors = entity.directors
            actors = entity.stars
            // A null trailer flag counts as no trailer.
            trailers = entity.isTrailerExists ?: false
            label = formLabelStringTvShow(entity, LocalContext.current)
            val dolbyAtmos = entity.dolbyAtmosAvailable
        }

        else -> {
            // Any other type, including a null entity, shows empty text and no trailer button.
            trailers = false
            img = ""
            name = ""
            directors = ""
            actors = ""
            label = ""
            description = ""
        }
    }

    // Null description, directors and actors become empty strings here, while name and img are
    // passed on as they are and may be null. Common is always the expanded state used.
    StbVodDetailsExpandedDescriptionContent(
        videoFocusRequester,
        textFocusRequester,
        name,
        description ?: "",
        directors ?: "",
        actors ?: "",
        trailers,
        onChangeContentState,
        onTrailerAction,
        img,
        Common,
        additionalModifier,
        contentUiState,
        moreLikeThisData,
        onActionFunc,
        selectedItemId,
        descriptionParentFocusRequester,
        label,
    )
}

@Composable
fun TwilightCircle(size: Dp = getAppDimens().value80dp) {
    // The first arc sweeps 360° with useCenter, which fills a disk. The second is a 3px stroke
    // that starts at 135° and sweeps 270°, ending at 45°. Compose measures angles clockwise from
    // three o'clock, so this leaves a 90° gap centred at the bottom.
    Canvas(modifier = Modifier.size(size),
        onDraw = {
            drawArc(
                color = TwilightCircle1,
                startAngle = 0f,
                sweepAngle = 360f,
                useCenter = true,
            )
            drawArc(
                color = TwilightCircle2,
                startAngle = 135f,
                sweepAngle = 270f,
                useCenter = false,
                style = Stroke(3f)
            )
        })
}

@Composable
fun MobileMyListContent(
    modifier: Modifier,
    dto: ListDto,
    onAction: KFunction<Unit>,
    sourceDataType: SourceDataType?,
    selectedItemId: Int?,
) {
    // Starts as LOADING, so the first composition draws no rows until the effect below has run.
    val contentState = remember { mutableStateOf<ContentState>(ContentState.LOADING) }
    val listData = remember { mutableStateOf(dto) }

    // Restarts whenever new list data arrives
    LaunchedEffect(dto) {
        // The remembered state keeps only the first dto, so each new dto must be copied in here
        // for the rows to see it.
        listData.value = dto
        contentState.value = ContentState.CONTENT
    }

    // Each state change fades over 200 ms. Only LOADING renders empty, so the first CONTENT switch
    // fades the rows in.
    Crossfade(
        targetState = contentState.value,
        modifier = modifier,
        animationSpec = tween(200),
        label = "",
    ) { state ->
        if (state != ContentState.LOADING) {
            MobileMyListRows(listData.value, sourceDataType, selectedItemId, onAction)
        }
    }
}

@Composable
fun StbMainScreenParent(
    onAction: KFunction<Unit>,
    onItemAction: KFunction<Unit>,
    onRowAction: KFunction<Unit>,
    onFocusAction: KFunction<Unit>,
    onLoadMore: KFunction<Unit>,
    focusRequester: FocusRequester,
    onScrollAction: KFunction<Unit>,
    isRefreshing: Boolean,
    refreshTime: Long,
    onBackPressed: (Boolean) -> Unit,
    provider: DataProvider,
    sourceDataType: SourceDataType?,
    selectedItemId: Int?,
) {
    val context = LocalContext.current
    val dialogManager = LocalDialogManager.current

    // Turns a clicked item into the action to run for it
    val resultActionProvider = remember {
        { item: BaseNameEntity, type: SourceDataType?, rowId: Int?, _: Any? -> item }
    }
    // A null action is dropped. Otherwise onItemAction is invoked reflectively with one argument,
    // so the function must take exactly one parameter.
    val onClick = remember {
        { action: Any? ->
            if (action != null) {
                onItemAction.call(action)
            }
        }
    }
    // The lambdas are remembered without keys, so they keep the same instances across
    // recompositions.
    val itemClick = remember {
        { item: BaseNameEntity, type: SourceDataType?, rowId: Int? ->
            onClick(resultActionProvider(item, type, rowId, context))
        }
    }

    StbMainScreenVerticalGrid(
        onAction,
        onLoadMore,
        onBackPressed,
        isRefreshing,
        refreshTime,
        onItemAction,
        onRowAction,
        onFocusAction,
        focusRequester,
        onScrollAction,
        provider,
        sourceDataType,
        selectedItemId,
        itemClick,
    )
}

/**
 * Returns the neighbour with no wraparound. In a list of three, index 1 gives index 2 for next,
 * while index 2 with next gives null. An event that is not found gets index -1, so next returns
 * the first item and previous returns null. The cast assumes the list holds LiveEvent items.
 */
fun getNewItemForSelect(event: LiveEvent?, isNext: Boolean, source: PagingSource<*>): LiveEvent? {
    val dataList = source.dataList
    if (dataList.isNullOrEmpty()) return null
    val index = dataList.indexOfFirst { event?.id == (it as BaseNameEntity?)?.id }
    if (isNext && index != dataList.lastIndex) {
        return dataList[index + 1] as LiveEvent
    }
    if (!isNext && index > 0) {
        return dataList[index - 1] as LiveEvent
    }
    return null
}

/**
 * Wraps around in both directions. In a list of five, next from index 4 becomes 5, which is past
 * lastIndex, so it wraps to 0. Previous from index 0 wraps to 4. An item that is not found starts
 * at -1, so next gives 0 and previous gives the last item. A page load is requested for the new
 * index even when the ring is disabled, and in that case the result is always null.
 */
fun getNewItemForSelect(item: ChannelItem?, isNext: Boolean, source: PagingSource<*>): ChannelItem? {
    val dataList = source.dataList
    val enableRing = source.isEnableRing
    if (dataList.isNullOrEmpty()) return null
    var index = dataList.indexOfFirst { item?.id == (it as BaseNameEntity?)?.id }
    if (isNext) {
        index++
        // Past the last item wraps to the first
        val newIndex = if (index <= dataList.lastIndex) index else 0
        source.loadPageIfNeed(newIndex)
        return if (enableRing) dataList.getOrNull(newIndex) as? ChannelItem else null
    }
    index--
    // Before the first item wraps to the last
    if (index < 0) {
        index = dataList.lastIndex
    }
    source.loadPageIfNeed(index)
    return if (enableRing) dataList.getOrNull(index) as? ChannelItem else null
}

/**
 * The whole text must match the pattern, since matches() is used rather than find().
 */
fun isValidPasswordText(
    text: String,
    pattern: Pattern,
    errorText: String?,
    errorState: MutableState<String?>,
): Boolean {
    // Empty text returns false and leaves the error state unchanged, so no error appears before
    // anything is typed.
    if (text.isNotEmpty()) {
        if (pattern.matcher(text).matches()) {
            errorState.value = null
            return true
        }
        // A mismatch shows errorText, while a match clears any earlier error.
        errorState.value = errorText
    }
    return false
}
