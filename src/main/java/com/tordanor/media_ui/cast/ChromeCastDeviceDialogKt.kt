/*
 * Renders the live-events mobile player by passing the player component a set of lambdas that read
 * from two state holders instead of from the raw parameter. When a new uiState arrives, a
 * LaunchedEffect copies it into reloadState and rebuilds the media item model into mediaState. The
 * remembered callbacks read those holders, so they keep their identity while still seeing the
 * newest state.
 */
package com.tordanor.media_ui.cast

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.utils.MobilePlayerComponent
import com.tordanor.android.base_ui.utils.appDimens
import com.tordanor.android.live_events_ui.presentation.mobile.compose.MobileLiveEventsPlayerUiState
import com.tordanor.android.push.NotificationUtils
import com.tordanor.media_ui.compose.mobile.player_buttons.PlayerButtonsFeatureParams
import kotlinx.collections.immutable.PersistentList
import kotlin.reflect.KFunction1

@Composable
fun MobileLiveEventsPlayer(
    onActionFunc: KFunction1<BaseLiveEventsMobileAction, Unit>,
    uiState: MobileLiveEventsPlayerUiState.Content,
    mediaObjectStateFunc: KFunction1<MediaObjectState, Unit>
) {
    // One controller instance is shared by the extended content and the player component, so both
    // act on the same extended-state object.
    val controller = NotificationUtils.rememberStbPLayerExtendedStateController()
    // The remembered lambdas below have no keys and are built once, so they read uiState through
    // this holder rather than capturing the first parameter value.
    val reloadState = remember {
        mutableStateOf(uiState)
    }
    val context = LocalContext.current
    val hours = LocalAppLocalizator.current.translateStringRes(R.string.hour_marker)
    val minutes = LocalAppLocalizator.current.translateStringRes(R.string.minute_marker)
    // Computed synchronously so the first composition already has a model before the effect below
    // runs.
    val mediaState = remember {
        mutableStateOf(formMediaItemModel(uiState, context, hours, minutes))
    }
    // Restarts whenever uiState is no longer equal to the previous value, refreshing the stored
    // state and the model.
    LaunchedEffect(key1 = uiState) {
        reloadState.value = uiState
        val result = formMediaItemModel(uiState, context, hours, minutes)
        mediaState.value = result
    }
    // Rebuilds the full model on each call and returns only its subHeader, taken from the current
    // reloadState.
    val formatSubHeaderString = remember {
        {
            formMediaItemModel(reloadState.value, context, hours, minutes).subHeader
        }
    }
    val extendedContent: @Composable (Modifier, Boolean) -> Unit = remember {
        { modifier, isFullScreen ->
            LiveEventsExtendedContent(reloadState.value, controller, modifier, isFullScreen)
        }
    }
    // Pairs each player action with the current state before it is forwarded as a MediaAction.
    val onMediaAction: (PlayerAction) -> Unit = remember {
        { onActionFunc(MediaAction(it, reloadState.value)) }
    }
    MobilePlayerComponent(
        modifier = Modifier.fillMaxSize(),
        mediaModelFunc = formatSubHeaderString,
        mediaObjectStateFunc = mediaObjectStateFunc,
        mediaActionFunc = onMediaAction,
        controller = controller,
        extendedContentFunc = extendedContent,
        playerFeatureParams = PlayerButtonsFeatureParams(isStbButtonsEnable = true,
            isPreviousEnable = false,
            isNextEnable = false,
            isAudioEnable = false),
        mediaItemModelFunc = remember { { mediaState.value } },
        isLiveContent = true,
    )
}
