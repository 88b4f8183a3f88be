/*
 * Base fragment for mobile player screens that host a child StbMediaFragment and mirror its state
 * into picture-in-picture controls and Cast sessions. onViewCreated finds the child by tag and
 * attaches the listeners. It asks the subclass for its views, builds a MobileMediaControlDrawer
 * inside fullScreenMediaContainer, and then registers the PiP broadcast receiver and the Cast
 * session listener, which onDestroyView removes again. The shared flags isPlaying and isLive are
 * written by player callbacks, PiP broadcasts and Cast metadata, and updatePipControls pushes them
 * to the activity's picture-in-picture params. onStop sets onStopped, and the next onResume reads
 * it to restart in paused mode.
 */
package com.tordanor.media_ui.presentation.mobile

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.lifecycle.ViewModel

import com.net11tvplayer.android.R
import com.tordanor.android.ApplicationTordanor
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.PlayerItem
import com.tordanor.android.base_core.domain.media.MediaDataHolder
import com.tordanor.android.base_core.qa.QAUtils
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.FullScreenSetter
import com.tordanor.android.base_ui.PiPModeController
import com.tordanor.android.base_ui.di.AppTordanor
import com.tordanor.android.base_ui.media.MobileMediaControlDrawer
import com.tordanor.android.ui_mobile.MobilePipActivity
import com.tordanor.android.ui_mobile.pip.MobilePipFragment
import com.tordanor.media_ui.cast.CastManager
import com.tordanor.media_ui.presentation.FeatureDataProvider
import com.tordanor.media_ui.presentation.PlayerType
import com.tordanor.media_ui.presentation.stb.StbMediaFragment
import com.tordanor.media_ui.service.TordanorMediaService

/**
 * T is the ViewModel type handed to MobileBasePipFrag. Subclasses supply the views, the player
 * type and the prev/next availability.
 */
abstract class MobileBasePipPlayerFragment<T : ViewModel> : MobileBasePipFrag<T>(), FeatureDataProvider, MobileMediaEventProvider {
    /**
     * Assigned in onViewCreated from the child fragment tagged "MEDIA_STB". If that fragment is
     * absent, almost every call here goes through safe calls and quietly does nothing.
     */
    var mediaFragment: StbMediaFragment? = null
    /**
     * Must be set by provideMediaViews before the drawer is built in onViewCreated, because that
     * code dereferences it with !! and would throw otherwise.
     */
    var fullScreenMediaContainer: ViewGroup? = null
    var mediaControlDrawer: MobileMediaControlDrawer? = null
    /**
     * Local player position captured when a Cast session starts.
     */
    var chromeCastPlayerPosition: Long? = null
    /**
     * mediaDataHolder.providePlayerItem dereferences this with !!, so it must be assigned before
     * the drawer asks for it.
     */
    var playerItem: PlayerItem? = null
    /**
     * Set in onStop and cleared by the next onResume after its one-time restart handling, so that
     * handling runs once per stop.
     */
    var onStopped: Boolean = false
    /**
     * Provider id and track info of the last prepared stream. playerPrepared records it, a fatal
     * source error clears it, and it is passed to refreshPlayerItem and to the drawer through
     * mediaDataHolder.
     */
    var lastSuccessUrlLWithType: Pair<Int, TrackChooserUseCase.TrackInfo>? = null
    /**
     * Shown only while the player is buffering with playWhenReady set, and only when the
     * playerInfoShow config flag is on.
     */
    var progress: ProgressBar? = null
    /**
     * Hidden as soon as the player reports it is prepared.
     */
    var shutter: TextView? = null

    /**
     * Starts true and is reported to PiP through pipIsPlaying. Several paths overwrite it,
     * including updatePipControls, which recomputes it from the drawer state.
     */
    var isPlaying: Boolean = true
    /**
     * Copied from AppConfigProvider.config.isPipInLiveMode whenever PiP controls are refreshed.
     */
    var isLive: Boolean = false

    /**
     * Called in onViewCreated before the drawer is created, so the implementation is where
     * fullScreenMediaContainer gets its value.
     */
    abstract fun provideMediaViews(view: View)

    abstract fun getSelectItemLogoUrl()

    /**
     * Called after the touch and QA debug listeners are attached to the child player view.
     */
    abstract fun provideDescriptionViews(view: View)

    /**
     * This undoes the registrations done at the end of onViewCreated, so the receiver and the cast
     * listener live only as long as the view.
     */
    override fun onDestroyView() {
        (activity as? PiPModeController)?.unregisterPiPBroadcastReceiver(broadcastReceiver)
        // Uses the same listener instance and CastSession class that onViewCreated passed to
        // addSessionManagerListener, so that exact registration is removed.
        CastManager.mSessionManager?.removeSessionManagerListener(castRemoteSessionManagerListener, CastSession::class.java)

        // Drops the drawer's globalFrame and any other children before the container reference is
        // released.
        fullScreenMediaContainer?.removeAllViews()
        fullScreenMediaContainer = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        val positiond = mediaControlDrawer?.mediaDataHolder?.currentMediaCondition?.currentPosition
        val durationd = mediaControlDrawer?.mediaDataHolder?.currentMediaCondition?.duration
    }

    /**
     * Both default to false. The drawer reaches them through controlEventListener, so subclasses
     * override them to enable prev/next.
     */
    open fun isNextItemEnable(): Boolean = false

    open fun isPrevItemEnable(): Boolean = false

    override fun onResume() {
        super.onResume()
        // PiP params are refreshed only while the config reports the PiP activity as running.
        if (AppConfigProvider.config.isPipActivityRunning()) updatePipControls()
        if (onStopped) {
            // After a stop, every player type except TV is told to start paused rather than resume
            // playing.
            if (getPlayerType() != PlayerType.TV) mediaFragment?.controller?.setStartPausedMode()
            // Requires the application context to be an AppTordanor. A null result means no Cast
            // session is active.
            val currentCastSession = context.getCurrentCastSession((context?.applicationContext as AppTordanor).getSystemProvider())
            // The cast assumes the concrete fragment is a MobilePipFragment. The isItemTrailer
            // hook runs only when nothing is being cast and no item is selected.
            if (currentCastSession == null && !(this as MobilePipFragment).isSelectItemExist()) isItemTrailer()
            onStopped = false
        }

        // The drawer keeps the fullscreen state, but the immersive window flags are set again on
        // every resume. This path requires the FullScreenSetter activity to be a
        // MobilePipActivity.
        if (mediaControlDrawer?.mediaControlDrawerState?.isNormalScreen == false) {
            (activity as? FullScreenSetter)?.let { setter ->
                (setter as MobilePipActivity).window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        or View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        )
            }
        }
        // Resyncs the drawer's volume state with the media domain's mute flag.
        refreshMute()

        // The playback location follows the Cast session: REMOTE while one exists, LOCAL
        // otherwise.
        mediaControlDrawer?.changePlaybackState(
            if (context.getCurrentCastSession((context?.applicationContext as AppTordanor).getSystemProvider()) == null) MobileMediaControlDrawer.PlaybackLocation.LOCAL
            else MobileMediaControlDrawer.PlaybackLocation.REMOTE
        )
    }

    /**
     * Empty hook that onResume calls when nothing is casting and no item is selected.
     */
    open fun isItemTrailer() {}

    /**
     * The order matters: listeners go on the child first, then the subclass views, and the drawer
     * comes after them because it needs fullScreenMediaContainer.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val trailerNote = getString(R.string.tv_show_player_trailer_note)

        // The cast yields null if the tagged fragment is missing or of another type.
        mediaFragment = childFragmentManager.findFragmentByTag("MEDIA_STB") as? StbMediaFragment

        mediaFragment?.mediaPlayerStateStateListener = mediaPlayerStateListener

        mediaFragment?.mediaPlayerControlsListener = mediaPlayerControlsListener

        // A fresh view stops any running playback unless background playback is enabled. onStopped
        // starts false for this view.
        if (!AppConfigProvider.config.isPlayingInBgModeOn()) mediaFragment?.controller?.systemStop(false)
        onStopped = false
        provideMediaViews(view)

        // The debug-views flag is true only when the whole presenter chain exists and reports
        // true. The lambda lets the drawer refresh the PiP controls.
        mediaControlDrawer = MobileMediaControlDrawer(
            fullScreenMediaContainer!!,
            mediaDataHolder,
            mediaFragment?.provideViewModel()?.mediaPresenter?.mediaDomain?.repository?.dataSource?.diagnosticShowPlayerDebugViews == true,
            { updatePipControls() }
        ).also {
            // The drawer's root frame becomes the container's content, and onDestroyView removes
            // it again.
            fullScreenMediaContainer!!.addView(it.globalFrame)
        }
        mediaControlDrawer?.controlEventListener = controlEventListener

        // The listener returns true, so it consumes every touch on the player view.
        mediaFragment?.view?.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                // performClick on ACTION_UP keeps click semantics, such as accessibility events,
                // for a view whose touches are consumed.
                v.performClick()
            }
            if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_MOVE) {
                // Both up and move events reveal the action controls. SAMPLE players never show
                // them, and neither do players where userMediaControlsVisibilityAction returns
                // false.
                if (userMediaControlsVisibilityAction() && getPlayerType() != PlayerType.SAMPLE) mediaControlDrawer?.showActionsContainer(
                    false
                )
            }
            true
        }

        // The QA debug listener goes on the underlying video view, if the child exposes one.
        mediaFragment?.tordanorVideo?.setQADebugListener(PlayerQADebugListener())

        provideDescriptionViews(view)

        // Passes this fragment to a UdpDataListener that the presenter's UDP manager uses.
        mediaFragment?.provideViewModel()?.mediaPresenter?.udpManager?.initData(
            UdpDataListener(
                this
            )
        )

        (activity as? PiPModeController)?.registerPiPBroadcastReceiver(broadcastReceiver)
        // Registered last so the listener exists only once the drawer and child listeners are in
        // place.
        CastManager.mSessionManager?.addSessionManagerListener(castRemoteSessionManagerListener, CastSession::class.java)
    }

    fun refreshMute() {
        // A null mute flag counts as muted. For example, with no media domain the first check is
        // false, the second is true, and onVolumeDisable is called.
        if (mediaFragment?.viewModel?.mediaPresenter?.mediaDomain?.isMute == true || mediaFragment?.viewModel?.mediaPresenter?.mediaDomain?.isMute == null) {
            mediaControlDrawer?.controlEventListener?.onVolumeDisable()
        } else {
            mediaControlDrawer?.controlEventListener?.onVolumeEnable()
        }
    }

    abstract fun getPlayerType(): PlayerType

    override fun onSaveInstanceState(outState: Bundle) {
        // True only when the drawer explicitly reports isNormalScreen == false. A missing drawer
        // counts as false.
        val isVideoFullScreen = mediaControlDrawer?.mediaControlDrawerState?.isNormalScreen == false
        outState.putBoolean(KEY_SAVE_INSTANCE_IS_VIDEO_FULL_SCREEN, isVideoFullScreen)
        super.onSaveInstanceState(outState)
    }

    /**
     * Called from the expired-source and forbidden-type error paths. It stops the controller only
     * when background playback is on, which is the case onStop leaves running. It stops
     * TordanorMediaService unless the default player is in use.
     */
    fun resetBackGroundPlayer() {
        if (AppConfigProvider.config.isPlayingInBgModeOn()) {
            mediaFragment?.controller?.systemStop(false)
        }
        if (!AppConfigProvider.config.isDefaultPlayerUsed()) {
            val intentService = Intent(activity?.applicationContext, TordanorMediaService::class.java)
            // The action string is set on the intent before stopService is called with it.
            intentService.action = "com.tordanor.service.MEDIA_SERVICE_INTENT_ACTION_STOP_SERVICE"
            activity?.stopService(intentService)
        }
    }

    override fun onStop() {
        super.onStop()
        SPlog.d("PlayerStop", "onStop")
        // Mirrors onViewCreated: playback stops unless background mode is on. onStopped then marks
        // the stop for the next onResume.
        if (!AppConfigProvider.config.isPlayingInBgModeOn()) mediaFragment?.controller?.systemStop(false)
        onStopped = true
    }

    fun updatePipControls() {
        // Anything other than STOPPED counts as playing, including a missing drawer. For example,
        // null != STOPPED gives true.
        isPlaying = mediaControlDrawer?.currentState?.mediaControlsState != MobileMediaControlDrawer.MediaControlsState.STOPPED
        isLive = AppConfigProvider.config.isPipInLiveMode
        (activity as? PiPModeController)?.also { pipModeController ->
            val playing = isPlaying
            val live = isLive
            mediaControlDrawer?.controlEventListener?.isPrevItemEnable()
            mediaControlDrawer?.controlEventListener?.isNextItemEnable()
            // Requires the PiPModeController activity to be a MobilePipActivity.
            val pipActivity = pipModeController as MobilePipActivity
            // Picture-in-picture params exist only from API 26 (O). Older devices log a non-fatal
            // throwable instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                pipActivity.setPictureInPictureParams(pipActivity.updatePictureInPictureParams(playing, live))
            } else {
                QAUtils.CrashLoggerUtils.sendNonFatalThrowable(Throwable("pip not supported"))
            }
        }
    }

    /**
     * Bridge the drawer uses to reach the player item, the controller and the last successful
     * track. providePlayerItem throws if playerItem is still null.
     */
    private val mediaDataHolder = object : MediaDataHolder {
        override fun providePlayerItem(): PlayerItem = playerItem!!

        override fun provideMediaPlayerController(): TordanorMediaController? = mediaFragment?.controller

        override fun provideTracksToPlayerSafety(trackChooserState: TrackChooserUseCase.TrackChooserState) {
            // Hands the chosen track state to the child's controller, and does nothing if the
            // child or its controller is missing.
            mediaFragment?.controller?.tracksToPlayerSafety(trackChooserState)
        }

        override fun hideKeyboard() {
        }

        override fun onCCClicked() {
        }

        override fun isTrackChooserShowHideAvailable(): Boolean {
            return true
        }

        override fun provideLastSuccessUrlLWithType(): Pair<Int, TrackChooserUseCase.TrackInfo>? {
            return lastSuccessUrlLWithType
        }
    }

    /**
     * Handles the "ACTION_PIP_CONTROLS" broadcasts that the PiP activity relays. isPlaying is
     * first recomputed from the drawer, so toggles start from the drawer's real state.
     */
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(p0: Context?, intent: Intent?) {
            if (intent?.action == "ACTION_PIP_CONTROLS") {
                this.also {
                    isPlaying = mediaControlDrawer?.currentState?.mediaControlsState != MobileMediaControlDrawer.MediaControlsState.STOPPED
                    isLive = AppConfigProvider.config.isPipInLiveMode
                    // A missing extra gives 0, which matches no branch, so only the refresh at the
                    // end runs.
                    when (intent.getIntExtra("control_type", 0)) {
                        // For example, a drawer in a non-STOPPED state gives isPlaying true. Value
                        // 4 flips it to false, and onPlayPause(false) then calls
                        // mediaFragment.onStop().
                        4 -> {
                            isPlaying = !isPlaying
                            controlEventListener.onPlayPause(isPlaying)
                        }
                        6 -> {
                            isPlaying = !isPlaying
                            controlEventListener.onPlayPause(isPlaying)
                        }
                        // Values 8 and 2 set isPlaying to true before asking for the next or
                        // previous item.
                        8 -> {
                            isPlaying = true
                            controlEventListener.onNext()
                        }
                        2 -> {
                            isPlaying = true
                            controlEventListener.onPrevious()
                        }
                    }
                    // Routes through controlEventListener back to the fragment's updatePipControls
                    // to republish the PiP params.
                    mediaControlDrawer?.controlEventListener?.updatePipControls()
                }
            }
        }
    }

    /**
     * Receives events from the drawer and forwards them to the fragment's methods and to the child
     * media fragment.
     */
    private val controlEventListener = object : MobileMediaControlDrawer.ControlEventListener {
        override fun isPrevItemEnable(): Boolean {
            return this@MobileBasePipPlayerFragment.isPrevItemEnable()
        }

        override fun isNextItemEnable(): Boolean {
            return this@MobileBasePipPlayerFragment.isNextItemEnable()
        }

        override fun onVolumeClick() {
        }

        override fun onVolumeEnable() {
        }

        override fun onVolumeDisable() {
        }

        override fun onPlayPause(play: Boolean) {
            // Play and pause call the child fragment's own onResume and onStop rather than the
            // controller.
            if (play) mediaFragment?.onResume() else mediaFragment?.onStop()
        }

        override fun onNext() {
        }

        override fun onPrevious() {
        }

        override fun onCCClicked() {
        }

        override fun onFullScreenToggle(isNormalScreen: Boolean) {
            super.onFullScreenToggle(isNormalScreen)
            // After the default handling, full-screen toggling is done by a back press that the
            // activity handles.
            requireActivity().onBackPressed()
        }

        override fun updatePipControls() {
            this@MobileBasePipPlayerFragment.updatePipControls()
        }
    }

    /**
     * Callbacks from the child player that update the shared flags, the PiP controls, the progress
     * and the error messages.
     */
    private val mediaPlayerControlsListener = object : TordanorMediaPlayerControlsListener {
        override fun playerPrepared(controllerPlayerItem: ControllerPlayerItem?) {
            // The PiP image comes from the config's start item, not from the current playerItem.
            playerItem?.setPipImage(AppConfigProvider.startItem?.playerItem?.getPipImage(context))
            // Both trailer types skip the PiP refresh on prepare.
            if (getPlayerType() != PlayerType.INTERNAL_TRAILER && getPlayerType() != PlayerType.TRAILER) updatePipControls()
            // Records the provider id and track info of the stream that just prepared.
            mediaFragment?.controller?.getCurrentTrackChooserState()?.let { lastSuccessUrlLWithType = it.providerIdAndCurrTrackInfo }
            shutter?.visibility = View.GONE
            // Internal trailers hide the action controls and refresh the live-now display once
            // prepared.
            if (getPlayerType() == PlayerType.INTERNAL_TRAILER) {
                mediaControlDrawer?.hideActionsContainer()
                mediaControlDrawer?.refreshMediaPlayerLiveNow()
            }
        }

        override fun playerHadFatalSourceError(controllerPlayerItem: ControllerPlayerItem?) {
            // Clearing the track keeps the next refresh from reusing a stream that failed.
            lastSuccessUrlLWithType = null
            isPlaying = false
            updatePipControls()

            if (getPlayerType() != PlayerType.SAMPLE) {
                // runOnUiThread ensures the message view is touched on the main thread, whichever
                // thread reports the error.
                activity?.runOnUiThread {
                    PlayerMessage.show(view)
                }
            } else {
                activity?.runOnUiThread {
                    PlayerMessage.show(view)
                }
            }
            // After a fatal error the drawer goes back to local playback.
            mediaControlDrawer?.changePlaybackState(MobileMediaControlDrawer.PlaybackLocation.LOCAL)

        }

        override fun playerPlayOrPause(controllerPlayerItem: ControllerPlayerItem?) {
            // Only STATE_READY updates isPlaying, which then mirrors playWhenReady. Buffering and
            // ended states leave it unchanged.
            if (controllerPlayerItem?.playbackState == Player.STATE_READY) {
                isPlaying = controllerPlayerItem.playWhenReady
                updatePipControls()
            }
            // A VOD that reaches STATE_ENDED shows the player message.
            if (getPlayerType() == PlayerType.VOD && controllerPlayerItem?.playbackState == Player.STATE_ENDED) {
                PlayerMessage.show(view)
            }
            if (AppConfigProvider.config.playerInfoShow) {
                progress?.visibility =
                    if (controllerPlayerItem?.playbackState == Player.STATE_BUFFERING && controllerPlayerItem.playWhenReady) View.VISIBLE else View.GONE

                if (getPlayerType() == PlayerType.INTERNAL_TRAILER) {
                    mediaControlDrawer?.changePlaybackState(MobileMediaControlDrawer.PlaybackLocation.LOCAL)
                }

            }
        }

        // Marks playback as stopped and resets the drawer to local playback, without refreshing
        // the PiP params.
        override fun playerIsStopped(controllerPlayerItem: ControllerPlayerItem?) {
            isPlaying = false
            mediaControlDrawer?.changePlaybackState(MobileMediaControlDrawer.PlaybackLocation.LOCAL)
        }

        override fun playerHadExpiredSourceError(message: String?) {
            this@MobileBasePipPlayerFragment.resetBackGroundPlayer()
            if (getPlayerType() != PlayerType.SAMPLE) {
                // With no activity the message is skipped entirely.
                val activity = activity ?: return
                activity.runOnUiThread {
                    PlayerMessage.show(view)
                }
            } else {
                activity?.runOnUiThread {
                    // SAMPLE players get an explicit expired-stream text instead of the default
                    // message.
                    PlayerMessage.show(view, "An error occurred while loading media (expired stream)")

                }
            }
        }

        override fun providePlayerType(): PlayerType {
            return getPlayerType()
        }

        override fun isPlayerInited(): Boolean {
            // A null playerItem also counts as inited, because null != UNKNOWN.
            return playerItem?.playerItemType != PlayerItem.PlayerItemType.UNKNOWN
        }

        override fun forbiddenPlayerType(text: String) {
            this@MobileBasePipPlayerFragment.resetBackGroundPlayer()
            if (getPlayerType() != PlayerType.SAMPLE) {
                activity?.runOnUiThread {
                    // The button either takes non-SAMPLE players back or sends SAMPLE players into
                    // the application's subscription handling.
                    PlayerMessage.show(view, text, getString(R.string.vod_error_dialog_watch_public_video)) { v ->
                        activity?.onBackPressed()
                    }
                }
            } else {
                activity?.runOnUiThread {
                    PlayerMessage.show(view, text, getString(R.string.vod_error_dialog_positive_subscription_button)) { v ->
                        (activity?.application as ApplicationTordanor).handleSubscription(activity)
                    }
                }
            }
        }

        // PiP state is read from the shared flags, not from the player.
        override fun pipIsPlaying(): Boolean {
            return isPlaying
        }

        override fun pipIsLive(): Boolean {
            return isLive
        }
    }

    /**
     * Reacts to Cast metadata actions and returns a fixed media condition.
     */
    private val mediaPlayerStateListener = object : TordanorPlayerStateListener {
        override fun castSerializableMetadata(name: String, value: String, metaContext: String) {
            when (name) {
                CastMetadata.ACTION -> {
                    when (value) {
                        // A seek request stops the local child fragment and clears isPlaying.
                        CastMetadata.ACTION_SEEK_TO -> {
                            isPlaying = false
                            mediaFragment?.onStop()
                        }
                        CastMetadata.ACTION_PLAY -> {
                            // Play and pause return early unless a Cast session exists. Otherwise
                            // they drive the local controller, switch the drawer to REMOTE and
                            // show the session's current queue item.
                            val currentCastSession = context.getCurrentCastSession((context?.applicationContext as AppTordanor).getSystemProvider()) ?: return
                            mediaFragment?.controller?.playerPlayPause(true)
                            isPlaying = true

                            mediaControlDrawer?.changePlaybackState(MobileMediaControlDrawer.PlaybackLocation.REMOTE)
                            mediaControlDrawer?.castCurrentItem(currentCastSession.currentQueueItem)
                            updatePipControls()
                        }
                        CastMetadata.ACTION_PAUSE -> {
                            val currentCastSession = context.getCurrentCastSession((context?.applicationContext as AppTordanor).getSystemProvider()) ?: return
                            mediaFragment?.controller?.playerPlayPause(false)
                            isPlaying = false

                            mediaControlDrawer?.changePlaybackState(MobileMediaControlDrawer.PlaybackLocation.REMOTE)
                            mediaControlDrawer?.castCurrentItem(currentCastSession.currentQueueItem)
                            updatePipControls()
                        }
                    }
                }
            }
        }

        // Always reports not playing and no playback session in progress.
        override fun getCurrentMediaCondition(): MediaCondition {
            return MediaCondition(
                isPlaying = false,
                isPlaybackSessionInProgress = false
            )
        }

        override fun updateBandWidth(diagnosticData: DiagnosticData) {

        }

        override fun castCurrentUrlItem(playerItem: PlayerItem?) {
            // Refreshes the existing playerItem with the incoming item and the last successful
            // track, and does nothing when no playerItem is set.
            this@MobileBasePipPlayerFragment.playerItem?.apply {
                refreshPlayerItem(playerItem, lastSuccessUrlLWithType)
            }
        }
    }

    /**
     * On every remote status update it marks the Cast session as active in IFSFPlayerController
     * and puts the local controller into start-paused mode.
     */
    private val castRemoteStatusCallback = object : RemoteMediaClient.Callback() {
        override fun onStatusUpdated() {
            super.onStatusUpdated()
            IFSFPlayerController.setChromeCastSessionState(true)
            mediaFragment?.controller?.setStartPausedMode()
        }
    }
    /**
     * On session start it registers the status callback, pauses local start and captures the local
     * position. On session end it clears the Cast state and returns the drawer to local playback.
     */
    private val castRemoteSessionManagerListener = object : SessionManagerListener<CastSession?> {
        override fun onSessionStarted(session: CastSession?, sessionId: String?) {
            session?.remoteMediaClient?.registerCallback(castRemoteStatusCallback)
            mediaFragment?.controller?.setStartPausedMode()
            chromeCastPlayerPosition = mediaFragment?.controller?.player?.currentPosition
        }

        override fun onSessionResumed(session: CastSession?, wasSuspended: Boolean) {
        }

        override fun onSessionResumeFailed(session: CastSession?, error: Int) {
        }

        override fun onSessionSuspended(session: CastSession?, reason: Int) {
        }

        override fun onSessionStarting(session: CastSession?) {
        }

        override fun onSessionStartFailed(session: CastSession?, error: Int) {
        }

        override fun onSessionEnded(session: CastSession?, error: Int) {
            IFSFPlayerController.setChromeCastSessionState(false)
            mediaControlDrawer?.changePlaybackState(MobileMediaControlDrawer.PlaybackLocation.LOCAL)
        }

        override fun onSessionResuming(session: CastSession?, sessionId: String?) {
        }

        override fun onSessionEnding(session: CastSession?) {
        }
    }

    companion object {
        /**
         * Bundle key under which onSaveInstanceState stores the full-screen flag.
         */
        const val KEY_SAVE_INSTANCE_IS_VIDEO_FULL_SCREEN = "KEY_SAVE_INSTANCE_IS_VIDEO_FULL_SCREEN"
    }
}
