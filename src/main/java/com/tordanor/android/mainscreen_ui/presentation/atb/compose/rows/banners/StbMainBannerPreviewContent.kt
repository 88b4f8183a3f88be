/*
 * Renders the set-top-box main-screen banner: a preview of the banner's movie, show, channel or
 * category, with a row of Play, Details, Favourite and Unlock buttons beneath it.
 * StbBannerScreenContent works out from the banner's content which buttons are visible, whether
 * the content is PIN-locked or ACL-blocked, and turns each button click into an action for the
 * screen or a content use case. StbBannerScreenButtons draws the buttons with a fake focus. It
 * keeps its own selected button and moves it on Left/Right key events, using the neighbour graph
 * that formBannerButtonsParamsDto builds. The buttons read their item and availability from that
 * shared params state at click time.
 */
package com.tordanor.android.mainscreen_ui.presentation.atb.compose.rows.banners

import kotlin.reflect.KFunction
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.Action
import android.view.View
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.platform.LocalContext
import com.tordanor.android.base_core.domain.movie.MovieAction
import com.tordanor.android.base_core.domain.movie.MoviesModel
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.stb.action_helpers.formTvPlayAction
import com.tordanor.android.base_ui.compose.stb.action_helpers.formTvShowPlayAction
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.observeSharedKeyEvents
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.mainscreen_core.MainScreenAction
import kotlinx.coroutines.flow.Flow
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseCategory
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.media.BannersContentEntity
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MovieCategory
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.TvCategory
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowCategory
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.popups.LockedDialogDto
import com.tordanor.android.base_ui.compose.handleEventForAnySingle
import com.tordanor.android.base_ui.compose.stb.CustomGradientButtonFakeFocus
import com.tordanor.android.base_ui.compose.stb.StbCategoryPreviewContent
import com.tordanor.android.base_ui.compose.stb.StbChannelPreviewContent
import com.tordanor.android.base_ui.compose.stb.StbVodPreviewContent
import com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake.FocusItemValues
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import kotlin.reflect.KFunction0
import kotlin.reflect.KFunction1
import kotlinx.coroutines.android.awaitFrame

@Composable
internal fun StbEmptyBannerContent() {
}

/**
 * Draws the visible buttons in the fixed order Play, Details, Favourite, Unlock and keeps which
 * one is selected. The row's focus is held outside this composable; a button is shown as focused
 * only when both the outer focus and the local selection point to it.
 */
@Composable
private fun StbBannerScreenButtons(
    isFavVisible: Boolean,
    isLockedVisible: Boolean,
    isPlayVisible: Boolean,
    isDetailsVisible: Boolean,
    onUnlockClick: (BannersContentEntity) -> Unit,
    onMainActionFunc: (BannersContentEntity) -> Unit,
    contentName: String?,
    isContentAvailable: Boolean,
    isBlockedByAcl: Boolean,
    onFavClick: (BaseNameEntity?) -> Unit,
    sharedEvents: KFunction<Unit>,
    getSelectedFocusItem: () -> FocusItemValues?,
    isFavorite: Boolean,
    onUnavailableContentClick: (BannersContentEntity) -> Unit,
    contentItem: BannersContentEntity,
    onDetailsClick: (BannersContentEntity) -> Unit,
) {
    // Each id comes from View.generateViewId once and is remembered, so the four ids differ and
    // stay the same across recompositions. They key idsMap and serve as each button's index.
    val playBtnId = remember { View.generateViewId() }
    val favBtnId = remember { View.generateViewId() }
    val detailsBtnId = remember { View.generateViewId() }
    val lockBtnId = remember { View.generateViewId() }

    // Built during the first composition so the first frame already has a neighbour map and a
    // default selection.
    var buttonsParams by remember { mutableStateOf(formBannerButtonsParamsDto(playBtnId, favBtnId, detailsBtnId, lockBtnId, isFavVisible, isPlayVisible, isDetailsVisible, isLockedVisible, contentItem, isContentAvailable)) }

    // The default selection is the first map entry flagged as default focused, in map order. It is
    // null if no visible button has the flag.
    var localSelectedFocusItem by remember { mutableStateOf(buttonsParams.idsMap.values.firstOrNull { it.isDefaultFocused }) }
    // Wrapping the selection in a remembered state lets the remembered lambdas below read its
    // current value rather than the value captured when they were created.
    val localSelectedFocusState = remember { derivedStateOf { localSelectedFocusItem } }

    // A new banner, a change in availability or content name, or a change in lock visibility
    // rebuilds the graph and resets the selection to the default. For example, after a successful
    // unlock the Unlock entry leaves the map and Play becomes selected again.
    LaunchedEffect(
        contentName,
        isContentAvailable,
        contentItem,
        isLockedVisible,
    ) {
        buttonsParams = formBannerButtonsParamsDto(playBtnId, favBtnId, detailsBtnId, lockBtnId, isFavVisible, isPlayVisible, isDetailsVisible, isLockedVisible, contentItem, isContentAvailable)
        localSelectedFocusItem = buttonsParams.idsMap.values.firstOrNull { it.isDefaultFocused }
    }

    // Reading the outer selection through derivedStateOf lets the buttons recompose only when its
    // result changes.
    val selectedFocusItemState = remember {
        derivedStateOf {
            getSelectedFocusItem()
        }
    }

    // A button holds the focus only while the rows screen's focus is on its preview (the item
    // above the rows); the local selection then says which one.
    val getCurrentFocusItem: () -> FocusItemValues? = remember {
        { if (selectedFocusItemState.value?.id == 864098530) localSelectedFocusState.value else null }
    }

    // The buttons follow the focused button's id; -1 when none is focused.
    val getCurrentFocusId: () -> Int = remember { { getCurrentFocusItem()?.id ?: -1 } }

    // An id missing from idsMap (-1000, no neighbour that way) leaves the selection where it is.
    val onFocusItemSelected: (Int?) -> Unit = remember {
        { id -> buttonsParams.idsMap[id]?.let { localSelectedFocusItem = it } }
    }

    // Left and Right among the rows' shared key events move between the buttons along the focus
    // graph (Left from the first opens a vertical menu); each button takes OK itself.
    val navBarController = LocalNavBarController.current
    // Read during composition, so this becomes null whenever the outer focus leaves the preview.
    val focusedItem = getCurrentFocusItem()
    // Keyed on the focused item, the observer restarts with the new button's id after every move.
    // When the outer focus is elsewhere it runs with a null item and id -1.
    LaunchedEffect(focusedItem) {
        // The shared key events arrive as a KFunction and are cast to the flow-returning function
        // type that the observer expects.
        @Suppress("UNCHECKED_CAST")
        observeSharedKeyEvents(focusedItem, focusedItem?.id ?: -1, sharedEvents as () -> Flow<KeyEvent>, mutableStateOf(false),
            onFocusItemSelected, navBarController, false, MutableInteractionSource(), {})
    }

    Spacer(modifier = Modifier.size(getAppDimens().value32dp))

    val playIcon: Int?
    val playText: String
    // When the content is available, the Play button shows an icon and the play label. Otherwise
    // it has no icon, and its label asks guests to sign in and everyone else how to watch.
    if (buttonsParams.isContentAvailable) {
        playIcon = R.drawable.play_round_mask
        playText = LocalAppLocalizator.current.engine.translateById(R.string.play)
    } else {
        playText = LocalAppLocalizator.current.engine.translateById(
            if (AppConfigProvider.config.isGuestMode) R.string.sign_in_to_watch else R.string.how_to_watch,
        )
        playIcon = null
    }

    // The start inset is 8.75% of the screen width; for example, a screenWidth of 1920 gives 168
    // dp.
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
        modifier = Modifier
            .padding(start = (getAppDimens().screenWidth * 0.0875f).dp),
    ) {
        // Each button's flag also decides whether it is in idsMap, so a hidden button is never
        // reachable as a neighbour.
        if (isPlayVisible) {
            val onPlayClick: () -> Unit = remember {
                {
                    // ACL-blocked content ignores the click entirely. Availability and the item are
                    // read from buttonsParams state at click time.
                    if (isBlockedByAcl.not()) {
                        if (buttonsParams.isContentAvailable) {
                            onMainActionFunc(buttonsParams.item)
                        } else {
                            onUnavailableContentClick(buttonsParams.item)
                        }
                    }
                }
            }
            CustomGradientButtonFakeFocus(
                modifier = Modifier,
                icon = playIcon,
                text = playText,
                buttonClick = onPlayClick,
                index = playBtnId,
                getSelectedIndexLocalFocusItem = getCurrentFocusId,
                sharedEvents = sharedEvents,
                updateLocalFocusedItem = onFocusItemSelected,
            )
            Spacer(modifier = Modifier.size(getAppDimens().value8dp))
        }

        if (isDetailsVisible) {
            val onDetailsBtnClick: () -> Unit = remember {
                { onDetailsClick(buttonsParams.item) }
            }
            CustomGradientButtonFakeFocus(
                modifier = Modifier,
                icon = null,
                text = LocalAppLocalizator.current.engine.translateById(R.string.details),
                buttonClick = onDetailsBtnClick,
                index = detailsBtnId,
                getSelectedIndexLocalFocusItem = getCurrentFocusId,
                sharedEvents = sharedEvents,
                updateLocalFocusedItem = onFocusItemSelected,
            )
            Spacer(modifier = Modifier.size(getAppDimens().value8dp))
        }

        if (isFavVisible) {
            // Favourite state is kept locally and flipped at once on click, so the icon changes
            // before the data does. It is reset whenever the banner item or the incoming
            // isFavorite value changes.
            var isFavoriteValue by remember { mutableStateOf(isFavorite) }
            LaunchedEffect(contentItem, isFavorite) {
                isFavoriteValue = isFavorite
            }
            val onFavBtnClick: () -> Unit = remember {
                {
                    // Sends the content as it is stored in the current buttons params; the
                    // receiver derives the new state from that content's own favourite flag.
                    onFavClick(buttonsParams.item.content)
                    isFavoriteValue = !isFavoriteValue
                }
            }
            CustomGradientButtonFakeFocus(
                modifier = Modifier,
                icon = if (isFavoriteValue) R.drawable.icon_added else R.drawable.icon_to_add,
                text = "",
                buttonClick = onFavBtnClick,
                unisizedIcon = Size(getAppDimens().value22dp.value, getAppDimens().value26dp.value),
                startPadding = getAppDimens().value22dp,
                endPadding = getAppDimens().value22dp,
                topPadding = getAppDimens().value25dp,
                bottomPadding = getAppDimens().value25dp,
                index = favBtnId,
                getSelectedIndexLocalFocusItem = getCurrentFocusId,
                sharedEvents = sharedEvents,
                updateLocalFocusedItem = onFocusItemSelected,
            )
        }
        // Unlock is the only button shown while the content is locked, because the caller hides
        // the other three in that case. Its click passes the contentItem parameter directly, not
        // the params state.
        if (isLockedVisible) {
            val unlockText = LocalAppLocalizator.current.engine.translateById(R.string.button_unlock)
            CustomGradientButtonFakeFocus(
                modifier = Modifier,
                icon = R.drawable.lock_icon,
                text = unlockText,
                buttonClick = { onUnlockClick(contentItem) },
                unisizedIcon = Size(getAppDimens().value22dp.value, getAppDimens().value26dp.value),
                startPadding = getAppDimens().value22dp,
                endPadding = getAppDimens().value22dp,
                topPadding = getAppDimens().value25dp,
                bottomPadding = getAppDimens().value25dp,
                index = lockBtnId,
                getSelectedIndexLocalFocusItem = getCurrentFocusId,
                sharedEvents = sharedEvents,
                updateLocalFocusedItem = onFocusItemSelected,
            )
        }
    }
}

/**
 * Chooses the preview and button setup from the runtime type of the banner's content, and routes
 * button clicks. Play goes to onMainActionFunc, Favourite goes to the movie, show or TV handler,
 * and Details or unavailable content goes to onResultClick. Unlock opens the PIN dialog.
 */
@Composable
internal fun StbBannerScreenContent(
    selectedBanner: BannersContentEntity,
    identification: NavigationItems,
    onMainActionFunc: KFunction<*>,
    movieOnAction: KFunction<*>,
    tvShowOnAction: KFunction<*>,
    sharedEvents: KFunction<Unit>,
    getSelectedFocusItem: () -> FocusItemValues?,
    tvOnAction: KFunction<*>,
    type: CustomSourceType.CustomBannerType,
    onResultClick: (BannersContentEntity) -> Unit,
) {
    val screenHeight = LocalConfiguration.current.screenHeightDp

    val itemUpdater = LocalUiUpdater.current
    val dialogManager = LocalDialogManager.current
    // This counter is the key of the key() block below, so a change to it disposes of the banner
    // subtree and composes it again.
    val key = remember { mutableIntStateOf(0) }
    // Set during composition by each content branch below. The PIN dialog's post action clears it.
    var isContentLocked by remember { mutableStateOf(false) }

    // Restarts for each newly selected banner. A banner without content returns early and
    // subscribes nothing. Otherwise it waits one frame and then passes the updater, the key state,
    // and the content's runtime class name and id to handleEventForAnySingle.
    LaunchedEffect(selectedBanner) {
        val content = selectedBanner.content ?: return@LaunchedEffect
        val contentClassName = content.javaClass.toString()
        awaitFrame()
        handleEventForAnySingle(
            itemUpdater,
            key,
            contentClassName,
            content.id,
        )
    }

    // The item updater bumps the key to rebuild the banner content
    androidx.compose.runtime.key(key.intValue) {
        // Content is aligned to the bottom above a padding of 21% of the screen height; for
        // example, a 540 dp screen gives 113.4 dp.
        Column(
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .fillMaxSize()
                .padding(bottom = (screenHeight * 0.21).dp),
        ) {
            // A banner with neither a content type nor a link shows nothing and gets no buttons.
            if (selectedBanner.contentType == null && selectedBanner.link == null) {
                StbEmptyBannerContent()
            } else {
                // Both unavailable content and Details go to the same result handler with the
                // clicked banner.
                val onUnavailableContentClick: (BannersContentEntity) -> Unit = remember {
                    { banner -> onResultClick(banner) }
                }
                val onDetailsClick: (BannersContentEntity) -> Unit = remember {
                    { banner -> onResultClick(banner) }
                }
                // Play goes to the screen's main action as the select action of the content's player
                // (a movie's or a show's, or the TV player for a channel), the banner attached to its type.
                val context = LocalContext.current
                val onPlayClick: (BannersContentEntity) -> Unit = remember {
                    { banner ->
                        val bannerType = type.copy(bannerItem = banner)
                        // Content of any other type yields null, so Play dispatches nothing for
                        // it.
                        when (val content = banner.content) {
                            is Movie -> MovieAction.UpdateModelState(MoviesModel.GlobalMoviesModelState.Player(bannerType, bannerType.getTypeHeader(context, true), ""),
                                content, identification, false) to NavigationItems.MOVIE_PLAYER
                            is TvShow -> formTvShowPlayAction(content, identification, bannerType, false, null, null) to NavigationItems.TV_SHOW_PLAYER
                            is ChannelItem -> formTvPlayAction(content, identification, bannerType) to NavigationItems.TV_PLAYER
                            else -> null
                        }?.let { (action, to) ->
                            @Suppress("UNCHECKED_CAST")
                            (onMainActionFunc as (Action) -> Unit)(MainScreenAction.SelectAction(type, banner, action, to))
                        }
                    }
                }
                // This opens the PIN dialog for the banner's content. Only a correct PIN runs the
                // post action that clears the lock; a wrong one leaves every button state unchanged.
                val onUnlockClick: (BannersContentEntity) -> Unit = remember {
                    { banner ->
                        banner.content?.let { content ->
                            dialogManager.updateDialogDto(LockedDialogDto(content) { isContentLocked = false })
                        }
                    }
                }
                // Favourite toggling goes to the use case of the content's type, flipping its current
                // state. Any other type is ignored.
                val onFavClick: (BaseNameEntity?) -> Unit = remember {
                    { content ->
                        @Suppress("UNCHECKED_CAST")
                        when (content) {
                            is TvShow -> (tvShowOnAction as (Action) -> Unit)(CommonAction.UpdateFavoriteStateAction(content, !content.isFavorite))
                            is Movie -> (movieOnAction as (Action) -> Unit)(CommonAction.UpdateFavoriteStateAction(content, !content.isFavorite))
                            is ChannelItem -> (tvOnAction as (Action) -> Unit)(CommonAction.UpdateFavoriteStateAction(content, !content.channel.isFavorite))
                            else -> Unit
                        }
                    }
                }

                // These are assigned in every branch of the when below, which Kotlin checks before
                // they are read. hasDetails is a var only because a link can turn it on
                // afterwards.
                val isFavoriteEnabled: Boolean
                val isNotBlocked: Boolean
                val isBlockedByAcl: Boolean
                val contentAvailable: Boolean
                val isFavorite: Boolean
                var hasDetails: Boolean

                when (val content = selectedBanner.content) {
                    is Movie -> {
                        isFavoriteEnabled = AppConfigProvider.config.isGuestMode.not()
                        isNotBlocked = content.isBlockedByAcl.not()
                        isBlockedByAcl = content.isBlockedByAcl
                        contentAvailable = isContentAvailable(content.free, content.purchaseInfo)
                        isFavorite = content.isFavorite

                        // Locked content stays locked unless the last PIN-enabled id equals this
                        // content's id. For example, a movie with id 42 and a lastEnabledId of 42
                        // is shown unlocked. collectAsState recomposes this branch when that id
                        // changes.
                        isContentLocked = if (content.isLocked) {
                            val lastEnabledId by PinCodeLockedUtils.lastEnabledId.collectAsState()
                            lastEnabledId != content.id
                        } else {
                            false
                        }

                        StbVodPreviewContent(
                            content,
                            false,
                            true,
                            isContentLocked,
                        )
                        hasDetails = true
                    }

                    is ChannelItem -> {
                        isFavoriteEnabled = AppConfigProvider.config.isGuestMode.not()
                        isNotBlocked = content.channel.isBlockedByAcl.not()
                        isBlockedByAcl = content.channel.isBlockedByAcl
                        contentAvailable = isContentAvailable(content.channel.free, content.channel.purchaseInfo)
                        isFavorite = content.channel.isFavorite
                        // Same rule as for movies, but the lock flag and the id come from the
                        // wrapped channel.
                        isContentLocked = if (content.channel.locked) {
                            val lastEnabledId by PinCodeLockedUtils.lastEnabledId.collectAsState()
                            lastEnabledId != content.channel.id
                        } else {
                            false
                        }

                        StbChannelPreviewContent(content, isContentLocked)
                        // Channels get Play and Favourite but no Details unless the banner has a
                        // link.
                        hasDetails = false
                    }
                    is TvShow -> {
                        isFavoriteEnabled = AppConfigProvider.config.isGuestMode.not()
                        isNotBlocked = content.isBlockedByAcl.not()
                        isBlockedByAcl = content.isBlockedByAcl
                        contentAvailable = isContentAvailable(content.free, content.purchaseInfo)
                        isFavorite = content.isFavorite

                        isContentLocked = if (content.isLocked) {
                            val lastEnabledId by PinCodeLockedUtils.lastEnabledId.collectAsState()
                            lastEnabledId != content.id
                        } else {
                            false
                        }

                        StbVodPreviewContent(content, false, true, isContentLocked)
                        hasDetails = true
                    }

                    is MovieCategory, is TvShowCategory, is TvCategory -> {
                        isContentLocked = false
                        StbCategoryPreviewContent(content as BaseCategory)
                        hasDetails = true
                        contentAvailable = true
                        isFavoriteEnabled = false
                        isNotBlocked = false
                        isBlockedByAcl = false
                        isFavorite = false
                    }

                    else -> {
                        isContentLocked = false
                        contentAvailable = true
                        isFavoriteEnabled = false
                        isNotBlocked = false
                        hasDetails = false
                        isBlockedByAcl = false
                        isFavorite = false
                    }
                }

                // A banner link always enables Details, whatever the content type; the lock check
                // below can still hide it.
                if (selectedBanner.link != null) {
                    hasDetails = true
                }

                // A lock hides Play, Details and Favourite and shows only Unlock. For example, an
                // unlocked, unblocked movie outside guest mode shows Play, Details and Favourite,
                // and Play starts selected.
                StbBannerScreenButtons(
                    isFavoriteEnabled && isContentLocked.not(),
                    isContentLocked,
                    isNotBlocked && isContentLocked.not(),
                    hasDetails && isContentLocked.not(),
                    onUnlockClick,
                    onPlayClick,
                    selectedBanner.content?.name,
                    contentAvailable,
                    isBlockedByAcl,
                    onFavClick,
                    sharedEvents,
                    getSelectedFocusItem,
                    isFavorite,
                    onUnavailableContentClick,
                    selectedBanner,
                    onDetailsClick,
                )

                // Leaves a gap of 20% of the screen height below the buttons, for example 108 dp
                // on a 540 dp screen.
                Spacer(modifier = Modifier.size((screenHeight * 0.2).dp))
            }
        }
    }
}

/**
 * Builds the Left/Right neighbour graph and default focus for the four buttons from their
 * visibility. Every FocusItemValues here takes its id, a right neighbour, a left neighbour, two
 * more slots that are always -1000, and a default-focus flag. Only visible buttons enter idsMap,
 * in display order.
 */
internal fun formBannerButtonsParamsDto(
    playBtnId: Int,
    favBtnId: Int,
    detailsBtnId: Int,
    lockBtnId: Int,
    isFavVisible: Boolean,
    isPlayVisible: Boolean,
    isDetailsVisible: Boolean,
    isLockedVisible: Boolean,
    item: BannersContentEntity,
    isContentAvailable: Boolean,
): StbBannerButtonsParamsDto {
    // Unlock links to no other button, and no other button links to it, so Left/Right never leave
    // or reach it. It is default focused whenever it is visible.
    val lockBtnParams = FocusItemValues(lockBtnId, -1000, -1000, -1000, -1000, isLockedVisible)

    // Play's right neighbour is the next visible button: Details, then Favourite, otherwise none.
    val playRightId = if (isDetailsVisible) {
        detailsBtnId
    } else {
        if (isFavVisible) {
            favBtnId
        } else {
            -1000
        }
    }

    // Play has no left neighbour here and is the default whenever it is visible.
    val playBtnParams = FocusItemValues(
        playBtnId,
        playRightId,
        -1000,
        -1000,
        -1000,
        isPlayVisible,
    )

    val detailsLeftId = if (isPlayVisible) playBtnId else -1000
    // Details is the default only when Play is hidden. Its right neighbour is Favourite when that
    // is visible.
    val detailsParams = FocusItemValues(
        detailsBtnId,
        if (isFavVisible) favBtnId else -1000,
        detailsLeftId,
        -1000,
        -1000,
        isPlayVisible.not() && isDetailsVisible,
    )

    // Favourite is last in the row, so it has no right neighbour. Its left neighbour is Details,
    // or else Play. For example, with Play and Favourite visible but not Details, Play's right and
    // Favourite's left point at each other, and Play is the default.
    val favParams = FocusItemValues(
        favBtnId,
        -1000,
        if (isDetailsVisible) detailsBtnId else { if (isPlayVisible) playBtnId else -1000 },
        -1000,
        -1000,
        isPlayVisible.not() && isDetailsVisible.not() && isFavVisible,
    )

    // A LinkedHashMap keeps insertion order, which the callers' firstOrNull relies on to pick the
    // default button.
    val idsMap = LinkedHashMap<Int, FocusItemValues>()
    if (isPlayVisible) idsMap.put(playBtnId, playBtnParams)
    if (isDetailsVisible) idsMap.put(detailsBtnId, detailsParams)
    if (isFavVisible) idsMap.put(favBtnId, favParams)
    if (isLockedVisible) idsMap.put(lockBtnId, lockBtnParams)
    return StbBannerButtonsParamsDto(
        favParams,
        playBtnParams,
        detailsParams,
        lockBtnParams,
        idsMap,
        item,
        isContentAvailable,
    )
}
