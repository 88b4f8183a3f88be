/*
 * Shows a live TV channel player on phones and tablets, switching between a maximized player and a
 * smaller player with a channel preview. MobileTvPlayerScreen works out whether the player is
 * maximized from three inputs: the user's saved choice, picture-in-picture changes reported
 * through onPipStateChangedListener, and the device type. It then applies that result to the
 * hosting activity's full-screen flags, its system UI and the app's top and bottom bars.
 * MobileTvPlayerContent builds a MediaItemModel with formMediaItemModel and sends player actions
 * to the lambda from provideNavControllerObject. That lambda uses getNewItemForSelect to pick the
 * neighbouring channel. formatSubHeaderString turns the catch-up state of a media info engine into
 * a "time • name" line.
 */
package com.tordanor.android.tv_ui.presentation.mobile.compose.player

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.core.app.PictureInPictureModeChangedInfo
import androidx.core.util.Consumer
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.media_info.BaseMediaInfoEngine
import com.tordanor.android.base_core.domain.media_info.MediaInfoState
import com.tordanor.android.base_core.domain.media_info.getRealTime
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.paging.dataList
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.analytics.ContentPlayReason
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.android.base_core.domain.analytics.AnalyticsScreenType
import com.tordanor.android.base_ui.FullScreenController
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.common.getActivity
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.compose.mobile.components.custom_bottom_bar.LocalBottomBarController
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.LocalTopBarController
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.stb.popups.DialogManager
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.tv_ui.presentation.stb.compose.player.combined_info.PaidPopupAction
import com.tordanor.android.tv_ui.presentation.stb.compose.player.combined_info.fromDialogManagerWithAction
import com.tordanor.android.tv_ui.R
import com.tordanor.android.tv_ui.presentation.TvPlayerUiState.UiPlayer
import com.tordanor.android.tv_ui.presentation.mobile.compose.player.preview.MobileTvPlayerPreviewComponent
import com.tordanor.android.tv_ui.presentation.mobile.compose.player.preview.TabletTvMaximizeComponent
import com.tordanor.android.tv_ui.presentation.mobile.compose.player.preview.TabletTvPreviewHorizontalComponent
import com.tordanor.android.ui_mobile.MobileSingleActivity
import com.tordanor.media_ui.compose.MediaItemModel
import com.tordanor.media_ui.compose.mobile.ItemPositionParams
import com.tordanor.media_ui.compose.mobile.MobilePlayerComponent
import com.tordanor.media_ui.compose.mobile.player_buttons.PlayerButtonsFeatureParams
import kotlinx.coroutines.flow.StateFlow
import kotlin.reflect.KFunction0
import kotlin.reflect.KFunction1
import com.tordanor.media_ui.compose.rememberStbPLayerExtendedStateController

/**
 * Needs an activity context that is a FullScreenController, and every effect below also casts it
 * to MobileSingleActivity. Any other host therefore throws a cast exception in the first effect.
 * The three parameters are passed unchanged to whichever layout is chosen.
 */
@Composable
fun MobileTvPlayerScreen(
    onActionFunc: KFunction1<TvAction, Unit>,
    uiState: UiPlayer,
    mediaObjectStateFunc: KFunction0<StateFlow<TordanorMediaObject?>>
) {
    val activity = LocalContext.current as FullScreenController
    val barController = LocalBottomBarController.current
    // This runs during composition, so the TV player is set as the current navigation item again
    // on every recomposition.
    barController.setNavItem(NavigationItems.TV_PLAYER)

    val orientation = LocalConfiguration.current.orientation
    // Starts true when the screen is landscape at first composition and afterwards follows the
    // activity's picture-in-picture callbacks. remember keeps it across recompositions but not
    // across activity recreation.
    val isPreviouslyPip = remember { mutableStateOf(orientation == Configuration.ORIENTATION_LANDSCAPE) }
    val contextActivity = LocalContext.current.getActivity() as? ComponentActivity
    // Registers for picture-in-picture changes once. If no ComponentActivity is found,
    // isPreviouslyPip keeps its initial value.
    onPipStateChangedListener(contextActivity, isPreviouslyPip)

    val isInPip by rememberUpdatedState(isPreviouslyPip.value)
    // rememberSaveable keeps the user's choice across recreation. Its first value is the
    // picture-in-picture flag at first composition, so a landscape start begins maximized.
    var maximize by rememberSaveable { mutableStateOf(isInPip) }

    val isTablet = isTablet()

    // On phones the player is shown full size while in picture-in-picture mode
    val isMaximize by remember {
        derivedStateOf { if (isTablet) maximize else maximize || isInPip }
    }

    val context = LocalContext.current
    // Reruns whenever the selected channel changes. On a maximized player, a locked channel turns
    // full screen off first. A page view is then reported with the program airing now.
    LaunchedEffect(uiState.selectedChannel) {
        with(uiState) {
            if (selectedChannel?.channel?.locked == true && isMaximize) {
                (activity as MobileSingleActivity).setupFullScreenDisable()
            }

            // Both bounds are strict. At exactly 20:00, neither a 19:00–20:00 program nor a
            // 20:00–21:00 program matches, so the title sent is empty.
            val currentTime = System.currentTimeMillis()
            val programm = selectedChannel
                ?.epgData?.providePrograms()?.find {
                    it.startMillis < currentTime && it.stopMillis > currentTime
                }
            // Nothing is sent while analyticsEngine is null.
            AnalyticsEngineProvider.analyticsEngine?.onEvent(
                AnalyticsEvent.PageView(
                    AnalyticsScreenType.CHANNELVIEW,
                    0,
                    "",
                    0,
                    "TV",
                    uiState.selectedChannel?.name ?: "",
                    programm?.title ?: "",
                    uiState.state.type.getTypeHeader(context, true),
                    "",
                    "",
                    "",
                    "",
                    ""
                )
            )
        }
    }

    // Keyed on Unit, so this runs once per entry into the composition. It reads isMaximize at that
    // moment, allows all user orientations, clears the forced flags, and sets full screen and the
    // system UI to match. isPlayerScreen is cleared only when the screen leaves the composition.
    DisposableEffect(key1 = Unit, effect = {
        val isFullScreen = isMaximize
        with(activity as MobileSingleActivity) {
            isPlayerScreen = true
            // requestedOrientation is written only when it differs, so an activity already in
            // full-user orientation is not asked for it again.
            if (ActivityInfo.SCREEN_ORIENTATION_FULL_USER != this.requestedOrientation) {
                this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_USER
            }
            if (isFullScreen) {
                isSmallScreenForced = false
                isFullScreenForced = false
                isFullScreenActive = true
                this.hideSystemUI()
            } else {
                isFullScreenActive = false
                isFullScreenForced = false
                isSmallScreenForced = false
                this.showSystemUI()
            }
        }
        onDispose {
            (activity as MobileSingleActivity).isPlayerScreen = false
        }
    })

    if (isTablet) {
        // On tablets, every change of isMaximize passes the new value to the activity's display
        // setup. The dispose block is empty, so leaving the screen does nothing here.
        DisposableEffect(key1 = isMaximize, effect = {
            with(activity as MobileSingleActivity) {
                setupDisplayStateParamAndAwaitTarget(
                    13,
                    isMaximize,
                    true,
                    false
                )
            }
            onDispose {
            }
        })
    } else {
        // On phones, every change of isMaximize hides the system bars when maximized and shows
        // them otherwise. Nothing is restored on dispose.
        DisposableEffect(key1 = isMaximize, effect = {
            with(activity as MobileSingleActivity) {
                if (isMaximize) {
                    this.hideSystemUI()
                } else {
                    this.showSystemUI()
                }
            }
            onDispose {
            }
        })
    }

    // Remembered once, so the player and the nav lambda both get this same lambda. It changes
    // maximize only when the host is a MobileSingleActivity; for any other host the request is
    // dropped.
    val updateIsMaximize: (Boolean) -> Unit = remember {
        {
            if (activity is MobileSingleActivity) {
                maximize = it
            }
        }
    }

    // The top bar is hidden in both branches, and only the bottom bar follows isMaximize. Both
    // calls run during composition, on every recomposition.
    if (isMaximize) {
        LocalTopBarController.current?.updateBarVisibility(false)
        LocalBottomBarController.current.ChangeCurrentVisibility(false)
    } else {
        LocalTopBarController.current?.updateBarVisibility(false)
        LocalBottomBarController.current.ChangeCurrentVisibility(true)
    }

    // On tablets, maximized shows the full-size layout, and picture-in-picture without maximize
    // shows the horizontal preview. A tablet that is neither falls through to the phone column
    // below.
    if (isTablet && (isMaximize || isInPip)) {
        if (isMaximize) TabletTvMaximizeComponent(
            onActionFunc,
            uiState,
            mediaObjectStateFunc,
            updateIsMaximize
        )
        else TabletTvPreviewHorizontalComponent(
            onActionFunc,
            uiState,
            mediaObjectStateFunc,
            updateIsMaximize
        )
    } else {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // The screen always passes a modifier, so MobileTvPlayerContent's own default ratio of
            // 1.76886 is not used from here.
            MobileTvPlayerContent(
                onActionFunc = onActionFunc,
                uiState = uiState,
                mediaObjectStateFunc = mediaObjectStateFunc,
                maximize = isMaximize,
                updateIsMaximize = updateIsMaximize,
                modifier = if (isMaximize) Modifier.fillMaxSize()
                else Modifier.fillMaxWidth().aspectRatio(1.77779f)
            )
            if (!isMaximize) {
                // The preview fills the column height left under the player. Its accessibility
                // label is the channel name, or empty when no channel is selected.
                MobileTvPlayerPreviewComponent(
                    modifier = Modifier.weight(1f)
                        .semantics {
                            contentDescription = uiState.selectedChannel?.name ?: ""
                        },
                    uiState,
                    onActionFunc,
                    mediaObjectStateFunc
                )
            }
        }
        if (!isMaximize) {
            // The back button is composed only with the small player.
            Box(
                modifier = Modifier.height(appDimens.value48dp).padding(start = appDimens.value16dp),
                contentAlignment = Alignment.Center
            ) {
                // The dispatcher is read at composition, but onClick is remembered, so the click
                // handler keeps the value from the first composition.
                val dispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
                Icon(
                    painter = painterResource(R.drawable.baseline_arrow_back_white_24),
                    "",
                    modifier = Modifier
                        .size(appDimens.value20dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(bounded = false, radius = appDimens.value24dp),
                            enabled = true,
                            role = Role.Button,
                            onClick = remember {
                                {
                                    // Without a dispatcher owner, back is sent straight as a TV
                                    // action. Otherwise the system back path runs and reaches
                                    // whatever callbacks are registered there.
                                    if (dispatcher == null) onActionFunc(TvAction.OnBackAction)
                                    else dispatcher.onBackPressed()
                                }
                            }
                        ),
                    tint = appColors.textAndIcons.primary
                )
            }
        }
    }
}

/**
 * Keeps isPreviouslyPip in step with the activity's picture-in-picture mode while the caller is
 * composed. The listener is added on entry and removed on dispose.
 */
@Composable
private inline fun onPipStateChangedListener(
    contextActivity: ComponentActivity?,
    isPreviouslyPip: MutableState<Boolean>
) {
    val onPipModeChanged: (PictureInPictureModeChangedInfo) -> Unit = remember {
        {
            isPreviouslyPip.value = it.isInPictureInPictureMode
        }
    }

    DisposableEffect(key1 = Unit) {
        // One Consumer instance is created and used for both add and remove, because removal only
        // matches the registered instance.
        val listener = Consumer<PictureInPictureModeChangedInfo> { onPipModeChanged(it) }
        contextActivity?.addOnPictureInPictureModeChangedListener(listener)

        onDispose {
            contextActivity?.removeOnPictureInPictureModeChangedListener(listener)
        }
    }
}

/**
 * Hosts the player for the current channel. The player and the nav lambda are both created once
 * with remember, so they read the latest data through uiStateState and mediaItemModelState, which
 * the effect below updates.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun MobileTvPlayerContent(
    onActionFunc: KFunction1<TvAction, Unit>,
    uiState: UiPlayer,
    mediaObjectStateFunc: KFunction0<StateFlow<TordanorMediaObject?>>,
    maximize: Boolean,
    updateIsMaximize: (Boolean) -> Unit,
    modifier: Modifier?
) {
    val context = LocalContext.current
    val uiStateState = remember { mutableStateOf(uiState) }
    // Built once from the first uiState and from whatever media object exists now. The effect
    // below replaces it when the channel or the list changes.
    val mediaItemModelState = remember {
        mutableStateOf(
            formMediaItemModel(
                uiState,
                context,
                (mediaObjectStateFunc.invoke().value)
                    ?.provideMediaInfoEngine()
            )
        )
    }

    // Channel count of the last built model. It is null when the paging source has no data list.
    val channelsCountState = remember { mutableStateOf(uiState.pagingSourceChannels.dataList?.size) }

    // Runs for each new uiState. With the same channel id and 40 channels before and after, the
    // old model is kept. If the list grows from 40 to 60, the model is rebuilt so its first and
    // last flags match the new list.
    LaunchedEffect(uiState) {
        uiStateState.value = uiState

        val selectedChannel = uiState.selectedChannel
        val channelsCount = uiState.pagingSourceChannels.dataList?.size
        // The model is rebuilt only when the channel id changes, no channel is selected, or the
        // number of channels in the list changes.
        if (selectedChannel == null || mediaItemModelState.value.id != selectedChannel.id ||
            channelsCount != channelsCountState.value
        ) {
            channelsCountState.value = channelsCount
            mediaItemModelState.value = formMediaItemModel(
                uiState,
                context,
                mediaObjectStateFunc.invoke().value?.provideMediaInfoEngine()
            )
        }
    }
    val extendedStateController = rememberStbPLayerExtendedStateController()
    // Lets the nav lambda, which is created once, read the current maximize value instead of the
    // one captured at creation.
    val maximizeState = rememberUpdatedState(maximize)
    val dialogManager = LocalDialogManager.current
    // Created once. It reads the channel and the maximize value through the state holders, so
    // later recompositions need no new lambda.
    val navControllerObject = remember {
        provideNavControllerObject(
            onActionFunc = onActionFunc,
            updateIsMaximize = updateIsMaximize,
            uiState = uiState,
            uiStateState = uiStateState,
            isMaximize = maximizeState,
            dialogManager = dialogManager,
        )
    }
    // A caller's modifier is used as given, whether or not the player is maximized.
    val playerModifier = modifier ?: if (maximize) {
        Modifier.fillMaxSize()
    } else {
        Modifier.fillMaxWidth().aspectRatio(1.76886f)
    }
    // The screen sets full screen itself (fullscreen = false); the player's actions come back
    // through navControllerObject.
    MobilePlayerComponent(
        modifier = playerModifier.semantics {
            testTagsAsResourceId = true
        },
        formatSubHeaderString = { formatSubHeaderString(mediaObjectStateFunc.invoke().value?.provideMediaInfoEngine()) },
        mediaItemStateFunc = mediaObjectStateFunc,
        onMediaAction = navControllerObject,
        extendedStateController = extendedStateController,
        extendedComponent = null,
        playerFeatureButtonsParams = PlayerButtonsFeatureParams(false, true, false, true),
        isPortraitEnabled = maximize,
        playerMediaItemModel = { mediaItemModelState.value },
        fullscreen = false,
        lockedScreen = false,
    )
}

/**
 * What the player asks of the TV screen: next and previous play the neighbouring channel of the
 * list (around the ends when the list is a ring), maximize and minimize switch the player's size,
 * back first leaves the maximized player, then the screen, and "How to watch" on a channel not
 * bought opens its payment popup, as the TV box's player does.
 */
private fun provideNavControllerObject(
    onActionFunc: KFunction1<TvAction, Unit>,
    updateIsMaximize: (Boolean) -> Unit,
    uiState: UiPlayer,
    uiStateState: MutableState<UiPlayer>,
    isMaximize: State<Boolean>,
    dialogManager: DialogManager,
): (Any) -> Unit = { action ->
    when (action) {
        // The neighbouring channel is looked up in the latest list. When none is found, for
        // example at an end of a list that is not a ring, no action is sent.
        MediaAction.Next, MediaAction.Prev -> getNewItemForSelect(
            uiStateState.value.selectedChannel,
            action == MediaAction.Next,
            uiStateState.value.pagingSourceChannels,
        )?.let { onActionFunc(TvAction.SelectChannelAction(it, ContentPlayReason.UserClick)) }
        MediaAction.Maximize -> updateIsMaximize(true)
        MediaAction.Minimize -> updateIsMaximize(false)
        MediaAction.Back -> if (isMaximize.value) updateIsMaximize(false) else onActionFunc(TvAction.OnBackAction)
        // The popup action is built for the currently selected channel and invoked at once.
        MediaAction.ClickPaid -> PaidPopupAction.fromDialogManagerWithAction(dialogManager, uiStateState.value.selectedChannel)()
        else -> {}
    }
}

/**
 * Builds the player model for the selected channel, using id -1 when none is selected. The title
 * joins channel number and name with ". ", so number 5 and name News give "5. News". With 3
 * channels and index 2 selected, isLast is true, isFirst is false and the list counts as circular.
 */
fun formMediaItemModel(
    uiStateResult: UiPlayer,
    context: Context,
    mediaInfoEngine: BaseMediaInfoEngine?,
): MediaItemModel {
    val selectedChannelCurrent: ChannelItem? = uiStateResult.selectedChannel
    val channelCurrent = selectedChannelCurrent?.channel
    val channelsList: List<BaseNameEntity>? = uiStateResult.pagingSourceChannels.dataList
    // With no list, the index falls back to 0, so isFirst is true and isLast is false. If the
    // selected id is absent from a non-empty list, indexOfFirst gives -1, so neither flag is set.
    val indexOfCurrentChannel = channelsList?.indexOfFirst { selectedChannelCurrent?.id == it?.id } ?: 0
    val indexIsFirst = indexOfCurrentChannel == 0
    val indexIsLast = channelsList != null && indexOfCurrentChannel == channelsList.lastIndex

    return MediaItemModel(
        selectedChannelCurrent?.id ?: -1,
        "" + channelCurrent?.channelNumber + ". " + channelCurrent?.name,
        formatSubHeaderString(mediaInfoEngine),
        // isLast, isFirst, isCircleType (the list has more than one channel), isPaid.
        ItemPositionParams(
            indexIsLast,
            indexIsFirst,
            (channelsList?.size ?: 0) > 1,
            !isContentAvailable(
                isFree = selectedChannelCurrent?.channel?.free == true,
                info = selectedChannelCurrent?.channel?.purchaseInfo
            )
        ),
        false
    )
}

/**
 * Returns empty when catch-up is disabled, or when the rewind object's parentId equals its id.
 * That comparison is also true when there is no engine or no rewind object, since null equals
 * null. Otherwise it returns the real start time formatted by the date utils, then " • ", then the
 * rewind name.
 */
fun formatSubHeaderString(mediaInfoEngine: BaseMediaInfoEngine?): String {
    val mediaObject = mediaInfoEngine?.mediaInfoState?.value
    val isDisableCatchUp = mediaObject is MediaInfoState.Disable
    if (isDisableCatchUp) return ""

    val catchUpObject: MediaInfoState? = mediaObject
    val isFormedDate = catchUpObject?.rewindObject?.parentId == catchUpObject?.rewindObject?.id

    if (isFormedDate) return ""

    val utils = DateFormatUtilsProvider.utils
    // A missing start time is formatted as 0.
    val realTime = catchUpObject?.rewindObject?.startTime?.let { getRealTime(it) } ?: 0L

    return "" +
            utils.formTimeString(realTime) +
            " • " +
            catchUpObject?.rewindObject?.name
}

/**
 * Finds the channel one step after or before item in the loaded list. With 5 channels and ring
 * off, next from index 1 gives index 2, while next from index 4 maps to 0 and returns null. With
 * ring on, previous from index 0 gives index 4. If item is absent, index is -1: next gives index
 * 0, and previous gives -2, which wraps to the last index and returns null unless ring is on.
 */
internal fun getNewItemForSelect(
    item: ChannelItem?,
    isNext: Boolean,
    source: PagingSource<BaseNameEntity>
): ChannelItem? {
    val dataList: List<BaseNameEntity?>? = source.dataList
    val isEnableRing = source.isEnableRing()

    // An empty or missing list returns null without requesting any page.
    return if (dataList == null || dataList.isEmpty()) {
        null
    } else {
        val index = dataList.indexOfFirst { item?.id == it?.id }
        if (isNext) {
            val newIndex = index + 1
            val indexForLoadPage = if (newIndex > dataList.lastIndex) 0 else newIndex

            // The page load is requested even when ring mode is off. In that case the function
            // returns null only when it would have to wrap around.
            source.loadPageIfNeed(indexForLoadPage)

            // as? returns null for null entries and for entries that are not ChannelItem.
            if (isEnableRing || newIndex == indexForLoadPage) dataList.getOrNull(indexForLoadPage) as? ChannelItem else null
        } else {
            val newIndex = index - 1
            val indexForLoadPage = if (newIndex < 0) dataList.lastIndex else newIndex

            source.loadPageIfNeed(indexForLoadPage)

            if (isEnableRing || newIndex == indexForLoadPage) dataList.getOrNull(indexForLoadPage) as? ChannelItem else null
        }
    }
}
