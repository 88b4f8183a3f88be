/*
 * Hosts a video view for the player screen on set-top boxes, ties it to the view model and
 * presenter, and starts, binds and unbinds the media services in step with the fragment lifecycle.
 * onCreate sets up the view-model factory and the fingerprint engine. onViewCreated finds the
 * container and, with the default player, builds the video through addTordanorVideo and then
 * initTordanorVideo, before wiring the presenter's callbacks and live-data observer. onStart
 * starts and binds the services, and onStop pauses playback and releases the player depending on
 * the background-mode and lock state. The tordanorVideo reference is shared with videoReStarter,
 * so the restarter only sees a replaced view after initTordanorVideo runs again.
 */
package com.tordanor.media_ui.presentation.stb

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.MediaConfigProvider
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.FingerPrintCommonEngine
import com.tordanor.android.base_ui.di.AppTordanor
import com.tordanor.android.base_ui.stb.base_controls.StbBaseMvvmFragment
import com.tordanor.media_core.MediaPlayerStateListener
import com.tordanor.media_core.SubtitleModel
import com.tordanor.media_core.TrackProperty
import com.tordanor.media_ui.players.DelayRestarterContainer
import com.tordanor.media_ui.players.TordanorVideo
import com.tordanor.media_ui.players.VideoRestarter
import com.tordanor.media_ui.players.exo.Exo2Player
import com.tordanor.media_ui.presentation.MediaPlayerControlsListener
import com.tordanor.media_ui.presentation.mobile.MediaFragment
import com.tordanor.media_ui.presenter.MediaPresenterImpl
import com.tordanor.media_ui.service.BackGroundServiceManager
import com.tordanor.media_ui.service.NowPlayingCardService
import com.tordanor.media_ui.service.TordanorMediaService
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Player-screen fragment for set-top boxes. It hosts one TordanorVideo and forwards its player
 * events to two optional listeners.
 */
class StbMediaFragment : StbBaseMvvmFragment<StbMediaViewModel>() {

    /**
     * Set by addTordanorVideo and cleared in onDestroy. The restarter holds its own copy, which is
     * refreshed only by initTordanorVideo, so a replacement view built without that call leaves
     * the restarter on the old one.
     */
    var tordanorVideo: TordanorVideo? = null
    /**
     * lateinit and assigned in onViewCreated. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var container: FrameLayout
    /**
     * Receives nearly every event from mediaListener, including seek, play/pause, PiP and
     * error-layout events that the state listener never gets. A null value silently drops them.
     */
    var mediaPlayerControlsListener: MediaPlayerControlsListener? = null
    /**
     * Receives a smaller set from mediaListener: tracks, subtitles, playing state, progress,
     * errors, restart, renderer, back and error-close events.
     */
    var mediaPlayerStateStateListener: MediaPlayerStateListener? = null

    /**
     * Set back to true by onRestartVideoRequest whenever the restart reports a changed URL.
     */
    var canCreate = true
    val videoReStarter: VideoRestarter = VideoRestarter()

    /**
     * Records whether onStart's bindService for serviceConnection succeeded, so onStop calls
     * unbindService only for a live binding. Android throws IllegalArgumentException when
     * unbinding a connection that is not registered.
     */
    var mIsBound: Boolean = false
    /**
     * True for a fresh view and false when the view is restored from saved state. It is set in
     * onViewCreated.
     */
    var isSaveInstanceStateNull = false
    /**
     * Assigned from the STB subcomponent in onCreate and handed to the video in initTordanorVideo.
     */
    lateinit var fingerPrintCommonEngine: FingerPrintCommonEngine

    /**
     * The existing TordanorVideo is reused only while its player type still matches the
     * controller's default-player setting. Otherwise a new instance replaces it. Either way the
     * view ends up in the given container.
     */
    internal fun addTordanorVideo(player: Exo2Player?, container: FrameLayout) {
        // First use: builds a view from the controller's player, DRM, default-language and NPAW
        // settings and attaches mediaListener.
        if (tordanorVideo == null) {
            tordanorVideo = TordanorVideo(requireActivity()).apply {
                setupPlayer(
                    player,
                    viewModel.getController().isDeviceDefaultPlayerUsed(),
                    viewModel.getController().getDrmSchemesSetForUsage(),
                    viewModel.getController().getDefaultAudioLang(),
                    viewModel.getController().getDefaultSubtitlesLang(),
                    viewModel.getController().mediaDomain.systemProvider.isNPAWEnable()
                )
            }
            tordanorVideo?.setMediaListener(mediaListener)
        } else {
            // Same player type: the view is reused. It must still have a parent, because the cast
            // does not accept null, and it is detached first because addView below throws
            // IllegalStateException for a view that already has a parent.
            if (tordanorVideo?.isDefaultPlayerType == viewModel.getController().isDeviceDefaultPlayerUsed()) {
                val vGroup = tordanorVideo?.parent as ViewGroup
                vGroup.removeView(tordanorVideo)
                // The reused view is set up again with the given player only when the app config
                // does not use the default player. Otherwise its current setup is kept.
                if (!AppConfigProvider.getConfig().isDefaultPlayerUsed) {
                    tordanorVideo?.setupPlayer(
                        player,
                        viewModel.getController().isDeviceDefaultPlayerUsed(),
                        viewModel.getController().getDrmSchemesSetForUsage(),
                        viewModel.getController().getDefaultAudioLang(),
                        viewModel.getController().getDefaultSubtitlesLang(),
                        viewModel.getController().mediaDomain.systemProvider.isNPAWEnable()
                    )
                    tordanorVideo?.setMediaListener(mediaListener)
                }
            } else {
                // The player type changed, so the old view is detached and dropped and a fresh one
                // is built with the same settings.
                val vGroup = tordanorVideo?.parent as ViewGroup
                vGroup.removeView(tordanorVideo)
                tordanorVideo = TordanorVideo(requireActivity()).apply {
                    setupPlayer(
                        player,
                        viewModel.getController().isDeviceDefaultPlayerUsed(),
                        viewModel.getController().getDrmSchemesSetForUsage(),
                        viewModel.getController().getDefaultAudioLang(),
                        viewModel.getController().getDefaultSubtitlesLang(),
                        viewModel.getController().mediaDomain.systemProvider.isNPAWEnable()
                    )
                }
                tordanorVideo?.setMediaListener(mediaListener)
            }
        }
        // Every branch reaches this point with tordanorVideo detached, so it always ends up as a
        // child of the given container.
        container.addView(tordanorVideo)
    }

    /**
     * Returns viewModel.mediaPresenter directly, whereas the rest of the class goes through
     * viewModel.getController().
     */
    fun getController(): MediaPresenterImpl = viewModel.mediaPresenter

    override fun provideLayoutId(): Int {
        return R.layout.stb_media_fragment
    }

    override fun getFragmentNavigationItemIdentification(): NavigationItems = NavigationItems.NO_NAVIGATION

    /**
     * Fans each player callback out to the two optional listeners, adding local handling for
     * progress, restart and subtitle events.
     */
    val mediaListener: MediaPlayerStateListener = object : MediaPlayerStateListener {
        override fun onSubtitlesList(subtitleList: List<Pair<String, SubtitleModel>>?) {
            mediaPlayerStateStateListener?.onSubtitlesList(subtitleList)
        }

        override fun onTracks(tracks: List<TrackProperty>, playerType: Int) {
            mediaPlayerStateStateListener?.onTracks(tracks, playerType)
        }

        override fun onTrackSelectionTried(
            state: MediaPlayerStateListener.SelectResult,
            playerType: Int
        ) {
            mediaPlayerStateStateListener?.onTrackSelectionTried(state, playerType)
        }

        override fun onControlsStateChanged(visible: Boolean) {
            mediaPlayerControlsListener?.onControlsStateChanged(visible)
            mediaPlayerStateStateListener?.onControlsStateChanged(visible)
        }

        override fun onIsPlayingStateChanged(isPlaying: Boolean) {
            mediaPlayerStateStateListener?.onIsPlayingStateChanged(isPlaying)
        }

        override fun onPlayerError(error: MediaPlayerStateListener.MediaPlayerError) {
            mediaPlayerControlsListener?.onPlayerError(error)
            mediaPlayerStateStateListener?.onPlayerError(error)
        }

        override fun onCurrentPlayingProgressPercent(
            percent: Int,
            currentDuration: Long?,
            totalDuration: Long?,
            type: Int
        ) {
            // Type 1 marks PiP mode and stores the current position for PiP. For example, with
            // currentDuration null the saved position is -1. Other types are only forwarded.
            if (type == 1) {
                setIsPipMode(type == 1)
                saveLatestPosition(currentDuration ?: -1)
            }
            mediaPlayerControlsListener?.onCurrentPlayingProgressPercent(
                percent,
                currentDuration,
                totalDuration,
                type
            )
            mediaPlayerStateStateListener?.onCurrentPlayingProgressPercent(
                percent,
                currentDuration,
                totalDuration,
                type
            )
        }

        override fun nextEpisodeTitle(nextTitle: String?) {
            mediaPlayerControlsListener?.nextEpisodeTitle(nextTitle)
            mediaPlayerStateStateListener?.nextEpisodeTitle(nextTitle)
        }

        override fun onRestartVideoRequest(isUrlChanged: Boolean, typeOfPlayer: Int) {
            // A changed URL re-enables canCreate. The restart then runs before either listener
            // hears about the request.
            if (isUrlChanged) {
                canCreate = true
            }
            // Runs through videoReStarter, which acts on the view given to it in initTordanorVideo.
            videoReStarter.executeRestart(
                DelayRestarterContainer(
                    typeOfPlayer,
                    requireActivity(),
                    viewModel.getController(),
                    true
                )
            )
            mediaPlayerControlsListener?.onRestartVideoRequest(isUrlChanged, typeOfPlayer)
            mediaPlayerStateStateListener?.onRestartVideoRequest(isUrlChanged, typeOfPlayer)
        }

        override fun onRendererClick(isSelected: Boolean) {
            mediaPlayerControlsListener?.onRendererClick(isSelected)
            mediaPlayerStateStateListener?.onRendererClick(isSelected)
        }

        override fun onBackClick() {
            mediaPlayerControlsListener?.onBackClick()
            mediaPlayerStateStateListener?.onBackClick()
        }

        override fun onErrorClose(type: Int) {
            mediaPlayerControlsListener?.onErrorClose(type)
            mediaPlayerStateStateListener?.onErrorClose(type)
        }

        override fun onDeleteWatchTvRequest(tvContentId: String) {
            mediaPlayerControlsListener?.onDeleteWatchTvRequest(tvContentId)
        }

        override fun onChangeVzwPlayerDuration(duration: Long) {
            mediaPlayerControlsListener?.onChangeVzwPlayerDuration(duration)
        }

        override fun onMediaStateChanged(state: Int, type: Int) {
            // This and the following overrides call the interface's default implementation first
            // and then notify only the controls listener.
            super.onMediaStateChanged(state, type)
            mediaPlayerControlsListener?.onMediaStateChanged(state, type)
        }

        override fun onMediaPlayerStateChanged(isPlaying: Boolean, type: Int) {
            super.onMediaPlayerStateChanged(isPlaying, type)
            mediaPlayerControlsListener?.onMediaPlayerStateChanged(isPlaying, type)
        }

        override fun timeDiff(time: Long?, type: Int) {
            super.timeDiff(time, type)
            mediaPlayerControlsListener?.timeDiff(time, type)
        }

        override fun showExoplayerControls(screenType: String?) {
            super.showExoplayerControls(screenType)
            mediaPlayerControlsListener?.showExoplayerControls(screenType)
        }

        override fun hideExoplayerControls() {
            super.hideExoplayerControls()
            mediaPlayerControlsListener?.hideExoplayerControls()
        }

        override fun onErrorLayoutClick(vzwEntitlementsStatus: String?, type: Int) {
            super.onErrorLayoutClick(vzwEntitlementsStatus, type)
            // As with progress, type 1 sets the PiP flag before the click is forwarded.
            if (type == 1) {
                setIsPipMode(type == 1)
            }
            mediaPlayerControlsListener?.onErrorLayoutClick(vzwEntitlementsStatus, type)
        }

        override fun showPipControlButton(show: Boolean, type: Int) {
            super.showPipControlButton(show, type)
            mediaPlayerControlsListener?.showPipControlButton(show, type)
        }

        override fun onTvRewindKeyChange(channelCode: Int, pressedKey: Int, type: Int) {
            super.onTvRewindKeyChange(channelCode, pressedKey, type)
            mediaPlayerControlsListener?.onTvRewindKeyChange(channelCode, pressedKey, type)
        }

        override fun onPausePictureInPicture() {
            super.onPausePictureInPicture()
            mediaPlayerControlsListener?.onPausePictureInPicture()
        }

        override fun onTogglePlayPause() {
            super.onTogglePlayPause()
            mediaPlayerControlsListener?.onTogglePlayPause()
        }

        override fun onSeekBackward() {
            super.onSeekBackward()
            mediaPlayerControlsListener?.onSeekBackward()
        }

        override fun onSeekForward() {
            super.onSeekForward()
            mediaPlayerControlsListener?.onSeekForward()
        }

        override fun onSeekStop() {
            super.onSeekStop()
            mediaPlayerControlsListener?.onSeekStop()
        }

        override fun onStartNewProgram() {
            super.onStartNewProgram()

            // A new program and a subtitle error both reapply the cached default subtitles, and
            // neither is forwarded to the listeners.
            setupDefaultSubtitle()
        }

        override fun onSubtitlesError() {
            super.onSubtitlesError()
           setupDefaultSubtitle()
        }

        override fun onAudioError() {
            super.onAudioError()

        }

        // Runs in the fragment's lifecycleScope, so the 2000 ms wait is cancelled if the fragment
        // is destroyed. After the wait it applies lastDefaultSubtitles if one is cached, or calls
        // setSubtitle(-1, false) if not. tordanorVideo is read only after the delay, so a view
        // replaced in the meantime gets the selection.
        private fun setupDefaultSubtitle() {
            lifecycleScope?.launch {
                delay(2000)
                val subttitleProperty = viewModel.getController().mediaDomain.lastDefaultSubtitles

                SPlog.d(
                    MediaFragment.TAG,
                    "Subt  CACHE SUBTITLE onStartNewProgram    SUBTITLE $subttitleProperty "
                )
                if (subttitleProperty != null) {

                    tordanorVideo?.selectPreferredSubtitles(subttitleProperty)

                } else {
                    tordanorVideo?.setSubtitle(-1, false)

                }
            }
        }
    }

    /**
     * Stores the position in the repository's data source for later use in PiP. Callers pass -1
     * when the position is unknown.
     */
    fun saveLatestPosition(position: Long) {
        viewModel.getController().mediaDomain.repository.dataSource.saveTvRewindTimeForPip(position)
    }


    /**
     * Writes the PiP flag to the same data source as saveLatestPosition.
     */
    fun setIsPipMode(isPipMode: Boolean) {
        viewModel.getController().mediaDomain.repository.dataSource.setIsPipMode(isPipMode)
    }

    /**
     * Has no callbacks. It is bound in onStart with BIND_AUTO_CREATE, which creates the media
     * service and keeps it alive until onStop unbinds it.
     */
    val serviceConnection = object : ServiceConnection {

        override fun onServiceConnected(className: ComponentName, service: IBinder) {
        }

        override fun onServiceDisconnected(className: ComponentName) {

        }
    }

    /**
     * Bound in onStart and unbound in onDestroy, but only when the config marks the device as a TV
     * box.
     */
    val nowPlayingCardService = object : ServiceConnection{
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {

        }

        override fun onServiceDisconnected(name: ComponentName?) {
        }

    }

    /**
     * Builds an explicit intent for TordanorMediaService with the init action, using the
     * application context. It serves for both startService and bindService.
     */
    fun createIntentForServiceInit() =
        Intent(getActivity()?.applicationContext, TordanorMediaService::class.java).also { intent ->
            intent.action = "com.tordanor.service.MEDIA_SERVICE_INTENT_ACTION_INIT"

        }

    /**
     * The view model is scoped to this fragment and built with the factory that onCreate sets.
     */
    override fun provideViewModel(): StbMediaViewModel {
        return ViewModelProvider(
            this,
            viewModelFactory
        ).get(StbMediaViewModel::class.java)
    }

    /**
     * viewModelFactory must be set here, before the view model is first requested through
     * provideViewModel. The application must be an AppTordanor.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The STB subcomponent supplies both the view-model factory and the fingerprint engine.
        val stbSubcomponentComponent = (activity?.application as AppTordanor).getSubComponents()
            .getMediaStbSubcomponent()
        viewModelFactory = stbSubcomponentComponent.getViewModelFactory()
        fingerPrintCommonEngine = stbSubcomponentComponent.provideFingerDataProvider()


        // The media service is started only when the app config does not use the default player.
        // onStart repeats the same check.
        if (!AppConfigProvider.getConfig().isDefaultPlayerUsed) {
            getActivity()?.startService(createIntentForServiceInit())
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        SPlog.d("Player", "OnDestroy")
        val parentFragment = parentFragment as? StbBaseMvvmFragment<*>
        parentFragment?.getFragmentNavigationItemIdentification()

        context
        // Drops the reference to the video view, so a later addTordanorVideo builds a new one.
        this.tordanorVideo = null


        // Mirrors the TV-box bind done in onStart.
        if (AppConfigProvider.getConfig().isTvBox){
            getActivity()?.unbindService(nowPlayingCardService)
        }

    }

    override fun onDestroyView() {
        SPlog.d("Player", "onDestroyView")
        super.onDestroyView()
        // Removes the live-data observers registered with this fragment as their owner.
        viewModel.getController().mediaModelLiveData.removeObservers(this)
    }

    override fun provideOutSideEventManager() {
        context
        context
    }

    override fun onStart() {
        super.onStart()

        // startService runs before bindService, so the service is started as well as bound.
        if (!AppConfigProvider.getConfig().isDefaultPlayerUsed) {
            getActivity()?.startService(createIntentForServiceInit())
        }

        if(AppConfigProvider.getConfig().isTvBox){
            getActivity()?.bindService(Intent(requireContext(), NowPlayingCardService::class.java), nowPlayingCardService, Context.BIND_AUTO_CREATE)

        }


        val intentServiceInit = createIntentForServiceInit()
        if (!AppConfigProvider.getConfig().isDefaultPlayerUsed) {
            // Falls back to false when there is no activity, so onStop skips the unbind.
            mIsBound = getActivity()?.bindService(
                intentServiceInit,
                serviceConnection,
                Context.BIND_AUTO_CREATE
            ) ?: false
        }


    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Kept for the log in initTordanorVideo.
        isSaveInstanceStateNull = (savedInstanceState == null)

        container = view.findViewById(R.id.tordanor_video_container)


        // When the default player is not used, this method attaches no video.
        if (AppConfigProvider.getConfig().isDefaultPlayerUsed){
            val className = getActivity()?.toString()
            // The video is only attached here for single-screen activities or while PiP is running
            if (getActivity() !=null && className?.contains("single", true) == false && !AppConfigProvider.getConfig().isPipActivityRunning) {

            } else {
                // addTordanorVideo must come first, because initTordanorVideo reads the view it
                // builds.
                addTordanorVideo(null, container)
                initTordanorVideo()
            }
        }

        // Gives the presenter callbacks into this fragment. The observer is tied to
        // viewLifecycleOwner, so it stops when the view is destroyed.
        viewModel.getController().mediaDataGiver = MediaFragment.MediaDataGiver(this)
        viewModel.getController().doActionListener = MediaFragment.OnDoActionListener(this)
        viewModel.getController().mediaModelLiveData.observe(
            viewLifecycleOwner,
            Observer(MediaModelObserver(this))
        )

        SPlog.d("Player", "MediaViewModel ${viewModel}")
        viewModel.sendUdpMessage()
    }

    /**
     * Must run after addTordanorVideo and onCreate. It hands the current view to the restarter and
     * needs fingerPrintCommonEngine to be initialised.
     */
    fun initTordanorVideo() {
        // The restarter acts on this reference, so it must follow any call that replaces the view.
        videoReStarter.tordanorVideo = tordanorVideo
        tordanorVideo?.viewModel = viewModel
        tordanorVideo?.setFingerDataStorage(fingerPrintCommonEngine)

        SPlog.d(
            "Subt",
            " initTordanorVideo isSaveInstanceStateNull $isSaveInstanceStateNull subt index }"
        )
        SPlog.d("SeekPlayer", "onViewCreated $tordanorVideo")


    }

    private fun setIsPlayerScreen(isPlayerScreen: Boolean) {
        // Writes the flag to the shared MediaConfigProvider config. onStop clears it.
        MediaConfigProvider.getConfig().setIsPlayerScreen(isPlayerScreen)
    }

    override fun onStop() {
        super.onStop()

        // Assumes the configured media service is a BackGroundServiceManager. When no binder is
        // available, the safe calls skip the clear and the notification refresh.
        val tordanorMediaService = (MediaConfigProvider.getConfig().mediaService as BackGroundServiceManager).getTordanorMediaServiceBinder()?.getTordanorMediaService()
        tordanorMediaService?.setLastMediaModel(null)
        tordanorMediaService?.refreshNotificationAndForegroundStatusByLastModel()
        setIsPlayerScreen(false)

        // Playback is paused before the release check, so it stops even when the player is kept.
        viewModel.getController().systemPause()
        // The player is kept alive only when background playback is on and the item is not locked or PiP is running
        if (!(AppConfigProvider.getConfig().isPlayingInBgModeOn
                && (viewModel.getController().mediaDomain.lastMediaAction?.playerItem?.isLocked != true
                    || AppConfigProvider.getConfig().isPipActivityRunning))
        ) {
            // Traced: background mode off releases. Background mode on with a locked item and PiP
            // off also releases. Background mode on with an unlocked item keeps the player.
            tordanorVideo?.releasePlayer()
        }

        if (!AppConfigProvider.getConfig().isDefaultPlayerUsed) {
            // Clears the flag before unbinding, so a second onStop does not unbind again.
            if (mIsBound) {
                mIsBound = false
                getActivity()?.unbindService(serviceConnection)
            }

            // The service is started again only for an unlocked item in background mode, when the
            // media view reports ready and PiP is not running.
            if (AppConfigProvider.getConfig().isPlayingInBgModeOn
                && viewModel.getController().mediaDomain.lastMediaAction?.playerItem?.isLocked != true
            ) {
                if (tordanorVideo?.mediaView?.isReady() == true
                    && !AppConfigProvider.getConfig().isPipActivityRunning
                ) {
                    getActivity()?.startService(createIntentForServiceInit())
                }

            }
        }

    }
}
