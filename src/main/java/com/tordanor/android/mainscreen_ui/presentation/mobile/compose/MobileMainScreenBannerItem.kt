/*
 * Draws one banner of the mobile main-screen carousel. The banner has a background layer that can
 * switch to an auto-playing video preview, and a bottom overlay with a content preview and action
 * buttons. MobileMainScreenBannerItem stacks MobileBaseBgWithImageComponent under
 * MobileMainScreenBannerItemContent in a Box. The content part picks, per content kind, which
 * buttons show and which Action each emits, and hands them to MobileMainScreenBannerItemButtons.
 * Video starts only when this banner's index is the current page and the pager offset is exactly
 * 0f; while it plays, the banner asks the carousel to hold auto-scroll through
 * isAutoScrollBlocked, keyed by provideId. Both layers read PinCodeLockedUtils.lastEnabledId, and
 * a locked item counts as unlocked only while that id equals its content id.
 */
package com.tordanor.android.mainscreen_ui.presentation.mobile.compose

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.net11tvplayer.android.R
import com.tordanor.android.MediaEngineImpl
import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.android.base_core.domain.analytics.getAnalyticContentTypeByBannerType
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.content_set.PriceSettings
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.media.BannersContentEntity
import com.tordanor.android.base_core.domain.media.BannersType
import com.tordanor.android.base_core.domain.media.getBannerTypeByName
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MovieAction
import com.tordanor.android.base_core.domain.movie.MovieCategory
import com.tordanor.android.base_core.domain.movie.MoviesModel
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_core.TvCategory
import com.tordanor.android.base_core.domain.tv_core.TvModel
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.base_core.domain.tv_show.TvShowCategory
import com.tordanor.android.base_core.domain.tv_show.TvShowModel
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.UpdateEvent
import com.tordanor.android.base_ui.compose.mobile.components.popups.LockedDialogDto
import com.tordanor.android.base_ui.compose.stb.PopupDto
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.isPortrait
import com.tordanor.android.base_ui.compose.formMovieDetailsAction
import com.tordanor.android.base_ui.compose.formTvShowDetailsAction
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.MobileCategoryPreviewContent
import com.tordanor.android.base_ui.compose.mobile.components.MobileChannelPreviewContent
import com.tordanor.android.base_ui.compose.mobile.components.MobileCommonPreviewBgOverlay
import com.tordanor.android.base_ui.compose.mobile.components.MobileExternalBannerContent
import com.tordanor.android.base_ui.compose.mobile.components.MobilePreviewItemBgImage
import com.tordanor.android.base_ui.compose.mobile.components.MobileVodPreview
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.compose.stb.action_helpers.formTvPlayAction
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.mainscreen_ui.presentation.atb.compose.rows.banners.BannerClickValues
import com.tordanor.media_ui.compose.MediaEngineProvider
import com.tordanor.media_ui.compose.formMediaObject
import com.tordanor.media_ui.compose.mobile.MobilePlayerPreviewBoxWithBgImage
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.onCompletion
import kotlin.reflect.KFunction1

/**
 * Composes one carousel page by layering the background or video component under the
 * bottom-aligned content overlay, passing the pager lambdas down unchanged. It takes the shared
 * ExoPlayerMedia3 instead of creating one, so every banner drives the same player and pauses it
 * when it is not the one playing.
 */
@Composable
fun MobileMainScreenBannerItem(
    item: BannersContentEntity,
    index: Int,
    onMainActionFunc: KFunction1<Action, Unit>,
    identification: NavigationItems,
    movieOnAction: KFunction1<MovieAction, Unit>,
    tvShowOnAction: KFunction1<TvShowAction, Unit>,
    tvOnAction: KFunction1<TvAction, Unit>,
    type: CustomSourceType.CustomBannerType,
    resultActionProvider: (BannerClickValues) -> Action?,
    player: ExoPlayerMedia3,
    stateOffsetLambda: () -> Float,
    scrollOffsetLambda: Long,
    isAutoScrollBlocked: (Int, Boolean) -> Unit,
    currentPage: () -> Int,
) {
    if (isTablet()) {
        Brush.verticalGradient(
            colorStops = *arrayOf(
                0f to getAppColors().background.constantDark.copy(alpha = 0.8f),
                0.5f to getAppColors().background.constantDark.copy(alpha = 0.0f),
                1.0f to getAppColors().background.constantDark,
            )
        )
    } else {
        Brush.verticalGradient(
            colorStops = *arrayOf(
                0f to getAppColors().background.constantDark.copy(alpha = 0.8f),
                0.36f to getAppColors().background.constantDark.copy(alpha = 0.0f),
                0.64f to getAppColors().background.constantDark.copy(alpha = 0.0f),
                1.0f to getAppColors().background.constantDark,
            )
        )
    }

    // The whole banner is announced by its name for accessibility; a null name becomes an empty
    // description.
    Box(modifier = Modifier
        .semantics {
            contentDescription = item.name.orEmpty()
        }
    ) {
        // Declared first so it is drawn beneath the overlay and fills the whole banner.
        MobileBaseBgWithImageComponent(
            modifier = Modifier.fillMaxSize(1.0f),
            item = item,
            player = player,
            type = type,
            index = index,
            stateOffsetLambda = stateOffsetLambda,
            scrollOffsetLambda = scrollOffsetLambda,
            isAutoScrollBlocked = isAutoScrollBlocked,
            currentPage = currentPage
        )

        // onContentUnlocked is a no-op here, so a successful unlock dialog only clears the
        // overlay's own isLocked state.
        MobileMainScreenBannerItemContent(
            modifier = Modifier
                .align(Alignment.BottomCenter),
            onMainActionFunc = onMainActionFunc,
            identification = identification,
            movieOnAction = movieOnAction,
            tvShowOnAction = tvShowOnAction,
            item = item,
            tvOnAction = tvOnAction,
            type = type,
            index = index,
            onContentUnlocked = {},
            resultActionProvider = resultActionProvider
        )
    }
}

/**
 * Shows either a static image with an overlay or a preview player, depending on the engine's
 * connection check and scrollOffsetLambda. It decides per frame whether this banner may auto-play,
 * and reports to the carousel through isAutoScrollBlocked whether auto-scroll must wait. The
 * player is shared, so this component only pauses it and never releases it.
 */
@Composable
fun MobileBaseBgWithImageComponent(
    modifier: Modifier,
    item: BannersContentEntity,
    player: ExoPlayerMedia3,
    type: CustomSourceType.CustomBannerType,
    index: Int,
    stateOffsetLambda: () -> Float,
    scrollOffsetLambda: Long,
    isAutoScrollBlocked: (Int, Boolean) -> Unit,
    currentPage: () -> Int,
) {
    // The application object must implement MediaEngineProvider, otherwise this cast throws a
    // ClassCastException.
    val mediaEngine = (LocalContext.current.applicationContext as MediaEngineProvider).provideMediaEngine()
    Box(
        modifier = modifier.background(
            color = getAppColors().background.constantDark,
            shape = RectangleShape,
        ), contentAlignment = Alignment.TopStart
    ) {
        val isTablet = isTablet()
        val isPortrait = isPortrait()
        // The derived state calls currentPage() each time it is read, so it turns true only for
        // the banner whose index matches the page now shown.
        val isCentered = remember { derivedStateOf { index == currentPage() } }
        val autoVideoViewStatePlayer = remember { mutableStateOf(false) }
        // Restarts on every page change: the autoplay flag is reset to false first, and the old
        // offset collection is cancelled. Only the centered banner then follows the pager offset,
        // and the flag is true only while the offset is exactly 0f. For example, an offset of 0.3f
        // mid-swipe gives false, and settling at 0f gives true.
        LaunchedEffect(currentPage()) {
            autoVideoViewStatePlayer.value = false
            if (isCentered.value) {
                snapshotFlow { stateOffsetLambda() }.collect { offset ->
                    autoVideoViewStatePlayer.value = offset == 0f
                }
            }
        }

        // The preview is rebuilt whenever the orientation changes
        key(isPortrait.value) {
            // The video-preview check exists only on MediaEngineImpl, so any other engine type
            // makes this cast throw.
            val engine = mediaEngine as MediaEngineImpl
            // Both conditions must hold for the player path; for example, an enabled connection
            // with scrollOffsetLambda of 2500L still shows the static image and overlay.
            if (engine.isVideoPreviewEnableWithConnectionType() && scrollOffsetLambda >= 3000L) {

                // Remembered without keys, so the lock flag is read from the content once per
                // orientation scope: TvShow and Movie use isLocked, ChannelItem uses
                // channel.locked, and every other content counts as unlocked.
                val itemIsLocked = remember {
                    when (val content = item.content) {
                        is TvShow -> {
                            content.isLocked
                        }

                        is Movie -> {
                            content.isLocked
                        }

                        is ChannelItem -> {
                            content.channel.locked
                        }

                        else -> {
                            false
                        }
                    }
                }
                // Starting value of the lock. A locked item counts as unlocked only when the last
                // PIN-enabled id equals its id from provideId. With lastEnabledId 42 and content
                // id 42 the result is false; with null or 17 it stays true.
                val isLocked = remember {
                    mutableStateOf(
                        if (itemIsLocked) {
                            val longPinId = PinCodeLockedUtils.lastEnabledId.value
                            val safeBannerId = provideId(item)
                            longPinId == null || longPinId != safeBannerId
                        } else {
                            false
                        }
                    )
                }

                // Follows later PIN unlocks for locked items only. Once the ids match, auto-scroll
                // is released so the carousel can move on again.
                LaunchedEffect(Unit) {
                    if (itemIsLocked) {
                        PinCodeLockedUtils.lastEnabledId.collect { lastEnabledId ->
                            val safeBannerId = provideId(item)
                            isLocked.value = lastEnabledId == null || lastEnabledId != safeBannerId
                            if (!isLocked.value) {
                                isAutoScrollBlocked(safeBannerId, false)
                            }
                        }
                    }
                }

                // The media object is built lazily on the first autoplay and then kept.
                // playerUIInited records that the player was started at least once, so that pauses
                // are sent only after that.
                val currentMediaObjectModifier = remember { mutableStateOf<TordanorMediaObject?>(null) }
                val playerUIInited = remember { mutableStateOf(false) }

                // Runs again whenever autoplay, init or lock state changes. When playback is
                // allowed it builds the media object once, marks the player as started and holds
                // auto-scroll. Otherwise, if the player was ever started, it pauses the shared
                // player and releases auto-scroll.
                LaunchedEffect(autoVideoViewStatePlayer.value, playerUIInited.value, isLocked.value) {
                    if (autoVideoViewStatePlayer.value && !isLocked.value) {
                        if (currentMediaObjectModifier.value == null) {
                            currentMediaObjectModifier.value = formMediaObject(item.content, type, engine)
                        }
                        playerUIInited.value = true
                        isAutoScrollBlocked(provideId(item), true)
                    } else if (playerUIInited.value) {
                        player.pause(null)
                        isAutoScrollBlocked(provideId(item), false)
                    }
                }

                val playerModifier = Modifier
                    .fillMaxSize(1.0f)
                    .onPlaced {
                        // Runs on every placement, so a banner that is locked or not in its
                        // autoplay state pauses the shared player again whenever its layout is
                        // placed, but only after the player was started.
                        if ((itemIsLocked && isLocked.value) || !autoVideoViewStatePlayer.value) {
                            if (playerUIInited.value) {
                                player.pause(null)
                            }
                        }
                    }

                // A landscape tablet fills the whole area below the 48dp top padding. Other
                // layouts use full width at 16:9; for example, a 360dp width gives a 202.5dp-high
                // preview.
                val previewModifier = if (isTablet && !isPortrait.value) {
                    Modifier
                        .padding(
                            top = getAppDimens().value48dp
                        )
                        .fillMaxSize(1.0f)
                        .clip(RectangleShape)
                } else {
                    Modifier
                        .padding(
                            top = getAppDimens().value48dp
                        )
                        .fillMaxWidth(1.0f)
                        .aspectRatio(ratio = 16f / 9f)
                        .clip(RectangleShape)
                }

                // Remembered so the player box gets the same lambda instance across
                // recompositions. Any interaction holds auto-scroll, whatever Boolean is passed.
                val onPlayerInteraction = remember { { _: Boolean -> isAutoScrollBlocked(provideId(item), true) } }

                // The media object stays null until the first autoplay, so the box shows the
                // background-image slot until then.
                MobilePlayerPreviewBoxWithBgImage(
                    player,
                    playerModifier,
                    currentMediaObjectModifier.value,
                    {},
                    autoVideoViewStatePlayer.value,
                    { MobilePreviewItemBgImage(item, index) },
                    previewModifier,
                    onPlayerInteraction,
                )

                // onDispose reads the flag's value at disposal time, not the value it was started
                // with. A banner that leaves composition while autoplay is on therefore pauses the
                // shared player.
                DisposableEffect(autoVideoViewStatePlayer.value) {
                    onDispose {
                        if (autoVideoViewStatePlayer.value) {
                            player.pause(null)
                        }
                    }
                }
            } else {
                // Static fallback when the video preview is not allowed: the background image with
                // the common overlay on top.
                MobilePreviewItemBgImage(item, 0)
                MobileCommonPreviewBgOverlay(modifier = Modifier.fillMaxSize(1.0f))
            }
        }
    }
}

/**
 * Builds the bottom overlay. For items with a contentType, a when over the content kind assigns
 * each button flag and action, draws the matching preview, and then renders the buttons under a
 * key that an updater event can bump. Link banners without a contentType show the external banner
 * instead, and an item with neither draws an empty Column.
 */
@Composable
private fun MobileMainScreenBannerItemContent(
    modifier: Modifier,
    onMainActionFunc: KFunction1<Action, Unit>,
    identification: NavigationItems,
    movieOnAction: KFunction1<MovieAction, Unit>,
    tvShowOnAction: KFunction1<TvShowAction, Unit>,
    item: BannersContentEntity,
    tvOnAction: KFunction1<TvAction, Unit>,
    type: CustomSourceType.CustomBannerType,
    index: Int,
    onContentUnlocked: (BaseNameEntity) -> Unit,
    resultActionProvider: (BannerClickValues) -> Action?,
) {
    val context = LocalContext.current
    val dialogManager = LocalDialogManager.current
    val isTablet = isTablet()
    // Preview width as a fraction of the overlay: about 41.5% on a landscape tablet, 59.5% on a
    // portrait tablet, and full width on phones. For example, a 1000dp landscape tablet gets a
    // preview about 415dp wide.
    val previewModifier = if (isTablet) {
        if (LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Modifier.fillMaxWidth(0.41541f)
        } else {
            Modifier.fillMaxWidth(0.59472f)
        }
    } else {
        Modifier.fillMaxWidth(1.0f)
    }
    val constantDark = getAppColors().background.constantDark
    // Link banners get no bottom padding and a transparent background. All others get 24dp padding
    // and a gradient from transparent at the top to constantDark at the bottom.
    val bottomPadding = if (!item.link.isNullOrEmpty()) 0.dp else getAppDimens().value24dp
    val gradient = Brush.verticalGradient(
        colorStops = *arrayOf(
            0f to constantDark.copy(alpha = 0.0f),
            1.0f to constantDark,
        )
    )
    val backgroundModifier = if (!item.link.isNullOrEmpty()) {
        Modifier.background(Color.Transparent, RectangleShape)
    } else {
        Modifier.background(gradient)
    }

    // The minimum height is 72dp on tablets and 92dp on phones, and the children are pushed to the
    // bottom edge.
    Column(
        modifier = modifier
            .fillMaxWidth(1.0f)
            .defaultMinSize(minHeight = if (isTablet()) getAppDimens().value72dp else getAppDimens().value92dp)
            .then(backgroundModifier)
            .padding(bottom = bottomPadding),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.Start,
    ) {
        val bannersContentEntity = item

        // Content banners take this path; the link path runs only when contentType is null.
        if (bannersContentEntity.contentType != null) {
            // The vals below have no initializer, so Kotlin requires every when branch to assign
            // each of them exactly once. A new field therefore has to be set in all six branches.
            var onUnlockClick: () -> Unit = {}
            // The branches write this during composition from lastEnabledId, so a value set by the
            // unlock dialog stands until the next recomposition recomputes it.
            val isLocked = remember { mutableStateOf(false) }
            val showFavoriteButton: Boolean
            val showDetailsButton: Boolean
            val buttonClickDetails: Action?
            val contentAvailable: Boolean
            val isFavorite: Boolean
            val isBlockedByAcl: Boolean
            val showPlayButton: Boolean
            val buttonClickPlay: Action?
            val onFavoriteClick: (() -> Unit)?
            val externalId: String?
            val priceSettings: List<PriceSettings>?

            when (val content = item.content) {
                is MovieCategory -> {
                    // Copies the banner type with this banner as bannerItem, so the opened screen
                    // knows which banner started it.
                    val startActionId = type.copy(bannerItem = item)

                    // A VOD category with subcategories opens CategoryContent; a category without
                    // them, or any other banner type, opens a List titled with the category name.
                    val uiState = when (getBannerTypeByName(startActionId.bannerItem?.contentType)) {
                        BannersType.VOD_CATEGORY -> {
                            if (content.subCategories.isNullOrEmpty()) {
                                MoviesModel.GlobalMoviesModelState.List(
                                    type = startActionId, dataTitleDefault = content.name, dataTitleForOneItem = content.name
                                )
                            } else {
                                MoviesModel.GlobalMoviesModelState.CategoryContent(type = startActionId)
                            }
                        }

                        else -> {
                            MoviesModel.GlobalMoviesModelState.List(
                                type = startActionId, dataTitleDefault = content.name, dataTitleForOneItem = content.name
                            )
                        }
                    }

                    showDetailsButton = true
                    // The model-update action is passed through resultActionProvider, which may
                    // return null; in that case the Details button does nothing when pressed.
                    val uiAction = MovieAction.UpdateModelState(uiState, null, identification, false)
                    buttonClickDetails = resultActionProvider(
                        BannerClickValues(startActionId, uiAction, null, uiState.navItem)
                    )
                    MobileCategoryPreviewContent(name = content.name)

                    contentAvailable = false
                    isFavorite = false
                    isBlockedByAcl = false
                    showPlayButton = false
                    buttonClickPlay = null
                    onFavoriteClick = null
                    externalId = null
                    priceSettings = null
                    showFavoriteButton = false
                }

                is TvShowCategory -> {
                    // Same pattern as the movie category: a TV show category with subcategories
                    // opens CategoryContent, and every other case opens a List.
                    val startActionId = type.copy(bannerItem = item)

                    val uiState = when (getBannerTypeByName(startActionId.bannerItem?.contentType)) {
                        BannersType.TV_SHOW_CATEGORY -> {
                            if (content.subCategories.isNullOrEmpty()) {
                                TvShowModel.GlobalTvShowModelState.List(type = startActionId)
                            } else {
                                TvShowModel.GlobalTvShowModelState.CategoryContent(type = startActionId)
                            }
                        }

                        else -> {
                            TvShowModel.GlobalTvShowModelState.List(type = startActionId)
                        }
                    }
                    val uiAction = TvShowAction.UpdateModelAction(uiState, null, null, null, identification, false)
                    buttonClickDetails = resultActionProvider(
                        BannerClickValues(startActionId, uiAction, null, uiState.navItem)
                    )
                    MobileCategoryPreviewContent(name = content.name)

                    showDetailsButton = true
                    contentAvailable = false
                    isFavorite = false
                    isBlockedByAcl = false
                    showPlayButton = false
                    buttonClickPlay = null
                    onFavoriteClick = null
                    externalId = null
                    priceSettings = null
                    showFavoriteButton = false
                }

                is TvCategory -> {
                    // Remembered without keys, so the action is built once for this composable's
                    // lifetime. It always targets NavigationItems.TV_LIST.
                    buttonClickDetails = remember {
                        val startActionId = type.copy(bannerItem = item)
                        val uiState = TvModel.GlobalTvModelState.LIST(startActionId)
                        val uiAction = TvAction.UpdateModelAction(uiState, null, identification, false)
                        resultActionProvider(
                            BannerClickValues(startActionId, uiAction, null, NavigationItems.TV_LIST)
                        )
                    }
                    MobileCategoryPreviewContent(name = content.name)

                    contentAvailable = false
                    isFavorite = false
                    isBlockedByAcl = false
                    showPlayButton = false
                    showDetailsButton = true
                    buttonClickPlay = null
                    onFavoriteClick = null
                    externalId = null
                    priceSettings = null
                    showFavoriteButton = false
                }

                is TvShow -> {
                    // The favorite button is hidden in guest mode.
                    showFavoriteButton = !AppConfigProvider.config.isGuestMode

                    // Same lock rule as the background, compared with content.id: null or a
                    // different last PIN-enabled id keeps the item locked.
                    val previewBlockedByID = if (content.isLocked) {
                        val lastEnabledId = PinCodeLockedUtils.lastEnabledId.collectAsState().value
                        lastEnabledId == null || lastEnabledId != content.id
                    } else {
                        false
                    }
                    isLocked.value = previewBlockedByID

                    val (detailsAction, detailsNavigationItem) = formTvShowDetailsAction(
                        content, identification, type.copy(bannerItem = item)
                    )
                    // BannerClickValues gets the plain type together with the banner item, while
                    // the details action itself was formed with the type that carries bannerItem.
                    buttonClickDetails = resultActionProvider(
                        BannerClickValues(type, detailsAction, item, detailsNavigationItem)
                    )
                    // Opens the locked dialog. On success it reports the unlocked content and
                    // clears the local lock flag.
                    onUnlockClick = {
                        dialogManager.updateDialogDto(LockedDialogDto(content) {
                            onContentUnlocked(content)
                            isLocked.value = false
                        })
                    }
                    @Suppress("UNCHECKED_CAST")
                    onFavoriteClick = remember { TvShowFavoriteToggle(content, tvShowOnAction as (CommonAction) -> Unit) }
                    // Availability comes from the free flag and the purchase info, and it chooses
                    // between the Play and the how-to-watch label.
                    contentAvailable = isContentAvailable(content.free, content.purchaseInfo)
                    isFavorite = content.isFavorite
                    priceSettings = content.priceSettings
                    externalId = content.externalId

                    MobileVodPreview(
                        modifier = previewModifier,
                        baseNameEntity = content,
                        isSelected = false,
                    )

                    isBlockedByAcl = false
                    showPlayButton = false
                    buttonClickPlay = null
                    showDetailsButton = true
                }

                is Movie -> {
                    // Movie mirrors the TV show branch; only the details action needs the context.
                    showFavoriteButton = !AppConfigProvider.config.isGuestMode

                    val (detailsAction, detailsNavigationItem) = formMovieDetailsAction(
                        content, context, identification, type.copy(bannerItem = item)
                    )
                    buttonClickDetails = resultActionProvider(
                        BannerClickValues(type, detailsAction, item, detailsNavigationItem)
                    )
                    onUnlockClick = {
                        dialogManager.updateDialogDto(LockedDialogDto(content) {
                            onContentUnlocked(content)
                            isLocked.value = false
                        })
                    }
                    externalId = content.externalId
                    priceSettings = content.priceSettings

                    // Lock rule identical to the TV show branch, compared with the movie's id.
                    val previewBlockedByID = if (content.isLocked) {
                        val lastEnabledId = PinCodeLockedUtils.lastEnabledId.collectAsState().value
                        lastEnabledId == null || lastEnabledId != content.id
                    } else {
                        false
                    }
                    isLocked.value = previewBlockedByID

                    @Suppress("UNCHECKED_CAST")
                    onFavoriteClick = remember { MovieFavoriteToggle(content, movieOnAction as (CommonAction) -> Unit) }
                    contentAvailable = isContentAvailable(content.free, content.purchaseInfo)
                    isFavorite = content.isFavorite

                    MobileVodPreview(
                        modifier = previewModifier,
                        baseNameEntity = content,
                        isSelected = false,
                    )

                    isBlockedByAcl = false
                    showPlayButton = false
                    showDetailsButton = true
                    buttonClickPlay = null
                }

                is ChannelItem -> {
                    // Channels get a Play button, with no Details button, and the play action
                    // targets the TV player.
                    showFavoriteButton = !AppConfigProvider.config.isGuestMode

                    val action = formTvPlayAction(content, identification, type.copy(bannerItem = item))
                    buttonClickPlay = resultActionProvider(
                        BannerClickValues(type, action, item, NavigationItems.TV_PLAYER)
                    )

                    val previewBlockedByID = if (content.channel.locked) {
                        val lastEnabledId = PinCodeLockedUtils.lastEnabledId.collectAsState().value
                        lastEnabledId == null || lastEnabledId != content.id
                    } else {
                        false
                    }
                    isLocked.value = previewBlockedByID

                    externalId = content.channel.externalId
                    priceSettings = content.channel.priceSettings
                    @Suppress("UNCHECKED_CAST")
                    onFavoriteClick = remember { { (tvOnAction as (CommonAction) -> Unit)(CommonAction.UpdateFavoriteStateAction(content, !content.channel.isFavorite)) } }
                    onUnlockClick = {
                        dialogManager.updateDialogDto(LockedDialogDto(content) {
                            onContentUnlocked(content)
                            isLocked.value = false
                        })
                    }
                    // Only channels can be blocked by ACL; that flag makes the play click open the
                    // blocked popup.
                    isBlockedByAcl = content.channel.isBlockedByAcl
                    contentAvailable = isContentAvailable(content.channel.free, content.channel.purchaseInfo)
                    isFavorite = content.channel.isFavorite

                    // The channel preview gets the lock flag directly so it can render the locked
                    // state.
                    MobileChannelPreviewContent(item = content, isLocked = isLocked.value)

                    showPlayButton = true
                    buttonClickDetails = null
                    showDetailsButton = false
                }

                else -> {
                    // Unknown content shows no buttons. contentAvailable is true only so that the
                    // label logic picks Play, which no button then shows.
                    isLocked.value = false
                    showDetailsButton = false
                    isFavorite = false
                    isBlockedByAcl = false
                    showPlayButton = false
                    contentAvailable = true
                    buttonClickPlay = null
                    onFavoriteClick = null
                    buttonClickDetails = null
                    externalId = null
                    priceSettings = null
                    showFavoriteButton = false
                }
            }

            // Changing this key rebuilds the buttons after the item was refreshed
            val startScrollValue = remember { mutableIntStateOf(0) }
            val updater = LocalUiUpdater.current
            // Follows the updater's item updates for the banner content. Each update of it bumps
            // the counter that keys the buttons. A failing flow ends quietly and the buttons keep
            // their current values; with no content nothing runs.
            LaunchedEffect(item) {
                val content = bannersContentEntity.content
                if (content != null) {
                    updater.updatedItemFlow.filter { it is UpdateEvent.UpdateItem && it.item.id == content.id }.catch {}.onCompletion {}.collect {
                        startScrollValue.intValue++
                    }
                }
            }

            // Bumping the key discards the remembered state inside the buttons, such as the
            // favorite icon state and the play click. They are then rebuilt from the freshly
            // computed values.
            key(startScrollValue.intValue) {
                MobileMainScreenBannerItemButtons(
                    showFavoriteButton = showFavoriteButton,
                    showDetailsButton = showDetailsButton,
                    onMainActionFunc = onMainActionFunc,
                    onFavoriteClick = onFavoriteClick,
                    buttonClickDetails = buttonClickDetails,
                    isFavorite = isFavorite,
                    showUnlockButton = isLocked.value,
                    isContentAvailable = contentAvailable,
                    isBlockedByAcl = isBlockedByAcl,
                    showPlayButton = showPlayButton,
                    buttonClickPlay = buttonClickPlay,
                    onUnlockClick = onUnlockClick,
                    externalId = externalId,
                    title = item.name,
                    id = item.content?.id ?: -1,
                    priceSettings = priceSettings,
                )
            }
        } else if (bannersContentEntity.link != null) {
            // Link banners render the external banner, which reports its click through
            // onExternalBannerClick with this banner's index.
            MobileExternalBannerContent(bannerUrl = bannersContentEntity.link, sendAnalyticsEvent = {
                onExternalBannerClick(index, item)
            })
        }
    }
}

/**
 * Lays out the banner's button row. Either a single unlock button appears, or up to three buttons:
 * Play, Details and Favorite. The icon and label shared by the unlock and play buttons are chosen
 * first, with unlock taking priority.
 */
@Composable
private fun MobileMainScreenBannerItemButtons(
    showFavoriteButton: Boolean,
    showDetailsButton: Boolean,
    onMainActionFunc: KFunction1<Action, Unit>,
    onFavoriteClick: (() -> Unit)?,
    buttonClickDetails: Action?,
    isFavorite: Boolean,
    showUnlockButton: Boolean,
    isContentAvailable: Boolean,
    isBlockedByAcl: Boolean,
    showPlayButton: Boolean,
    buttonClickPlay: Action?,
    onUnlockClick: () -> Unit,
    externalId: String?,
    title: String?,
    id: Int,
    priceSettings: List<PriceSettings>?,
) {
    val localContext = LocalContext.current

    val res1: Int?
    val title2: String
    // Label priority is unlock, then Play, then sign-in or how-to-watch. For example, a locked and
    // unpaid item shows unlock, and an unpaid item in guest mode shows the sign-in label with no
    // icon.
    if (showUnlockButton) {
        res1 = R.drawable.banner_unlock_icon
        title2 = LocalAppLocalizator.current.engine.translateById(R.string.button_unlock)
    } else if (isContentAvailable) {
        res1 = R.drawable.baseline_play_arrow_24
        title2 = LocalAppLocalizator.current.engine.translateById(R.string.play)
    } else {
        title2 = LocalAppLocalizator.current.engine.translateById(
            if (AppConfigProvider.config.isGuestMode) R.string.sign_in_to_watch else R.string.how_to_watch
        )
        res1 = null
    }

    val dialogManager = LocalDialogManager.current

    Row(
        modifier = Modifier
            .fillMaxWidth(1.0f)
            .padding(
                start = getAppDimens().value16dp,
                top = getAppDimens().value24dp,
                end = getAppDimens().value16dp,
                bottom = getAppDimens().value24dp,
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // A locked item shows only the unlock button, and Play, Details and Favorite are all
        // hidden.
        if (!showUnlockButton) {
            if (showPlayButton) {
                // On phones the weighted buttons share the row width evenly, while tablets give
                // each a fixed 278dp.
                val buttonModifier = if (!isTablet()) {
                    Modifier.weight(1f)
                } else {
                    Modifier.width(getAppDimens().value278dp)
                }
                // Remembered without keys, so it keeps the values captured on first composition;
                // the parent's key rebuilds it after an item update. An ACL block wins first with
                // a blocked popup. Available content then dispatches the play action if there is
                // one, and anything else opens the price popup with its externalId.
                val playClick = remember {
                    {
                        when {
                            isBlockedByAcl -> dialogManager.updateDialogDto(PopupDto(title.orEmpty(), priceSettings, true, id))
                            isContentAvailable -> buttonClickPlay?.let { onMainActionFunc(it) }
                            else -> dialogManager.updateDialogDto(
                                PopupDto(title.orEmpty(), priceSettings, false, id, externalId)
                            )
                        }
                        // Returning Unit makes the lambda type () -> Unit, because the when
                        // branches yield different types.
                        Unit
                    }
                }
                BaseMobileButton(
                    modifier = buttonModifier,
                    icon = res1,
                    text = title2,
                    buttonClick = playClick,
                )
                Spacer(modifier = Modifier.width(getAppDimens().value8dp))
            }

            if (showDetailsButton) {
                // Not remembered, so each recomposition builds it again; a null action makes the
                // click do nothing.
                val detailsClick = {
                    buttonClickDetails?.let { onMainActionFunc(it) }
                    Unit
                }
                val buttonModifier = if (!isTablet()) {
                    Modifier.weight(1f)
                } else {
                    Modifier.width(getAppDimens().value278dp)
                }
                BaseMobileButton(
                    modifier = buttonModifier,
                    text = LocalAppLocalizator.current.engine.translateById(R.string.details),
                    buttonClick = detailsClick,
                )
                Spacer(modifier = Modifier.width(getAppDimens().value8dp))
            }

            if (showFavoriteButton) {
                // Seeded once from isFavorite and flipped at once on click, so the heart changes
                // before any data refresh. The parent's key resets it to the new isFavorite.
                val ratingViewShowState = remember {
                    mutableStateOf(isFavorite)
                }
                val ratingClick = {
                    ratingViewShowState.value = !ratingViewShowState.value
                    onFavoriteClick?.invoke()
                    Unit
                }
                val res2 = if (ratingViewShowState.value) {
                    R.drawable.like_fill
                } else {
                    R.drawable.like_not_active
                }
                // A square 48dp button with only an icon, a 15dp heart, and a flat background made
                // from the same translucent color at both ends.
                BaseMobileButton(
                    modifier = Modifier
                        .width(getAppDimens().value48dp)
                        .height(getAppDimens().value48dp)
                        .testTag("banner_favorite_button"),
                    icon = res2,
                    text = "",
                    buttonClick = ratingClick,
                    iconSize = Size(
                        width = getAppDimens().value15dp.value,
                        height = getAppDimens().value15dp.value,
                    ),
                    gradient = Brush.horizontalGradient(
                        listOf(
                            getAppColors().surface.opacityLight10,
                            getAppColors().surface.opacityLight10,
                        )
                    )
                )
            }
        } else {
            // In this branch res1 and title2 are always the unlock icon and label, because
            // showUnlockButton was true when they were chosen.
            val buttonModifier = if (!isTablet()) {
                Modifier.weight(1f)
            } else {
                Modifier.width(getAppDimens().value278dp)
            }
            BaseMobileButton(
                modifier = buttonModifier.testTag("banner_unlock_button"),
                icon = res1,
                text = title2,
                buttonClick = onUnlockClick,
            )
        }
    }
}

/** Reports the click of a link banner (its page opens in MobileExternalBannerContent). */
private fun onExternalBannerClick(index: Int, item: BannersContentEntity) {
    // With no analytics engine nothing is sent. An unknown banner type leaves the content-type
    // field of the event null.
    AnalyticsEngineProvider.analyticsEngine?.onEvent(AnalyticsEvent.MoenBannerClick(index, item.resourceType, getBannerTypeByName(item.contentType)?.getAnalyticContentTypeByBannerType()?.moengageType, item.link))
}

/**
 * Gives the id used for lock checks and auto-scroll keys. A banner yields its content's id, and
 * TvShow, Movie and ChannelItem yield their own id. Anything else, or a banner without content,
 * yields -1, so all such cases share the same key.
 */
private fun provideId(item: BaseNameEntity): Int {
    if (item is BannersContentEntity) {
        return item.content?.id ?: -1
    }
    if (item is TvShow) {
        return item.id
    }
    if (item is Movie) {
        return item.id
    }
    if (item is ChannelItem) {
        return item.id
    }
    return -1
}
