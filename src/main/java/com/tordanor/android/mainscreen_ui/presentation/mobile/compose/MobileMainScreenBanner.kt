/*
 * Renders the main screen's banner carousel: a horizontal pager over 10000 virtual pages, each
 * mapped to a banner by taking the page index modulo the banner count. This gives the effect of
 * endless scrolling in both directions. MobileMainScreenBanners places the pager and, when there
 * are several banners, a row of indicator dots. MobileBannerPager shares one remembered media
 * player among the pages and releases it when it leaves composition. It also composes
 * MobileBannerAutoScroll while auto-scroll is enabled; a page reporting that its video started
 * turns auto-scroll off, and any page change turns it back on.
 */
package com.tordanor.android.mainscreen_ui.presentation.mobile.compose

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.media3.common.util.UnstableApi
import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.media.BannersContentEntity
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.media_ui.compose.MediaEngineProvider
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3
import kotlinx.coroutines.delay
import kotlin.math.abs
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.movie.MovieAction
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.mainscreen_core.MainScreenAction
import com.tordanor.android.mainscreen_ui.presentation.atb.compose.rows.banners.BannerClickValues
import kotlin.reflect.KFunction
import kotlin.reflect.KFunction1

/**
 * Builds the carousel and its dot indicator, starting on selectedPosition near the middle of the
 * virtual page range so the user can swipe either way.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MobileMainScreenBanners(
    modifier: Modifier,
    bannerHeight: Dp,
    bannerWidth: Dp,
    dataProvider: ListDto<*>,
    autoScrollInterval: Long,
    isAutoScrollEnable: Boolean,
    selectedPosition: Int,
    itemClickedHandler: KFunction<Unit>,
    categoryId: NavigationItems,
    onMovieAction: KFunction<Unit>,
    onTvShowAction: KFunction<Unit>,
    onTvAction: KFunction<Unit>,
    bannerType: CustomSourceType.CustomBannerType,
    onFocusChanged: (Boolean) -> Unit,
) {
    // Picks a start page near 5000 whose remainder equals selectedPosition; e.g. 4 banners gives
    // coeff 10000/4/2 = 1250, so offset = selectedPosition + 5000, and 3 banners gives 1666, so
    // offset = selectedPosition + 4998.
    val coeff = 10000 / dataProvider.data.size / 2
    val offset = (selectedPosition) + (coeff * dataProvider.data.size)
    // A banner click becomes the main screen's select action, as the home rows' clicks do.
    val resultActionProvider = remember {
        { v: BannerClickValues -> MainScreenAction.SelectAction(v.type, v.banner, v.action, v.to) }
    }

    Box(modifier = Modifier.width(bannerWidth).height(bannerHeight), contentAlignment = Alignment.TopStart) {
        // Large virtual page count so the carousel can be scrolled endlessly in both directions
        val state = rememberPagerState(initialPage = offset, pageCount = { 10000 })

        // Maps the virtual current page back to a banner index, e.g. page 5002 with 4 banners is
        // banner 2; the dots compare against this.
        val updateCurrentItemFunc = remember {
            { state.currentPage % dataProvider.data.size }
        }

        // Runs again each time the current page changes, so the locked values are reset per banner
        // shown.
        LaunchedEffect(state.currentPage) {
            PinCodeLockedUtils.setDefaultLockedValues()
        }

        // The casts are unchecked: the callables' generic parameter types are not verified here.
        @Suppress("UNCHECKED_CAST")
        MobileBannerPager(
            state,
            dataProvider,
            isAutoScrollEnable,
            autoScrollInterval,
            itemClickedHandler as KFunction1<Action, Unit>,
            categoryId,
            onMovieAction as KFunction1<MovieAction, Unit>,
            onTvShowAction as KFunction1<TvShowAction, Unit>,
            onTvAction as KFunction1<TvAction, Unit>,
            bannerType,
            resultActionProvider
        )

        // Dots are only shown when there is more than one banner to switch between.
        if (dataProvider.data.size > 1) {
            val reverseScrollPosition = rememberLazyListState(selectedPosition)

            LazyRow(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = getAppDimens().value24dp)
                    .semantics { },
                state = reverseScrollPosition,
                horizontalArrangement = Arrangement.Center
            ) {
                // One dot per real banner, not per virtual page; each dot receives the shared
                // index function and its own position.
                items(count = dataProvider.data.size) { i ->
                    MobileBannerCarouselItem(updateCurrentItemFunc, i)
                }
            }
        }
    }
}

/**
 * Waits autoScrollInterval after the pager settles, then moves to the next page; a swipe changes
 * settledPage and restarts the wait.
 */
@Composable
fun MobileBannerAutoScroll(
    pagerState: PagerState,
    autoScrollInterval: Long
) {
    val manager = LocalDialogManager.current

    var key by remember {
        mutableIntStateOf(0)
    }

    LaunchedEffect(pagerState.settledPage, autoScrollInterval, key) {
        delay(autoScrollInterval)
        // While a dialog is shown, incrementing key restarts the effect, so the scroll is
        // postponed by another full interval instead of being skipped.
        if (manager.dialogDto.value != null) {
            key++
        } else {
            // Wraps to page 0 only after the last virtual page, e.g. currentPage 9999 with
            // pageCount 10000 goes to 0.
            pagerState.animateScrollToPage(if (pagerState.currentPage < pagerState.pageCount - 1) (pagerState.currentPage + 1) else 0)
        }
    }
}

/**
 * Draws one indicator dot, 22dp wide: a light 14dp-wide rounded pill when selected, otherwise an
 * 8dp circle at 20% opacity.
 */
@Composable
fun MobileBannerCarouselItem(isSelectedFunc: () -> Int, i: Int) {
    Box(modifier = Modifier.width(getAppDimens().value22dp), contentAlignment = Alignment.TopStart) {
        // derivedStateOf makes this dot recompose only when its selected flag flips, not on every
        // page change that isSelectedFunc reads.
        val isSelected by remember { derivedStateOf { isSelectedFunc() == i } }

        val itemWidth = if (isSelected) getAppDimens().value14dp else getAppDimens().value8dp
        val itemColor = if (isSelected) getAppColors().surface.constantLight else getAppColors().surface.opacityLight20
        val itemShape = if (isSelected) RoundedCornerShape(getAppDimens().value16dp) else CircleShape

        Box(
            modifier = Modifier
                .align(Alignment.Center)
                .width(itemWidth)
                .height(getAppDimens().value8dp)
                .background(color = itemColor, itemShape)
        )
    }
}

/**
 * Hosts the pager pages and decides whether auto-scroll is active, based on each page's video
 * state.
 */
@OptIn(ExperimentalFoundationApi::class, UnstableApi::class)
@Composable
fun MobileBannerPager(
    state: PagerState,
    data: ListDto<*>,
    autoScroll: Boolean,
    durationMillis: Long,
    onMainActionFunc: KFunction1<Action, Unit>,
    identification: NavigationItems,
    movieOnAction: KFunction1<MovieAction, Unit>,
    tvShowOnAction: KFunction1<TvShowAction, Unit>,
    tvOnAction: KFunction1<TvAction, Unit>,
    type: CustomSourceType.CustomBannerType,
    resultActionProvider: (BannerClickValues) -> Action?
) {
    // The application context must implement MediaEngineProvider, or this cast throws.
    val mediaEngine = (LocalContext.current.applicationContext as MediaEngineProvider).provideMediaEngine()
    val normalPlayer = remember { mediaEngine.getNormalPlayer() }

    // Read lazily by each page; returns how far the pager is dragged away from the current page's
    // snapped position, as an absolute fraction.
    val maxOffset = remember {
        {
            abs(state.currentPageOffsetFraction)
        }
    }

    val bannerAutoScrollSettingsDto = remember {
        mutableStateOf(AutoScrollDto(durationMillis, autoScroll, false))
    }
    // The first argument is ignored. A started video disables auto-scroll; otherwise it falls back
    // to autoScroll, using autoScroll and durationMillis as first composed.
    val updateBlockAutoScroll = remember {
        { _: Int, videoStarted: Boolean ->
            val autoScrollEnable = if (videoStarted) false else autoScroll
            bannerAutoScrollSettingsDto.value = AutoScrollDto(durationMillis, autoScrollEnable, false)
        }
    }

    // The one player shared by every page is released when the pager leaves composition.
    DisposableEffect(Unit) {
        onDispose { normalPlayer.release() }
    }

    // Re-enables auto-scroll on every page change, so a video block on the previous banner does
    // not carry over.
    LaunchedEffect(state.currentPage) {
        updateBlockAutoScroll(-1, false)
    }

    HorizontalPager(
        state = state,
        modifier = Modifier
            .fillMaxSize()
            .semantics { },
        pageSize = PageSize.Fill
    ) { index ->
        val bannerEntity = (data.data[index % data.data.size] as? BannersContentEntity) ?: return@HorizontalPager
        // Keying by banner id ties each page's remembered state to its banner rather than to its
        // slot.
        key(bannerEntity.id) {
            // An interval of 0 tells the item that auto-scroll is off.
            val autoScrollInterval = if (autoScroll) durationMillis else 0L
            // Returns the virtual page, not the banner index, so it is comparable with this page's
            // index.
            val currentItemFunc = remember { { state.currentPage } }

            MobileMainScreenBannerItem(
                bannerEntity,
                index,
                onMainActionFunc,
                identification,
                movieOnAction,
                tvShowOnAction,
                tvOnAction,
                type,
                resultActionProvider,
                normalPlayer,
                maxOffset,
                autoScrollInterval,
                updateBlockAutoScroll,
                currentItemFunc
            )
        }
    }

    // Removing MobileBannerAutoScroll from composition cancels its pending delay, so a disabled or
    // single-banner carousel never scrolls on its own.
    if (bannerAutoScrollSettingsDto.value.isEnable && data.data.size > 1) {
        MobileBannerAutoScroll(state, bannerAutoScrollSettingsDto.value.interval)
    }
}
