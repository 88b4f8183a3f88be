/*
 * Provides Compose entry points for mobile screens: two settings blocks, an episode card with its
 * caption, and a tv show player screen. The settings and card functions wrap content builders in a
 * container and pass their inputs through unchanged. The player screen keeps the latest content
 * state and a media item model in remembered state. It replaces both only when the file URL
 * changes, tags each media action with the current state, and pauses the player when the screen
 * leaves composition.
 */
package com.tordanor.android.push

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.MobileComponentsBlock
import com.tordanor.android.base_ui.compose.mobile.components.TextReserveR1B12Regular
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B14Bold
import com.tordanor.android.base_ui.compose.mobile.components.cards.getCardForEpisodeDetails
import com.tordanor.android.base_ui.utils.MobilePlayerComponent
import com.tordanor.android.base_ui.utils.appColors
import com.tordanor.android.base_ui.utils.appDimens
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowPlayerUiState
import com.tordanor.media_ui.compose.mobile.player_buttons.PlayerButtonsFeatureParams
import kotlinx.coroutines.flow.StateFlow
import kotlin.reflect.KFunction0
import kotlin.reflect.KFunction1

object NotificationUtils {

    //MOBILE SETTINGS COMPONENT

    @Composable
    fun MobileSettingsLoginItemsBlock(onAction: (TvSettingsAction) -> Unit) {
        // The controller comes from the composition local at this point in the tree and is handed
        // to the content builder along with the action callback.
        val controller = LocalMediaController.current
        MobileComponentsBlock {
            mobileSettingsLoginItemsBlockContent(controller, onAction)
        }
    }

    @Composable
    fun MobileSettingsSettingsItemsBlock(changeScreen: (TvSettingsScreenType) -> Unit) {
        MobileComponentsBlock {
            mobileSettingsSettingsItemsBlockContent(changeScreen)
        }
    }

    @Composable
    fun MobileTvShowEpisodeCard(
        logoUrl: String?,
        purchaseInfo: PurchaseInfo?,
        isFree: Boolean,
        modifier: Modifier,
        episodeLength: String?,
        resumeTime: Long?,
        isGridCard: Boolean,
        isWatched: Boolean,
    ) {
        // Label content is created once and kept for the lifetime of the card
        val expireInTimeLabel: @Composable () -> Unit = remember { {} }
        // The card content is built inside the constraints scope, which is sized by the caller's
        // modifier.
        BoxWithConstraints(modifier = modifier) {
            mobileTvShowEpisodeCardContent(isGridCard, expireInTimeLabel, purchaseInfo, isFree, episodeLength, resumeTime, isWatched, logoUrl)
        }
    }

    @Composable
    fun MobileTvShowEpisodeCardWithText(
        tvShowEpisode: TvShowEpisode,
        isGridCard: Boolean,
    ) {
        // The returned width and height fix the card size in the modifier below, so grid and list
        // cards differ only through isGridCard here.
        val cardSize = getCardForEpisodeDetails(isGridCard, false)
        Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // A null watched flag is passed on as false, so such episodes render as unwatched.
            MobileTvShowEpisodeCard(logoUrl = tvShowEpisode.backgroundImageUrl,
                purchaseInfo = tvShowEpisode.purchaseInfo,
                isFree = tvShowEpisode.free,
                modifier = Modifier.width(cardSize.width).height(cardSize.height),
                episodeLength = tvShowEpisode.length,
                resumeTime = tvShowEpisode.latestPosition,
                isGridCard = isGridCard,
                isWatched = tvShowEpisode.watched ?: false)
            Spacer(modifier = Modifier.height(appDimens.value4dp))
            // The episode's display number is inserted into the episode_number string resource
            // through the current localizator.
            TextReserveR1B12Regular(
                text = LocalAppLocalizator.current.translateStringRes(R.string.episode_number, tvShowEpisode.displayNumber),
                color = appColors.textAndIcons.secondary)
            Spacer(modifier = Modifier.height(appDimens.value2dp))
            // A null name renders as empty text, cut to a single line.
            TextTitle1B14Bold(text = tvShowEpisode.name ?: "", maxLines = 1, color = appColors.textAndIcons.primary)
        }
    }

    @Composable
    fun MobileTvShowPlayerScreen(
        onActionFunc: KFunction1<TvShowPlayerAction, Unit>,
        uiState: TvShowPlayerUiState.Content,
        playerItemStateFlow: KFunction0<StateFlow<*>>,
        environmentStateFlow: KFunction0<StateFlow<*>>,
    ) {
        // The lambdas below are created once and read this state through value, so they see
        // updated content without being recreated.
        val mediaContentDataState = remember { mutableStateOf(uiState) }
        val mediaItemModel = remember { mutableStateOf(formMediaItemModel(uiState)) }
        val controller = rememberStbPLayerExtendedStateController()

        // With Unit as the key this effect is set up once, and PausePlayer is sent only when the
        // screen leaves composition.
        DisposableEffect(key1 = Unit, effect = {
            onDispose {
                onActionFunc.invoke(TvShowPlayerAction.PausePlayer)
            }
        })

        // The effect reruns for every new uiState, but the state changes only when the model id
        // differs from the file URL hash. For example, a new uiState with the same fileUrl but a
        // renamed episode leaves the stored content and the subheader unchanged, and no resume
        // action is sent.
        LaunchedEffect(key1 = uiState, block = {
            if (mediaItemModel.value.id != uiState.fileUrl.hashCode()) {
                mediaContentDataState.value = uiState
                mediaItemModel.value = formMediaItemModel(uiState)
                onActionFunc.invoke(TvShowPlayerAction.MediaContentResume(mediaItemModel.value))
            }
        })

        // The lambda reads the state at call time, so a missing episode or name gives an empty
        // subheader.
        val formatSubHeaderString = remember {
            {
                mediaContentDataState.value.tvShowEpisode?.name ?: ""
            }
        }

        // Each media action is sent together with the content state current at that moment, not
        // the state from first composition.
        val onMediaAction = remember {
            { action: MediaAction ->
                onActionFunc.invoke(TvShowPlayerAction.OnMediaAction(action, mediaContentDataState.value))
            }
        }

        MobilePlayerComponent(
            Modifier.fillMaxSize(),
            formatSubHeaderString,
            playerItemStateFlow,
            onMediaAction,
            controller,
            { stbPlayer, aspectRatio ->
                mediaContentDataState.value.tvShowEpisode?.let {
                    // The top buttons appear only while an episode is present. Close sends
                    // OpenVideoUrl, and the camera action applies the given aspect ratio only if a
                    // player exists.
                    com.tordanor.media_ui.compose.mobile.player_buttons.PlayerTopRowButtons(
                        closeAction = { onActionFunc.invoke(TvShowPlayerAction.OpenVideoUrl) },
                        cameraAction = {
                            stbPlayer?.setAspectRatio(aspectRatio)
                        }
                    )
                }
            },
            PlayerButtonsFeatureParams(false, true),
            mediaItemModelProvider = remember { { mediaItemModel.value } },
            isTvShow = true,
        )
    }
}
