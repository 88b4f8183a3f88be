/*
 * Turns the player's state into VideoState snapshots for a seek-state controller and turns
 * set-top-box remote keys into media actions and seeks. Player state changes go through
 * handleVideoState, which either builds a snapshot from the media condition or pushes a fixed one
 * to seekStateController. Key handling reads that same controller's videoState to decide whether
 * play, pause or seek keys apply. The controller is shared state: it starts empty and is swapped
 * by updateSeekStateController according to stream type, so updates and key handling go to
 * whichever instance was installed last.
 */
package com.tordanor.media_ui.compose.stb

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

import com.tordanor.android.base_core.domain.BaseSubsSetting
import com.tordanor.android.base_core.domain.StreamType
import com.tordanor.android.base_core.domain.media.TrackType
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.media_info.getRealTime
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.PlayerStateHandler
import com.tordanor.media_ui.compose.entity.ErrorState
import com.tordanor.media_ui.compose.entity.VideoState
import com.tordanor.media_ui.compose.entity.defaultVideoState
import com.tordanor.media_ui.compose.stb.player_ui.onAudioTrackClicked
import com.tordanor.media_ui.compose.stb.player_ui.onSubsSettingChanged
import com.tordanor.media_ui.compose.stb.player_ui.onSubtitleTrackClicked
import com.tordanor.media_ui.compose.stb.seek_bar.seek_bar_controllers.StbSeekStateController
import com.tordanor.media_ui.compose.stb.settings.SettingsClickedItem
import com.tordanor.media_ui.compose.stb.seek_bar.seek_bar_controllers.StbSeekStateControllerEmpty
import com.tordanor.media_ui.compose.stb.seek_bar.seek_bar_controllers.StbSeekStateControllerLive
import com.tordanor.media_ui.compose.stb.seek_bar.seek_bar_controllers.StbSeekStateControllerOnDemand
import com.tordanor.media_ui.players.MediaEngine
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3
import com.tordanor.media_ui.players.exo_media3.PlayerModel.PlayerState

import kotlin.reflect.KFunction0

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/**
 * All constructor arguments except controlsHelper go to the base handler; controlsHelper stays
 * here to drive control visibility and item access properties.
 */
class StbPlayerStateHandler(
    scope: CoroutineScope,
    player: ExoPlayerMedia3,
    subTitlesPositionChanger: KFunction0<Flow<TordanorMediaObject?>>?,
    onMediaAction: (MediaAction) -> Unit,
    mediaEngine: MediaEngine,
    tordanorMediaObject: TordanorMediaObject?,
    val controlsHelper: ControlsHelper? = null,
    isNeedMuteIfNoAccess: Boolean = false,
    isShowAgeRestrictionEnabled: Boolean = false,
) : PlayerStateHandler(
        player,
        subTitlesPositionChanger,
        onMediaAction,
        scope,
        mediaEngine,
        tordanorMediaObject,
        isNeedMuteIfNoAccess,
        isShowAgeRestrictionEnabled,
    ) {

    var isSeekComponentFocusActive = false
    /**
     * Without a controls helper the safe-call chain yields null, which is not Gone, so this reads
     * false then.
     */
    val isUiHidden: Boolean get() = controlsHelper?.controlsState?.value is StbControlsState.Gone
    // The controls' state as the bottom controls read it; without a controls helper they stay hidden.
    val controlsState: State<StbControlsState> = controlsHelper?.controlsState ?: mutableStateOf(StbControlsState.Gone(null))
    /**
     * Bound to the handler's scope; only updateSeekStateController replaces it.
     */
    private var stbSeekStateController: StbSeekStateController = StbSeekStateControllerEmpty(scope)
    /**
     * Exposes the narrower set-top-box controller type, so key handling can call doFastForward and
     * doRewind with the raw key event.
     */
    override val seekStateController: StbSeekStateController get() = stbSeekStateController

    /**
     * Shared by PLAYING and STOPPED: clears any error, then measures against the ad while one
     * plays, otherwise against the media condition. Example: an ad starting at player position
     * 30000 with the player at 42000 gives currentPosition 12000 and the ad's own duration.
     */
    private fun formPlayingStoppedState(state: PlayerState) {
        _errorState.value = ErrorState.NoError

        val eventMediaState = playerState.value
        val adsData = eventMediaState.adsData
        val mediaCondition = mediaCondition
        val duration = if (adsData != null) adsData.adsSkipType.adsDuration else mediaCondition.duration
        val currentPosition = if (adsData != null) {
            player.getCurrentPosition() - adsData.startPosition
        } else {
            mediaCondition.currentPosition
        }
        // While an ad plays, seeking is disabled and the duration counts as stable, whatever the
        // media's defaults are.
        seekStateController.updateVideoState(
            VideoState(
                duration = duration,
                currentPosition = currentPosition,
                offset = mediaCondition.offsetValue,
                timeHasPassed = if (mediaCondition.isRuntimeDurationAvailable) {
                    // With a runtime duration the condition's own value is used; otherwise VOD and
                    // ads get duration minus position (60000 - 12000 = 48000), and live without a
                    // runtime duration gets null.
                    mediaCondition.timeHasPassed
                } else if (currentTordanorMediaObject.streamType == StreamType.Vod || adsData != null) {
                    duration - currentPosition
                } else {
                    null
                },
                isSeekEnable = if (adsData != null) false else currentTordanorMediaObject.isSeekAvailableByDefault().value,
                rewindDuration = mediaCondition.rewindDuration,
                isPlaying = state == PlayerState.PLAYING,
                isStableDuration = adsData != null || mediaCondition.isStableDuration,
                endTimeForLive = if (mediaCondition.isRuntimeDurationAvailable) {
                    // Only with a runtime duration; the media info end time, if any, is converted
                    // by getRealTime.
                    currentTordanorMediaObject.provideMediaInfoObject()?.endTime?.let {
                        getRealTime(it)
                    }
                } else {
                    null
                },
                playerState = state,
                isLiveLikeOnDemand = mediaCondition.isLiveLikeOnDemand,
                startTime = mediaCondition.startTime,
                conditionCurrentTime = mediaCondition.conditionCurrentTime,
            ),
        )
    }

    /**
     * Each player state maps to one update, except IDLE and PREPEARING. ENDED pins the position at
     * the full duration with seek disabled, so the bar shows complete.
     */
    override fun handleVideoState() {
        val eventMediaState = playerState.value
        // ERROR is matched by type, the other states by equality.
        when (val playerState = eventMediaState.playerState) {
            is PlayerState.ERROR -> {
                // An error resets the controller to the default snapshot rather than keeping the
                // last position.
                seekStateController.updateVideoState(defaultVideoState)
            }
            PlayerState.PLAYING -> {
                formPlayingStoppedState(playerState)
            }
            PlayerState.STOPPED -> {
                formPlayingStoppedState(playerState)
            }
            PlayerState.ENDED -> {
                val mediaCondition = mediaCondition
                seekStateController.updateVideoState(
                    VideoState(
                        duration = mediaCondition.duration,
                        currentPosition = mediaCondition.duration,
                        offset = null,
                        timeHasPassed = null,
                        isSeekEnable = false,
                        rewindDuration = mediaCondition.rewindDuration,
                        isPlaying = false,
                        playerState = playerState,
                        endTimeForLive = null,
                        isStableDuration = mediaCondition.isStableDuration,
                        isLiveLikeOnDemand = mediaCondition.isLiveLikeOnDemand,
                        conditionCurrentTime = mediaCondition.conditionCurrentTime,
                    ),
                )
            }
            // No update is sent for these, so the controller keeps its previous snapshot until
            // playback starts.
            PlayerState.IDLE -> {}
            PlayerState.PREPEARING -> {}
            else -> {
                // Any remaining state gets a zero-length, non-seekable, non-playing snapshot
                // marked as stable.
                seekStateController.updateVideoState(
                    VideoState(
                        duration = 0L,
                        currentPosition = 0L,
                        offset = null,
                        timeHasPassed = null,
                        isStableDuration = true,
                        isPlaying = false,
                        isSeekEnable = false,
                        rewindDuration = 0L,
                        playerState = playerState,
                        endTimeForLive = null,
                        isLiveLikeOnDemand = false,
                    ),
                )
            }
        }
    }

    override fun onEnvironmentsChanged(environmentsScope: CoroutineScope, tordanorMediaObject: TordanorMediaObject) {
        // The access-property function is passed as a reference, so the helper reads it itself
        // alongside the error and player state flows.
        controlsHelper?.updateItemAccessPropertiesState(
            tordanorMediaObject::linkItemAccessProperties,
            errorState,
            playerState,
            tordanorMediaObject.isVertical(),
        )
    }

    /**
     * Returns true for every key handled below, even when the guard skips the action; only
     * unlisted keys return false, so the caller can pass them on. Play, pause, stop and channel
     * keys act on KeyDown only; seek keys send both KeyDown and KeyUp to the controller but post
     * their result only on KeyDown.
     */
    fun onKeyEvent(keyEvent: KeyEvent, postAction: (MediaAction) -> Unit): Boolean {
        var isConsumed = true

        val eventMediaState = playerState.value
        val adsData = eventMediaState.adsData

        when (keyEvent.key) {
            Key.MediaPlayPause -> {
                if (keyEvent.type == KeyEventType.KeyDown) {
                    doMediaAction(MediaAction.PlayPause, postAction)
                }
            }
            Key.MediaFastForward -> {
                val videoState = seekStateController.videoState.value
                // Consumed without seeking while seek is disabled at zero offset
                if (!videoState.isSeekEnable && videoState.offset == 0L) {
                    return isConsumed
                }

                // During an ad the key is consumed but no seek happens and nothing is posted.
                if (adsData == null) {
                    val result = seekStateController.doFastForward(keyEvent)
                    if (keyEvent.type == KeyEventType.KeyDown) {
                        postAction.invoke(MediaAction.FastForward(isSuccess = result))
                    }
                }
            }
            Key.MediaRewind -> {
                val videoState = seekStateController.videoState.value
                if (!videoState.isSeekEnable && videoState.offset == 0L) {
                    return isConsumed
                }

                if (adsData == null) {
                    val result = seekStateController.doRewind(keyEvent)
                    if (keyEvent.type == KeyEventType.KeyDown) {
                        postAction.invoke(MediaAction.Rewind(isSuccess = result))
                    }
                }
            }
            Key.MediaPlay -> {
                // Play goes out only when the controller's snapshot says not playing; Pause and
                // Stop below need it to say playing.
                if (keyEvent.type == KeyEventType.KeyDown &&
                    !seekStateController.videoState.value.isPlaying
                ) {
                    doMediaAction(MediaAction.Play, postAction)
                }
            }
            Key.MediaPause -> {
                if (keyEvent.type == KeyEventType.KeyDown &&
                    seekStateController.videoState.value.isPlaying
                ) {
                    doMediaAction(MediaAction.Pause, postAction)
                }
            }
            Key.MediaStop -> {
                if (keyEvent.type == KeyEventType.KeyDown &&
                    seekStateController.videoState.value.isPlaying
                ) {
                    // Stop is sent without a post action, unlike Play and Pause.
                    doMediaAction(MediaAction.Stop, null)
                }
            }
            // The right arrow behaves exactly like the fast-forward key.
            Key.DirectionRight -> {
                val videoState = seekStateController.videoState.value
                if (!videoState.isSeekEnable && videoState.offset == 0L) {
                    return isConsumed
                }

                if (adsData == null) {
                    val result = seekStateController.doFastForward(keyEvent)
                    if (keyEvent.type == KeyEventType.KeyDown) {
                        postAction.invoke(MediaAction.FastForward(isSuccess = result))
                    }
                }
            }
            Key.DirectionLeft -> {
                // The left arrow checks for an ad before the seek guard, unlike the right arrow,
                // but both paths end consumed without seeking.
                if (adsData != null) {
                    return isConsumed
                }

                val videoState = seekStateController.videoState.value
                if (!videoState.isSeekEnable && videoState.offset == 0L) {
                    return isConsumed
                }

                val result = seekStateController.doRewind(keyEvent)
                if (keyEvent.type == KeyEventType.KeyDown) {
                    postAction.invoke(MediaAction.Rewind(isSuccess = result))
                }
            }
            // Channel keys share the next and previous actions and, like Stop, post nothing.
            Key.MediaNext, Key.ChannelUp -> {
                if (keyEvent.type == KeyEventType.KeyDown) {
                    doMediaAction(MediaAction.Next, null)
                }
            }
            Key.MediaPrevious, Key.ChannelDown -> {
                if (keyEvent.type == KeyEventType.KeyDown) {
                    doMediaAction(MediaAction.Prev, null)
                }
            }
            else -> {
                // Only this branch lets a key pass through unconsumed.
                isConsumed = false
            }
        }
        return isConsumed
    }

    // The settings panel's track rows: each list's track goes to its own selection.
    fun onTrackSelected(item: SettingsClickedItem) = when (item.track?.trackType) {
        // A video track whose uniqueIndex is empty becomes a null selection.
        TrackType.VIDEO -> doMediaAction(MediaAction.SelectVideoTrack(item.track.takeUnless { it.uniqueIndex.isEmpty() }), null)
        TrackType.TEXT -> onSubtitleTrackClicked(item, this)
        else -> onAudioTrackClicked(item, this)
    }

    /**
     * The subtitle setting change is applied through this handler.
     */
    fun setSubtitlesSize(setting: BaseSubsSetting) = onSubsSettingChanged(setting, this)

    /**
     * Media actions from other UI go out without a post action.
     */
    fun onAction(action: MediaAction) = doMediaAction(action, null)

    // A right PIN on the locked screen: the controls hide while the unlocked item starts (timeSpan is not read).
    fun playerSeekTo(timeSpan: Int) = controlsHelper?.updateControlsState(StbControlsState.Gone(null))

    /**
     * Seeks from the new controller go to seekTo with the time cut to Int; a null time seeks to 0,
     * and isLiveSeek is not read.
     */
    override fun updateSeekStateController(streamType: StreamType?) {
        val seekListener = { time: Long?, isLiveSeek: Boolean? -> seekTo(time?.toInt() ?: 0) }
        seekStateController.dispose()

        // No stream type installs the empty controller, Live installs the live controller, and
        // every other type installs the on-demand controller. An instance is replaced only when
        // its class differs, so repeated calls with the same stream type keep it.
        when (streamType) {
            null -> if (seekStateController !is StbSeekStateControllerEmpty) {
                seekStateController.dispose()
                stbSeekStateController = StbSeekStateControllerEmpty(scope)
            }
            StreamType.Live -> if (seekStateController !is StbSeekStateControllerLive) {
                seekStateController.dispose()
                stbSeekStateController = StbSeekStateControllerLive(scope, seekListener)
            }
            else -> if (seekStateController !is StbSeekStateControllerOnDemand) {
                seekStateController.dispose()
                stbSeekStateController = StbSeekStateControllerOnDemand(scope, seekListener)
            }
        }
    }
}
