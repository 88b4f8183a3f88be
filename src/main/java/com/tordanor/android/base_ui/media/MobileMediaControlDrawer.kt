/*
 * Builds the player control overlay inside a given container and keeps it in step with playback.
 * The constructor inflates the layout, looks up the child views, routes clicks to a
 * ControlEventListener and attaches the track and device lists. Callers report changes through the
 * change* methods; each writes one field of currentState and calls redrawControl. redrawControl
 * resets shared views, branches on mediaControlsState, then on playbackLocation and
 * mediaControlFeatureMode, and hands off to the draw*State helpers. Main-thread runnables handle
 * periodic refresh, seek commits and auto-hide, and a Timer thread posts live-position updates
 * back to controllerFrame.
 */
package com.tordanor.android.base_ui.media

import android.app.Activity
import android.content.res.Configuration
import android.os.Build
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.mediarouter.app.MediaRouteButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.cast.framework.CastButtonFactory
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.DateFormatUtils
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.RewindData
import com.tordanor.android.base_core.domain.media.MediaDataHolder
import com.tordanor.android.base_core.domain.media.TrackType
import com.tordanor.android.base_core.domain.udp.DeviceInfo
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.di.AppTordanor
import com.tordanor.android.base_ui.media.subtitles.MediaTracksAdapter
import com.tordanor.android.base_ui.media.udpdevices.MediaUdpDeviceAdapter
import com.tordanor.android.base_ui.qa.QALogView

import java.util.ArrayList
import java.util.HashMap
import java.util.Timer
import kotlin.concurrent.fixedRateTimer

/**
 * Owns the inflated player controls. Every visible change is made by setting a field of
 * currentState and then calling redrawControl, which rebuilds visibility from that state. The
 * applicationContext must be an AppTordanor, or the casts in init and switchSettingsBtnVisibility
 * throw ClassCastException.
 */
class MobileMediaControlDrawer(
        container: ViewGroup,
        val mediaDataHolder: MediaDataHolder?,
        isDebugBtnVisible: Boolean,
        val updateDeviceBtnClickListener: View.OnClickListener?,
) {
    /**
     * Inflated with attachToRoot false, so the container does not get the view yet and the caller
     * has to add globalFrame itself. The cast needs the layout root to be a ConstraintLayout.
     */
    val globalFrame = (LayoutInflater.from(container.context).inflate(R.layout.mobile_media_default_player_control, container, false) as ConstraintLayout)
    /**
     * Every control view below is looked up inside controllerFrame, so redrawControl can show or
     * hide the whole control set by changing controllerFrame's visibility alone. qaDebugList sits
     * outside it and stays unaffected.
     */
    val controllerFrame: MediaControlFrame = globalFrame.findViewById(R.id.mobile_media_frame)
    val qaDebugList: QALogView = globalFrame.findViewById(R.id.mobile_media_debug_list)

    /**
     * castTip and castBG are only toggled together, by setCastTipVisibility. That method also
     * picks between the portrait and landscape content views below from the current orientation.
     */
    val castTip: View = controllerFrame.findViewById(R.id.mobile_cast_tip)
    val castBG: View = controllerFrame.findViewById(R.id.chromecast_bg)
    val castTitle: AppCompatTextView = controllerFrame.findViewById(R.id.mobile_cast_tip_top_start_line)
    val castTitleLand: AppCompatTextView = controllerFrame.findViewById(R.id.mobile_cast_tip_top_start_line_land)
    val castTipContentPortrait: View = controllerFrame.findViewById(R.id.mobile_media_drawer_cast_tip_content_portrait)
    val castTipContentLand: View = controllerFrame.findViewById(R.id.mobile_media_drawer_cast_tip_content_landscape)
    /**
     * The portrait and landscape status titles are both written by setupCastStatusName, so either
     * orientation's cast tip shows the same text.
     */
    val castStatusTitle: AppCompatTextView = controllerFrame.findViewById(R.id.mobile_cast_tip_top_end_line)
    val castStatusTitleLand: AppCompatTextView = controllerFrame.findViewById(R.id.mobile_cast_tip_top_end_line_land)
    val descriptionContainer: ViewGroup = controllerFrame.findViewById(R.id.mobile_media_description_container)
    val backBtn: ImageView = controllerFrame.findViewById(R.id.mobile_media_description_back_btn)
    val playBtn: ImageView = controllerFrame.findViewById(R.id.mobile_media_play_btn)
    val pauseBtn: ImageView = controllerFrame.findViewById(R.id.mobile_media_pause_btn)

    /**
     * redrawControl sets both full-screen buttons to GONE on every pass, in both the normal and
     * full-screen branches. Any visibility set elsewhere therefore lasts only until the next
     * redraw.
     */
    val fullScreenEnableBtn: View = controllerFrame.findViewById(R.id.mobile_media_full_screen_enable_btn)
    val fullScreenDisableBtn: View = controllerFrame.findViewById(R.id.mobile_media_full_screen_disable_btn)

    /**
     * indicatorLive is toggled by most draw methods and also moved horizontally by
     * restartTimerTask to follow the live position. showHintRewind reads its x to push the hint
     * label left.
     */
    val indicatorLive: ImageView = controllerFrame.findViewById(R.id.media_live_indicator)
    val indicatorLiveTVBtn: View = controllerFrame.findViewById(R.id.media_live_indicator_tv)
    val indicatorRewindTv: TextView = controllerFrame.findViewById(R.id.media_live_rewind_indicator_tv)
    /**
     * Shows the seek offset while the user drags. It is placed over the seekBar thumb by
     * showHintRewind or showHintRewindLiveEvent, and hidden again by actionAfterUserSeekingFinish
     * in LIVE_REWIND mode.
     */
    val hintRewindTv: TextView = controllerFrame.findViewById(R.id.media_live_rewind_hint_tv)

    /**
     * leftTimeTv holds the playback position, or a wall-clock time in live modes. rightTimeTv
     * holds the duration or maxValue. Both fall back to a placeholder string when the values are
     * not usable.
     */
    val leftTimeTv: TextView = controllerFrame.findViewById(R.id.media_left_time_block)
    val rightTimeTv: TextView = controllerFrame.findViewById(R.id.media_right_time_block)

    val leftChevron: AppCompatImageView = controllerFrame.findViewById(R.id.mobile_media_chevron_left_btn)
    /**
     * Bound to the Cast framework's route chooser by CastButtonFactory in init. Its visibility is
     * decided only once, at construction.
     */
    private val routeButton = controllerFrame.findViewById<MediaRouteButton>(R.id.media_route_button)
    val rightChevron: AppCompatImageView = controllerFrame.findViewById(R.id.mobile_media_chevron_right_btn)
    private val debugBtn: AppCompatTextView = controllerFrame.findViewById(R.id.mobile_media_debug_btn)

    val volumeDisabledBtn: View = controllerFrame.findViewById(R.id.mobile_media_volume_disabled_btn)
    val volumeEnabledBtn: View = controllerFrame.findViewById(R.id.mobile_media_volume_enabled_btn)
    private val udpShareBtn: View = controllerFrame.findViewById(R.id.mobile_media_udp_share_btn)
    val favoriteBtn: AppCompatImageView = controllerFrame.findViewById(R.id.mobile_media_favorite_btn)
    val udpSearchBtn: View = controllerFrame.findViewById(R.id.mobile_udp_search_btn)

    /**
     * Its visibility is decided by switchSettingsBtnVisibility from the track counts and screen
     * state. Clicking it calls toggleSettingsLayout.
     */
    val settingsButton: View = controllerFrame.findViewById(R.id.mobile_media_settings_enabled_btn)
    val settingsLayout: ConstraintLayout = controllerFrame.findViewById(R.id.mobile_media_settings_layout)
    val udpShareLayout: ConstraintLayout = controllerFrame.findViewById(R.id.mobile_udp_share_layout)
    val settingsSubtitlesBtn: AppCompatButton = controllerFrame.findViewById(R.id.mobile_media_settings_subtitles_btn)
    val settingsAudioBtn: AppCompatButton = controllerFrame.findViewById(R.id.mobile_media_settings_audio_btn)
    val settingsSubtitlesLayout: RecyclerView = controllerFrame.findViewById(R.id.mobile_media_subtitles_list)
    val settingsAudioLayout: RecyclerView = controllerFrame.findViewById(R.id.mobile_media_audio_list)
    val usdDevicesLayout: RecyclerView = controllerFrame.findViewById(R.id.mobile_udp_share_list)
    /**
     * The indicator is re-anchored under whichever tab button (subtitles or audio) is selected, by
     * rebuilding constraintSet from settingsLayout.
     */
    val settingsIndicator: View = controllerFrame.findViewById(R.id.mobile_subtitles_selector)
    /**
     * One ConstraintSet is reused for every tab switch. Each switch clones settingsLayout's
     * current constraints into it before editing, so nothing stale carries over from the previous
     * switch.
     */
    val constraintSet: ConstraintSet = ConstraintSet()
    val enterPipBtn: View = controllerFrame.findViewById(R.id.mobile_media_pip_btn)
    val settingsNoAudioTracks: AppCompatTextView = controllerFrame.findViewById(R.id.mobile_media_no_audio)
    val settingsNoSubtitlesTracks: AppCompatTextView = controllerFrame.findViewById(R.id.mobile_media_no_subtitles)

    /**
     * seekBar is the bar the user drags, and progressBar holds the real playback position. The
     * seek code compares the two to compute the hint offset, and keeps seekBar.progress off
     * progressBar while seekBar.isActivated is set.
     */
    val seekBar: SeekBar = controllerFrame.findViewById(R.id.media_seek_bar)
    /**
     * These three are typed nullable because findViewById returns null when an id is absent. Every
     * access goes through a safe call, so a layout without them is simply left alone.
     */
    val forwardBtn: View? = controllerFrame.findViewById(R.id.mobile_media_forward_btn)
    val rewindBtn: View? = controllerFrame.findViewById(R.id.mobile_media_rewind_btn)
    val paidBtn: AppCompatTextView? = controllerFrame.findViewById(R.id.mobile_media_paid_button)

    val progressBar: SeekBar = controllerFrame.findViewById(R.id.media_progress)
    val descriptionLeftImgView: AppCompatImageView = controllerFrame.findViewById(R.id.mobile_media_description_left_img)

    /**
     * Assigned in init with a MobileMediaControlDrawerGestureDetector bound to this drawer.
     * Nothing in this class feeds touch events to it, so the owner of the views must do that.
     */
    val gestureDetector: GestureDetector

    /**
     * Each row's tag holds its index, and a negative index means the turn-off row. For tag 2: row
     * 2 becomes checked, the empty label hides, phones close the panel, the track change runs and
     * setVideoTrack gets the controller's checked position. For tag -1: the empty label may show,
     * disableVideo runs and setVideoTrack is skipped.
     */
    val itemSubtitlesClickListener: View.OnClickListener =
            View.OnClickListener { v ->
                val checkedPosition = v.tag as Int
                // The lambda reads mediaSubtitlesAdapter, which is declared after it. This works
                // because the lambda only runs on a click, after construction has finished; a null
                // adapter makes the click do nothing.
                mediaSubtitlesAdapter?.let { adapter ->
                    adapter.changeCheckedPosition(checkedPosition)
                    settingsNoSubtitlesTracks.visibility = View.GONE
                    if (checkedPosition >= 0) {
                        if (controllerFrame.context.resources.getBoolean(R.bool.is_phone_less_then_600dp)) {
                            settingsLayout.visibility = View.GONE
                        }
                    } else {
                        if (adapter.isTurnOffItemVisible) {
                            settingsNoSubtitlesTracks.visibility = View.VISIBLE
                        }
                        mediaDataHolder?.currentMediaCondition?.disableVideo()
                    }
                    // setVideoTrack gets the position read from the track controller after
                    // executeTrackChange has run, not the tag value itself.
                    mediaDataHolder?.getTrackController()?.executeTrackChange()
                    if (checkedPosition >= 0) {
                        mediaDataHolder?.currentMediaCondition?.setVideoTrack(
                                mediaDataHolder.getTrackController().getSubtitlesTrackContainer().checkedPosition
                        )
                    }
                    // Redrawing reloads both adapters from currentState.tracksMap and re-evaluates
                    // the settings button.
                    redrawControl()
                }
            }
    /**
     * The subtitles adapter gets a label for its turn-off row. The audio adapter below passes null
     * in that position instead.
     */
    val mediaSubtitlesAdapter: MediaTracksAdapter? = MediaTracksAdapter(itemSubtitlesClickListener, null, container.context.getString(R.string.subtitles_off))
    /**
     * Unlike the subtitles listener, this one has no branch for negative indices, and it closes
     * the panel on narrow phones only after redrawControl has run.
     */
    val mediaAudioTracksAdapter: MediaTracksAdapter? = MediaTracksAdapter(
            View.OnClickListener { v ->
                val checkedPosition = v.tag as Int
                (mediaAudioTracksAdapter)?.let { adapter ->
                    adapter.changeCheckedPosition(checkedPosition)
                    settingsNoAudioTracks.visibility = View.GONE
                    mediaDataHolder?.getTrackController()?.executeTrackChange()
                    mediaDataHolder?.currentMediaCondition?.setAudioTrack(mediaDataHolder.getTrackController().getAudioTrackContainer().checkedPosition)
                    redrawControl()
                    if (controllerFrame.context.resources.getBoolean(R.bool.is_phone_less_then_600dp)) settingsLayout.visibility = View.GONE
                }
            },
            null,
            null,
    )
    /**
     * Assigned in init once its selection callback and empty list are in place.
     */
    val mediaUdpDeviceAdapter: MediaUdpDeviceAdapter?

    val progressUpdateTimeInterval = 1000L // ms
    /**
     * Holds the accumulated offset across repeated changeSeekBarProgressLiveRewindEvent calls. It
     * is cleared by actionAfterUserSeekingFinish in LIVE_REWIND mode once isUserStopTouching is
     * true.
     */
    var lastRewindData: RewindData? = null
    /**
     * Reset to true at the end of every actionAfterUserSeekingFinish run.
     */
    var isUserStopTouching = true

    /**
     * These are read only by drawLiveState and drawLiveRewindState to build wall-clock time
     * labels. While minValue is 0 or below, those labels show the placeholder text.
     */
    var minValue: Long = 0
    var maxValue: Long = 0
    /**
     * Non-null only between restartTimerTask and cancelTimer. The live-event draw methods check
     * for null so that repeated redraws do not start a second timer.
     */
    var liveTimer: Timer? = null
    var isTouchActive = false

    /**
     * How long seek input must pause before actionAfterUserSeekingFinish commits it. Each new seek
     * call removes the pending commit and posts it again.
     */
    val seekBarShowingDelay = 1000L // ms

    /**
     * Receives every user action. When it is null, clicks still change local views (for example,
     * changePlayPauseState swaps the buttons), but nothing is reported, and
     * isLeftRightButtonEnabled disables both chevrons.
     */
    var controlEventListener: ControlEventListener? = null

    /**
     * The single mutable state object that redrawControl reads. It starts hidden, IDLE,
     * normal-screen, ON_DEMAND and LOCAL, and getMediaControlDrawerState hands out copies of it.
     */
    val currentState: MediaControlDrawerState = MediaControlDrawerState(
            mediaControlsState = MediaControlsState.IDLE,
            isControlVisibility = false,
            isNormalScreen = true,
            isSoundEnabled = true,
            isDrawerGestureBlocked = false,
            mediaControlFeatureMode = MediaControlFeatureMode.ON_DEMAND,
            controlHidingIsEnabled = true,
            tracksMap = null,
            playbackLocation = PlaybackLocation.LOCAL
    )

    /**
     * The order matters: listeners are wired first, then setDefaultValuesForSettings empties the
     * lists and hides the panels, then the adapters are attached and the subtitles tab is opened.
     */
    init {
        gestureDetector = GestureDetector(globalFrame.context, MobileMediaControlDrawerGestureDetector(this))

        // Picture-in-picture is offered only when supported and not on a TV box.
        // setPipBtnVisibility later re-checks support only.
        enterPipBtn.visibility = if (AppConfigProvider.config.isPipFeatureSupported(controllerFrame.context) && !AppConfigProvider.config.isTvBox) View.VISIBLE else View.GONE
        // Requires applicationContext to be AppTordanor. The cast button appears only when the
        // system provider reports it on and no PiP activity is running, and this is decided once
        // here.
        val setplCast = (controllerFrame.context.applicationContext as AppTordanor).systemProvider.isChromeCastOn
        if (setplCast && !AppConfigProvider.config.isPipActivityRunning) {
            routeButton.visibility = View.VISIBLE
        } else {
            routeButton.visibility = View.GONE
        }

        val isUdpShareAvail = (controllerFrame.context.applicationContext as AppTordanor).systemProvider.isUdpShareOn
        if (isUdpShareAvail) {
            udpShareBtn.visibility = View.VISIBLE
        } else {
            udpShareBtn.visibility = View.GONE
        }
        udpShareBtn.addRippleEffect()
        udpSearchBtn.addRippleEffect()

        // Previous requires a current media condition. Next additionally requires a positive
        // duration, so with a duration of 0 the tap is ignored.
        leftChevron.setOnClickListener { mediaDataHolder?.currentMediaCondition?.let { controlEventListener?.onPreviousTrackRequest() } }
        rightChevron.setOnClickListener {
            mediaDataHolder?.currentMediaCondition?.duration?.let {
                if (it > 0) controlEventListener?.onNextTrackRequest()
            }
        }

        seekBar.setOnSeekBarChangeListener(MobileMediaControlDrawerOnSeekBarChangeListener(this))

        // Narrow phones get a paid button at 45% of the parent width with the smaller text style.
        // Larger screens get 30% with the larger style.
        if (container.context.resources.getBoolean(R.bool.is_phone_less_then_600dp)) {
            paidBtn?.let {
                val params = it.layoutParams as ConstraintLayout.LayoutParams
                params.matchConstraintPercentWidth = 0.45f
                it.layoutParams = params
                it.setTextAppearance(R.style.TextStyle_12px_6sp)
            }
        } else {
            paidBtn?.let {
                val params = it.layoutParams as ConstraintLayout.LayoutParams
                params.matchConstraintPercentWidth = 0.3f
                it.layoutParams = params
                it.setTextAppearance(R.style.TextStyle_18px_9sp)
            }
        }
        paidBtn?.setOnClickListener { controlEventListener?.onPaidButtonClicked() }
        CastButtonFactory.setUpMediaRouteButton(controllerFrame.context, routeButton)
        // Passing the current mode back to changeMediaControlFeatureMode changes nothing in the
        // state. It only forces a redraw before the listener is told.
        fullScreenEnableBtn.setOnClickListener {
            changeMediaControlFeatureMode(currentState.mediaControlFeatureMode)
            controlEventListener?.onFullScreenEnableBtnClick()
        }
        fullScreenDisableBtn.setOnClickListener {
            changeMediaControlFeatureMode(currentState.mediaControlFeatureMode)
            controlEventListener?.onFullScreenDisableBtnClick()
        }
        // The back button doubles as the exit from full screen: in normal screen it reports a back
        // press, and otherwise it reports a full-screen disable.
        backBtn.setOnClickListener { handleBackButtonClicked() }
        // Both buttons share one toggler, which decides the direction from playBtn's current
        // visibility rather than from currentState.
        playBtn.setOnClickListener { changePlayPauseState() }
        pauseBtn.setOnClickListener { changePlayPauseState() }
        forwardBtn?.setOnClickListener { controlEventListener?.onForwardBtnClick() }
        rewindBtn?.setOnClickListener { controlEventListener?.onRewindBtnClick() }
        volumeEnabledBtn.setOnClickListener { controlEventListener?.onVolumeOnBtnClick() }
        volumeDisabledBtn.setOnClickListener { controlEventListener?.onVolumeOffBtnClick() }
        udpShareBtn.setOnClickListener { controlEventListener?.onUdpShareBtnClick() }
        favoriteBtn.setOnClickListener { controlEventListener?.onFavoriteBtnClick() }
        enterPipBtn.setOnClickListener { controlEventListener?.onEnterPipClickRequest() }
        debugBtn.setOnClickListener { controlEventListener?.onDebugBtnClick() }
        debugBtn.visibility = if (isDebugBtnVisible) View.VISIBLE else View.GONE
        settingsButton.setOnClickListener { toggleSettingsLayout() }
        setDefaultValuesForSettings()
        settingsSubtitlesBtn.setOnClickListener {
            settingsSubtitlesBtn.isSelected = true
            settingsAudioBtn.isSelected = false
            showSubtitlesTracksLayout()

            settingsSubtitlesLayout.visibility = View.VISIBLE
            settingsAudioLayout.visibility = View.GONE
        }
        // The audio tab hides the subtitles list and its empty label, shows its own empty label
        // when no audio rows are loaded, and moves the indicator under the audio button.
        settingsAudioBtn.setOnClickListener {
            settingsSubtitlesBtn.isSelected = false
            settingsAudioBtn.isSelected = true

            settingsSubtitlesLayout.visibility = View.GONE
            settingsAudioLayout.visibility = View.VISIBLE
            settingsNoSubtitlesTracks.visibility = View.GONE
            if (mediaAudioTracksAdapter == null || mediaAudioTracksAdapter!!.list.size <= 0) {
                settingsNoAudioTracks.visibility = View.VISIBLE
            } else {
                settingsNoAudioTracks.visibility = View.GONE
            }

            // Clearing both horizontal anchors before connecting them to the audio button's edges
            // makes the indicator span exactly that button. applyTo commits the change to the
            // layout.
            constraintSet.clone(settingsLayout)
            constraintSet.clear(settingsIndicator.id, ConstraintSet.RIGHT)
            constraintSet.clear(settingsIndicator.id, ConstraintSet.LEFT)
            constraintSet.connect(settingsIndicator.id, ConstraintSet.LEFT, settingsAudioBtn.id, ConstraintSet.LEFT)
            constraintSet.connect(settingsIndicator.id, ConstraintSet.RIGHT, settingsAudioBtn.id, ConstraintSet.RIGHT)
            constraintSet.applyTo(settingsLayout)
        }

        settingsSubtitlesLayout.layoutManager = LinearLayoutManager(controllerFrame.context, RecyclerView.VERTICAL, false)
        settingsSubtitlesLayout.adapter = mediaSubtitlesAdapter
        settingsAudioLayout.layoutManager = LinearLayoutManager(controllerFrame.context, RecyclerView.VERTICAL, false)
        settingsAudioLayout.adapter = mediaAudioTracksAdapter

        // Opening the subtitles tab here sets the initial tab selection and indicator position,
        // since the panel itself starts hidden.
        showSubtitlesTracksLayout()

        udpSearchBtn.setOnClickListener { controlEventListener?.onUdpSearchBtnClick() }
        usdDevicesLayout.layoutManager = LinearLayoutManager(controllerFrame.context, RecyclerView.VERTICAL, false)
        // Picking a device closes the share panel and reports that device's id. The isNotEmpty
        // check skips the report when the list is empty.
        mediaUdpDeviceAdapter = MediaUdpDeviceAdapter().also {
            it.onDeviceSelected = { devicePosition ->
                udpShareLayout.visibility = View.GONE
                if (it.list.isNotEmpty()) {
                    controlEventListener?.onUdpDeviceSelected(it.list[devicePosition].id)
                }
            }
            // Starts as an empty ArrayList so addDevice can append to it in place.
            it.list = ArrayList()
        }
        usdDevicesLayout.adapter = mediaUdpDeviceAdapter
    }

    /**
     * Deduplicates by id. The return inside forEach is a non-local return from addDevice, so a
     * device whose id is already listed leaves the list unchanged and skips notifyDataSetChanged.
     */
    fun addDevice(newDevice: DeviceInfo) {
        mediaUdpDeviceAdapter?.let {
            SPlog.d("_Udp", "add new device")
            val list = it.list
            list.forEach { item ->
                if (item.id == newDevice.id) return
            }

            list.add(newDevice)
            SPlog.d("_Udp", "new device added")
            it.notifyDataSetChanged()
        }
    }

    fun changeMediaControlFeatureMode(mediaControlFeatureMode: MediaControlFeatureMode) {
        SPlog.d("MediaControlDr", "mediaControlFeatureMod $mediaControlFeatureMode")
        currentState.mediaControlFeatureMode = mediaControlFeatureMode
        redrawControl()
    }

    /**
     * tracksMap is stored before switchSettingsBtnVisibility runs, but that first check reads the
     * adapter lists as they were. redrawControl reloads the adapters and calls it again, so the
     * final button state reflects the new tracks.
     */
    fun changeMediaState(mediaControlsState: MediaControlsState, tracksMap: HashMap<TrackType, List<Any?>>?) {
        SPlog.d("MediaControlDr", "changeMediaState $mediaControlsState")
        currentState.mediaControlsState = mediaControlsState
        currentState.tracksMap = tracksMap
        switchSettingsBtnVisibility()
        redrawControl()

        // The PiP controls are restarted after the redraw, so they see the updated state.
        controlEventListener?.onRestartPipControls()
    }

    fun changePlaybackState(playbackLocation: PlaybackLocation) {
        SPlog.d("MediaControlDr", "changePlaybackState SetplCast $playbackLocation")
        currentState.playbackLocation = playbackLocation
        redrawControl()
    }

    fun changeSoundMode(isSoundEnabled: Boolean) {
        SPlog.d("MediaControlDr", "changeScreenSizeMode $isSoundEnabled")
        currentState.isSoundEnabled = isSoundEnabled
        redrawControl()
    }

    /**
     * Returns a new state object so callers cannot change currentState's fields. The tracksMap
     * reference is still the same map, not a copy.
     */
    fun getMediaControlDrawerState(): MediaControlDrawerState = MediaControlDrawerState(
            mediaControlsState = currentState.mediaControlsState,
            isControlVisibility = currentState.isControlVisibility,
            isNormalScreen = currentState.isNormalScreen,
            isSoundEnabled = currentState.isSoundEnabled,
            isDrawerGestureBlocked = currentState.isDrawerGestureBlocked,
            mediaControlFeatureMode = currentState.mediaControlFeatureMode,
            controlHidingIsEnabled = currentState.controlHidingIsEnabled,
            tracksMap = currentState.tracksMap,
            playbackLocation = currentState.playbackLocation
    )

    /**
     * Falls back to true (phone) if resources is null.
     */
    fun isPhone(): Boolean = this.controllerFrame.context.resources?.getBoolean(R.bool.is_phone_less_then_600dp) ?: true

    /**
     * Posting to qaDebugList runs logLine on the view's UI thread, so this can be called from a
     * background thread.
     */
    fun qaLogText(text: String, bgColorRes: Int?) {
        qaDebugList.post(
                Runnable {
                    qaDebugList.logLine(text, bgColorRes)
                }
        )
    }

    private fun hideMediaControl() {
        currentState.isControlVisibility = false
        redrawControl()
    }

    /**
     * Shows the controls and schedules the 5-second auto-hide through restartControlHiding.
     */
    fun showMediaControl() {
        currentState.isControlVisibility = true
        redrawControl()
        restartControlHiding()
    }

    /**
     * Only sets enabled state on the chevrons. Each chevron is disabled whenever the listener is
     * null or returns false.
     */
    fun isLeftRightButtonEnabled() {
        leftChevron.isEnabled = controlEventListener?.isPrevItemEnable() ?: false
        rightChevron.isEnabled = controlEventListener?.isNextItemEnable() ?: false
    }

    /**
     * Removing videoProgressDrawer first means at most one progress loop is pending. Only the
     * PLAYING branch posts it again, so a redraw in any other state stops the periodic refresh.
     */
    fun redrawControl() {
        controllerFrame.removeCallbacks(videoProgressDrawer)
        val mediaControlsState = currentState.mediaControlsState
        var isControlVisibility = currentState.isControlVisibility

        // Remote playback forces the controls visible, overriding the stored flag for this pass
        // only.
        if (currentState.playbackLocation == PlaybackLocation.REMOTE) {
            isControlVisibility = true
        }

        // Rewind and forward start hidden and disabled on every pass; the state branches below
        // decide again.
        hideRewindAndFastForwardBtns()
        // Favorite is offered only in LIVE and LIVE_REWIND modes, and never in guest mode.
        val isFavoriteVisible = !AppConfigProvider.config.isGuestMode && (currentState.mediaControlFeatureMode == MediaControlFeatureMode.LIVE || currentState.mediaControlFeatureMode == MediaControlFeatureMode.LIVE_REWIND)
        favoriteBtn.visibility = if (isFavoriteVisible) View.VISIBLE else View.GONE

        // An alpha of 0 hides the thumb. mutate() keeps the alpha change from reaching other views
        // that share the same drawable state.
        progressBar.thumb.mutate().alpha = 0
        indicatorRewindTv.visibility = View.INVISIBLE

        isLeftRightButtonEnabled()
        val isPhone = controllerFrame.context.resources.getBoolean(R.bool.is_phone_less_then_600dp)

        // The cast tip is hidden by default and shown again only in the REMOTE branch below.
        setCastTipVisibility(false)

        // In normal screen the chevrons and back button are hidden, and the description is shown
        // only for LIVE_EVENT on screens at least 600dp wide. In full screen, the back button and
        // description are shown.
        if (currentState.isNormalScreen) {
            leftChevron.visibility = View.GONE
            rightChevron.visibility = View.GONE
            backBtn.visibility = View.INVISIBLE
            if (currentState.mediaControlFeatureMode == MediaControlFeatureMode.LIVE_EVENT && !isPhone) {
                descriptionLeftImgView.visibility = View.VISIBLE
                descriptionContainer.visibility = View.VISIBLE
            } else {
                descriptionLeftImgView.visibility = View.INVISIBLE
                descriptionContainer.visibility = View.INVISIBLE
            }
            fullScreenEnableBtn.visibility = View.GONE
            fullScreenDisableBtn.visibility = View.GONE
        } else {
            backBtn.visibility = View.VISIBLE
            // While a PiP activity is running, the back button shows the PiP close icon and the
            // favorite button is hidden.
            if (AppConfigProvider.config.isPipActivityRunning) {
                backBtn.setImageResource(R.drawable.ic_pip_close)
                favoriteBtn.visibility = View.INVISIBLE
            }
            descriptionLeftImgView.visibility = View.VISIBLE
            descriptionContainer.visibility = View.VISIBLE
            fullScreenEnableBtn.visibility = View.GONE
            fullScreenDisableBtn.visibility = View.GONE
        }

        if (currentState.isSoundEnabled) {
            volumeDisabledBtn.visibility = View.GONE
            volumeEnabledBtn.visibility = View.GONE
        } else {
            volumeDisabledBtn.visibility = View.GONE
            volumeEnabledBtn.visibility = View.GONE
        }

        // The audio list is kept only when there is more than one track. For example, a single
        // audio track becomes an empty list, so no choice is offered. Subtitles are passed through
        // as they are. The empty label is then set for whichever tab is showing.
        currentState.tracksMap?.let { tracksMap ->
            val audioTracks = tracksMap[TrackType.AUDIO]
            mediaAudioTracksAdapter?.loadTracks(if (audioTracks != null && audioTracks.size > 1) {
                audioTracks
            } else {
                emptyList()
            }, TrackType.AUDIO)

            val subtitles = tracksMap[TrackType.TEXT]
            mediaSubtitlesAdapter?.loadTracks(subtitles, TrackType.TEXT)

            if (settingsAudioLayout.visibility == View.VISIBLE) {
                if (mediaAudioTracksAdapter == null || mediaAudioTracksAdapter!!.list.size <= 0) {
                    settingsNoAudioTracks.visibility = View.VISIBLE
                } else {
                    settingsNoAudioTracks.visibility = View.GONE
                }
            } else {
                if (mediaSubtitlesAdapter == null || mediaSubtitlesAdapter!!.list.size <= 0) {
                    settingsNoSubtitlesTracks.visibility = View.VISIBLE
                } else {
                    settingsNoSubtitlesTracks.visibility = View.GONE
                }
            }

            switchSettingsBtnVisibility()
        }

        // Every rewind/forward call from a playback state passes seekBar.max minus 30000 ms as the
        // threshold. For example, a 600000 ms max gives 570000.
        when (mediaControlsState) {
            MediaControlsState.IDLE -> {
                seekBar.isFocusable = false

                pauseBtn.visibility = View.INVISIBLE
                playBtn.visibility = View.VISIBLE

                isPhone()
                leftTimeTv.visibility = View.INVISIBLE
                rightTimeTv.visibility = View.INVISIBLE

                if (currentState.mediaControlFeatureMode == MediaControlFeatureMode.ON_DEMAND) {
                    showRewindAndFastForwardBtns(seekBar.max)
                }
            }

            // During start-up and loading, the seek buttons are re-evaluated only once either bar
            // already shows some progress, which means playback is resuming rather than starting.
            MediaControlsState.STARTING_PLAY -> {
                if (progressBar.progress > 0 || seekBar.progress > 0) {
                    showRewindAndFastForwardBtns(seekBar.max - 30000)
                }
            }

            MediaControlsState.LOADING -> {
                if (progressBar.progress > 0 || seekBar.progress > 0) {
                    showRewindAndFastForwardBtns(seekBar.max - 30000)
                }
            }

            // Draws the position once, then starts the one-second refresh loop.
            MediaControlsState.PLAYING -> {
                drawPlayingState()
                controllerFrame.postDelayed(videoProgressDrawer, progressUpdateTimeInterval)
            }

            // Draws the current position, then overrides the buttons to show play, since
            // drawPlayingState shows pause in ON_DEMAND mode.
            MediaControlsState.PAUSED -> {
                drawPlayingState()
                pauseBtn.visibility = View.INVISIBLE
                playBtn.visibility = View.VISIBLE
            }

            MediaControlsState.BUFFERING -> {
                pauseBtn.visibility = View.INVISIBLE
                playBtn.visibility = View.VISIBLE
                if (progressBar.progress > 0 || seekBar.progress > 0) {
                    showRewindAndFastForwardBtns(seekBar.max - 30000)
                }

                // Only LIVE_REWIND keeps drawing its timeline while buffering.
                if (currentState.mediaControlFeatureMode == MediaControlFeatureMode.LIVE_REWIND) {
                    drawPlayingState()
                }
            }

            MediaControlsState.ERROR -> {
                pauseBtn.visibility = View.INVISIBLE
                playBtn.visibility = View.INVISIBLE
                hideRewindAndFastForwardBtns()
            }

            else -> {}
        }

        // For remote playback, all local timeline and play controls are hidden, the cast tip is
        // shown, and any pending auto-hide is cancelled. Together with the forced visibility
        // above, this keeps the controls on screen while casting.
        if (currentState.playbackLocation == PlaybackLocation.REMOTE) {
            controllerFrame.removeCallbacks(videoProgressDrawer)
            progressBar.visibility = View.INVISIBLE
            seekBar.visibility = View.INVISIBLE
            indicatorLive.visibility = View.INVISIBLE
            indicatorLiveTVBtn.visibility = View.INVISIBLE
            pauseBtn.visibility = View.INVISIBLE
            playBtn.visibility = View.INVISIBLE
            setCastTipVisibility(true)

            volumeEnabledBtn.visibility = View.GONE
            settingsSubtitlesBtn.visibility = View.GONE

            controllerFrame.visibility = View.VISIBLE

            controllerFrame.removeCallbacks(hideControl)
        } else {
            // Locally, the mode-specific draw method decides the timeline. The fallback branch
            // (ON_DEMAND and any other mode) shows both bars without the live indicator.
            settingsSubtitlesBtn.visibility = View.VISIBLE
            when (currentState.mediaControlFeatureMode) {
                MediaControlFeatureMode.LIVE -> {
                    drawLiveState()
                }

                MediaControlFeatureMode.LIVE_REWIND -> {
                    drawLiveRewindState()

                    // After drawLiveRewindState, the seek buttons are hidden again when there is
                    // nothing playable: error, idle or preparing.
                    if (mediaControlsState == MediaControlsState.ERROR
                            || mediaControlsState == MediaControlsState.IDLE
                            || mediaControlsState == MediaControlsState.PREPARING) {
                        hideRewindAndFastForwardBtns()
                    }
                }

                MediaControlFeatureMode.LIVE_EVENT -> {
                    drawLiveEventsState()
                }

                MediaControlFeatureMode.LIVE_EVENT_REWIND -> {
                    drawLiveEventsRewindState()
                }

                else -> {
                    progressBar.visibility = View.VISIBLE
                    seekBar.visibility = View.VISIBLE
                    indicatorLive.visibility = View.INVISIBLE
                    indicatorLiveTVBtn.visibility = View.INVISIBLE
                }
            }
        }

        // Applied last, so no branch above can leave the frame's visibility out of step with the
        // computed flag.
        controllerFrame.visibility = if (isControlVisibility) View.VISIBLE else View.INVISIBLE
    }

    fun hideRewindAndFastForwardBtns() {
        rewindBtn?.visibility = View.INVISIBLE
        forwardBtn?.visibility = View.INVISIBLE

        forwardBtn?.isEnabled = false
        rewindBtn?.isEnabled = false
    }

    /**
     * In LIVE_REWIND, once the user has stopped touching, this only drops the hint and the
     * accumulated rewind data without reporting. Otherwise it reports seekBar.progress to the
     * listener. Either way, the seek buttons hide and the touch flag resets.
     */
    val actionAfterUserSeekingFinish: Runnable = Runnable {
        if (currentState.mediaControlFeatureMode == MediaControlFeatureMode.LIVE_REWIND && isUserStopTouching) {
            hintRewindTv.visibility = View.INVISIBLE
            lastRewindData = null
        } else {
            controlEventListener?.onProgressChanged(seekBar.progress)
        }

        hideRewindAndFastForwardBtns()
        isUserStopTouching = true
    }

    /**
     * Adds the new delta to the last accumulated rewind value. For example, if the previous
     * RewindData reports rewindValue 10000 and the delta is 5000, the new RewindData is built with
     * 15000, and its resultProgress drives both bars.
     */
    internal fun changeSeekBarProgressLiveRewindEvent(progressAddValue: Int) {
        val lastRewindProgress = progressAddValue + (lastRewindData?.rewindValue ?: 0)

        val progressBar = progressBar
        progressBar.removeCallbacks(actionAfterUserSeekingFinish)

        showMediaControl()

        if (!progressBar.isActivated) {
            progressBar.isActivated = true
        }

        val data = mediaDataHolder?.currentMediaCondition
        // Falls back to 1 when there is no media condition, so the bar's max stays positive.
        val duration = data?.duration?.toInt() ?: 1
        progressBar.max = duration

        val rewindData = RewindData(1, lastRewindProgress)
        progressBar.progress = rewindData.resultProgress
        progressBar.secondaryProgress = rewindData.resultProgress

        seekBar.max = progressBar.max
        seekBar.progress = progressBar.progress

        lastRewindData = rewindData
        showHintRewindLiveEvent()
        // The commit is posted on progressBar here, while changeSeekProgress posts it on seekBar.
        // Both calls remove the pending commit only from their own view.
        progressBar.postDelayed(actionAfterUserSeekingFinish, seekBarShowingDelay)
    }

    /**
     * The argument is used as an absolute target position, not added to anything. In live modes
     * the target is capped at the playback position: with progressBar at 8000, a target of 9000
     * becomes 8000, but when progressBar is 0 and the max is non-zero, no cap applies.
     */
    fun changeSeekProgress(progressAddValue: Int) {
        var lastSeekbarProgress = progressAddValue
        val seekBar = this.seekBar
        seekBar.removeCallbacks(actionAfterUserSeekingFinish)

        showMediaControl()

        if (currentState.mediaControlFeatureMode != MediaControlFeatureMode.ON_DEMAND) {
            seekBar.isActivated = true
            if (lastSeekbarProgress > progressBar.progress && (progressBar.progress != 0 || progressBar.progress == progressBar.max)) {
                seekBar.progress = progressBar.progress
            } else {
                seekBar.progress = lastSeekbarProgress
            }
            // Live modes measure the hint from secondaryProgress. ON_DEMAND below measures it from
            // progress.
            showHintRewind(progressBar.secondaryProgress - seekBar.progress)
        } else {
            if (!seekBar.isActivated) {
                seekBar.isActivated = true
            }

            // ON_DEMAND clamps the target into 0..max. For example, with max 60000, a target of
            // 70000 becomes 60000 and -500 becomes 0.
            if (lastSeekbarProgress < 0) {
                lastSeekbarProgress = 0
            }
            if (lastSeekbarProgress > seekBar.max) {
                lastSeekbarProgress = seekBar.max
            }
            seekBar.progress = lastSeekbarProgress
            showHintRewind(progressBar.progress - seekBar.progress)
        }
        seekBar.postDelayed(actionAfterUserSeekingFinish, seekBarShowingDelay)
    }

    /**
     * Reschedules itself every progressUpdateTimeInterval. It stops only when redrawControl
     * removes it, at the start of every redraw or in the REMOTE branch.
     */
    val videoProgressDrawer: Runnable = Runnable {
        drawPlayingState()
        controllerFrame.postDelayed(videoProgressDrawer, progressUpdateTimeInterval)
    }

    /**
     * Does nothing without a current media condition. Dispatches on the mode's ordinal, and while
     * seekBar.isActivated is set it leaves seekBar.progress alone so the user's drag is not
     * overwritten.
     */
    fun drawPlayingState() {
        indicatorRewindTv.visibility = View.INVISIBLE
        mediaDataHolder?.currentMediaCondition?.let { mediaCondition ->
            val modeValue = currentState.mediaControlFeatureMode.ordinal
            val seekBar = seekBar
            val progressBar = progressBar
            when (modeValue) {
                MediaControlFeatureMode.LIVE.ordinal -> {
                    progressBar.thumb.mutate().alpha = 0
                    drawLiveState()

                    progressBar.max = mediaCondition.duration.toInt()
                    seekBar.max = progressBar.max
                    progressBar.progress = mediaCondition.currentPosition.toInt()
                    progressBar.secondaryProgress = progressBar.progress
                    if (!seekBar.isActivated) {
                        seekBar.progress = progressBar.progress
                    }
                }

                // Updates the bars and the time labels from the current position and duration,
                // enables seeking, shows pause, and evaluates the seek buttons against the last 30
                // seconds.
                MediaControlFeatureMode.ON_DEMAND.ordinal -> {
                    isPhone()
                    progressBar.thumb.mutate().alpha = 0
                    progressBar.visibility = View.VISIBLE
                    seekBar.visibility = View.VISIBLE
                    indicatorLive.visibility = View.INVISIBLE
                    indicatorLiveTVBtn.visibility = View.INVISIBLE
                    pauseBtn.visibility = View.VISIBLE
                    playBtn.visibility = View.INVISIBLE

                    seekBar.isFocusable = true
                    seekBar.isSelected = true
                    seekBar.isClickable = true
                    seekBar.isEnabled = true
                    seekBar.max = mediaCondition.duration.toInt()

                    // ProgressBar.min exists only from API 26, so older devices keep their default
                    // minimum.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        progressBar.min = 0
                    }
                    progressBar.progress = 0
                    progressBar.max = 0
                    progressBar.max = mediaCondition.duration.toInt()
                    progressBar.progress = mediaCondition.currentPosition.toInt()
                    progressBar.secondaryProgress = progressBar.progress
                    leftTimeTv.text = DateFormatUtils.formVideoTimeString(mediaCondition.currentPosition)
                    rightTimeTv.text = DateFormatUtils.formVideoTimeString(mediaCondition.duration)

                    if (!seekBar.isActivated) {
                        seekBar.progress = progressBar.progress
                    }
                    leftTimeTv.visibility = View.VISIBLE
                    rightTimeTv.visibility = View.VISIBLE

                    showRewindAndFastForwardBtns(seekBar.max - 30000)
                }

                // In this mode progressBar.progress is held at 0, and the position lives in
                // secondaryProgress and seekBar. A null offset is shown as 0 in the rewind
                // indicator.
                MediaControlFeatureMode.LIVE_REWIND.ordinal -> {
                    progressBar.thumb.mutate().alpha = 1
                    drawLiveRewindState()

                    seekBar.max = mediaCondition.duration.toInt()
                    progressBar.max = mediaCondition.duration.toInt()
                    indicatorRewindTv.text = controllerFrame.context.resources.getString(R.string.mobile_media_live_rewind_indicator_format, DateFormatUtils.formVideoTimeStringNOTJoda(mediaCondition.offsetValue ?: 0L))
                    progressBar.progress = 0
                    if (!seekBar.isActivated) {
                        progressBar.secondaryProgress = mediaCondition.currentPosition.toInt()
                        seekBar.progress = mediaCondition.currentPosition.toInt()
                    }
                }

                // In event modes the description image shows on phones only, the reverse of
                // redrawControl's normal-screen rule for LIVE_EVENT.
                MediaControlFeatureMode.LIVE_EVENT.ordinal -> {
                    if (isPhone()) {
                        descriptionLeftImgView.visibility = View.VISIBLE
                    } else {
                        descriptionLeftImgView.visibility = View.INVISIBLE
                    }
                    hideRewindAndFastForwardBtns()
                    drawLiveEventsState()
                }

                MediaControlFeatureMode.LIVE_EVENT_REWIND.ordinal -> {
                    if (isPhone()) {
                        descriptionLeftImgView.visibility = View.VISIBLE
                    } else {
                        descriptionLeftImgView.visibility = View.INVISIBLE
                    }
                    drawLiveEventsRewindState()
                }
            }
        }
    }

    /**
     * Shows an accent-tinted thumb on the progress bar and keeps seekBar hidden. When not PLAYING
     * it stops the live timer and hides the time. When PLAYING it syncs the bars if no seek is
     * active, and starts the timer only if none exists.
     */
    fun drawLiveEventsRewindState() {
        val seekBar = seekBar
        val progressBar = progressBar
        seekBar.visibility = View.INVISIBLE

        val myDrawable = progressBar.thumb
        myDrawable.mutate().alpha = 255
        myDrawable.setTint(progressBar.context.getColorFromAttr(R.attr.custom_theme_accent_color))

        val mediaCondition = mediaDataHolder?.currentMediaCondition

        progressBar.visibility = View.VISIBLE
        val liveColor = ContextCompat.getColor(controllerFrame.context, R.color.white_mob)
        indicatorLive.setColorFilter(liveColor)
        if (currentState.mediaControlsState != MediaControlsState.PLAYING) {
            isPhone()
            cancelTimer()
            leftTimeTv.visibility = View.INVISIBLE
            hideRewindAndFastForwardBtns()
        } else {
            leftTimeTv.visibility = View.VISIBLE

            if (!progressBar.isActivated) {
                indicatorLive.visibility = View.VISIBLE
                indicatorLiveTVBtn.visibility = View.VISIBLE

                progressBar.max = mediaCondition?.duration?.toInt() ?: 0
                seekBar.max = progressBar.max
                progressBar.progress = mediaCondition?.currentPosition?.toInt() ?: 0
                seekBar.progress = progressBar.progress
                progressBar.secondaryProgress = mediaCondition?.currentPosition?.toInt() ?: 0
                progressBar.progress = mediaCondition?.currentPosition?.toInt() ?: 0
            }

            if (liveTimer == null) {
                restartTimerTask()
            }

            val isLive = mediaCondition?.offsetValue?.let { it == 0L } ?: false
            val forwardBtn = forwardBtn
            rewindBtn?.visibility = View.GONE
            forwardBtn?.visibility = View.GONE
            forwardBtn?.isEnabled = false
            rewindBtn?.isEnabled = false
            if (isLive) {
                forwardBtn?.isEnabled = false
            }
            if (progressBar.progress == 0) {
                rewindBtn?.isEnabled = false
            }
        }
        rightTimeTv.visibility = View.INVISIBLE
        pauseBtn.visibility = View.GONE
        playBtn.visibility = View.INVISIBLE
    }

    /**
     * Like the event-rewind variant, but the thumb stays hidden and the live indicator uses the
     * error text color. Seek buttons are always hidden and, while a PiP activity runs, so is the
     * whole timeline.
     */
    fun drawLiveEventsState() {
        val seekBar = seekBar
        val progressBar = progressBar
        seekBar.visibility = View.INVISIBLE
        progressBar.visibility = View.VISIBLE
        val myDrawable = progressBar.thumb
        myDrawable.setTint(progressBar.context.getColorFromAttr(R.attr.custom_theme_accent_color))
        indicatorLive.setColorFilter(controllerFrame.context.getColorFromAttr(R.attr.custom_theme_error_text_color))

        val mediaCondition = mediaDataHolder?.currentMediaCondition

        if (currentState.mediaControlsState != MediaControlsState.PLAYING) {
            isPhone()

            progressBar.thumb.mutate().alpha = 0

            cancelTimer()
            indicatorLive.visibility = View.INVISIBLE
            indicatorLiveTVBtn.visibility = View.INVISIBLE
            leftTimeTv.visibility = View.INVISIBLE
        } else {
            // indicatorLive's x is not set here; restartTimerTask's updates move it.
            if (!progressBar.isActivated) {
                indicatorLive.visibility = View.VISIBLE
                indicatorLiveTVBtn.visibility = View.VISIBLE
                leftTimeTv.visibility = View.VISIBLE
                indicatorLive.visibility = View.VISIBLE
                indicatorLiveTVBtn.visibility = View.VISIBLE
                progressBar.max = mediaCondition?.duration?.toInt() ?: 0
                seekBar.max = progressBar.max
                progressBar.progress = mediaCondition?.currentPosition?.toInt() ?: 0
                seekBar.progress = progressBar.progress
                progressBar.secondaryProgress = mediaCondition?.currentPosition?.toInt() ?: 0
            }
            progressBar.thumb.mutate().alpha = 0

            if (liveTimer == null) {
                restartTimerTask()
            }
        }
        hideRewindAndFastForwardBtns()
        rightTimeTv.visibility = View.INVISIBLE
        pauseBtn.visibility = View.GONE
        playBtn.visibility = View.INVISIBLE

        if (AppConfigProvider.config.isPipActivityRunning) {
            progressBar.visibility = View.INVISIBLE
            seekBar.visibility = View.INVISIBLE
            leftTimeTv.visibility = View.INVISIBLE
            rightTimeTv.visibility = View.INVISIBLE
            fullScreenDisableBtn.visibility = View.INVISIBLE
        }
    }

    /**
     * Shows both bars, times and a white live indicator, and hides play/pause. The rewind
     * threshold is the playback position clamped to seekBar.max.
     */
    fun drawLiveRewindState() {
        indicatorRewindTv.visibility = View.VISIBLE
        progressBar.thumb.mutate().alpha = 0

        indicatorLive.visibility = View.VISIBLE
        indicatorLiveTVBtn.visibility = View.VISIBLE
        val liveColor = ContextCompat.getColor(controllerFrame.context, R.color.white_mob)
        indicatorLive.setColorFilter(liveColor)

        pauseBtn.visibility = View.GONE
        playBtn.visibility = View.GONE

        var leftValue = progressBar.progress
        val seekBar = seekBar
        if (leftValue > seekBar.max) {
            leftValue = seekBar.max
        }
        showRewindAndFastForwardBtns(leftValue)

        // The placeholder appears when the position or duration is exactly 0, or when minValue is
        // not positive. With no media condition at all, both equality checks fail and only
        // minValue decides; the left time is then minValue itself.
        if (mediaDataHolder?.currentMediaCondition?.currentPosition == 0L) {
            leftTimeTv.setText(R.string.player_default_abseent_time_text)
            rightTimeTv.setText(R.string.player_default_abseent_time_text)
        } else if (mediaDataHolder?.currentMediaCondition?.duration == 0L) {
            leftTimeTv.setText(R.string.player_default_abseent_time_text)
            rightTimeTv.setText(R.string.player_default_abseent_time_text)
        } else {
            if (minValue > 0L) {
                // Left time is the stream start plus the position. For example, minValue 1000000
                // and position 5000 give 1005000. Right time is maxValue as it stands.
                leftTimeTv.text = DateFormatUtils.formVideoTimeStringWithoutOffsetHandling(controllerFrame.context, minValue + (mediaDataHolder?.currentMediaCondition?.currentPosition ?: 0L))
                rightTimeTv.text = DateFormatUtils.formVideoTimeStringWithoutOffsetHandling(controllerFrame.context, maxValue)
            } else {
                leftTimeTv.setText(R.string.player_default_abseent_time_text)
                rightTimeTv.setText(R.string.player_default_abseent_time_text)
            }
        }

        leftTimeTv.visibility = View.VISIBLE
        rightTimeTv.visibility = View.VISIBLE

        progressBar.visibility = View.VISIBLE
        seekBar.visibility = View.VISIBLE
    }

    /**
     * Plain live mode shows progressBar only, with no draggable seekBar and no seek buttons, and
     * colors the live indicator with the error text color.
     */
    fun drawLiveState() {
        val seekBar = seekBar
        seekBar.visibility = View.INVISIBLE
        hideRewindAndFastForwardBtns()

        val progressBar = progressBar
        progressBar.thumb.mutate().alpha = 0
        progressBar.visibility = View.VISIBLE
        indicatorLive.visibility = View.VISIBLE
        indicatorLiveTVBtn.visibility = View.VISIBLE
        indicatorLive.setColorFilter(controllerFrame.context.getColorFromAttr(R.attr.custom_theme_error_text_color))

        if (mediaDataHolder?.currentMediaCondition?.currentPosition == 0L) {
            leftTimeTv.setText(R.string.player_default_abseent_time_text)
            rightTimeTv.setText(R.string.player_default_abseent_time_text)
        } else if (mediaDataHolder?.currentMediaCondition?.duration == 0L) {
            leftTimeTv.setText(R.string.player_default_abseent_time_text)
            rightTimeTv.setText(R.string.player_default_abseent_time_text)
        } else {
            if (minValue > 0L) {
                leftTimeTv.text = DateFormatUtils.formVideoTimeStringWithoutOffsetHandling(
                        controllerFrame.context,
                        minValue + (mediaDataHolder?.currentMediaCondition?.currentPosition ?: 0L)
                )
                rightTimeTv.text = DateFormatUtils.formVideoTimeStringWithoutOffsetHandling(controllerFrame.context, maxValue)
            } else {
                leftTimeTv.setText(R.string.player_default_abseent_time_text)
                rightTimeTv.setText(R.string.player_default_abseent_time_text)
            }
        }

        leftTimeTv.visibility = View.VISIBLE
        rightTimeTv.visibility = View.VISIBLE

        pauseBtn.visibility = View.GONE
        playBtn.visibility = View.INVISIBLE

        if (AppConfigProvider.config.isPipActivityRunning) {
            progressBar.visibility = View.INVISIBLE
            seekBar.visibility = View.INVISIBLE
            leftTimeTv.visibility = View.INVISIBLE
            rightTimeTv.visibility = View.INVISIBLE
            fullScreenDisableBtn.visibility = View.INVISIBLE
        }
    }

    /**
     * Callers pass as leftTime the seekBar position at which forward should be disabled:
     * seekBar.max minus 30000 ms, seekBar.max itself, or the clamped progressBar position.
     */
    fun showRewindAndFastForwardBtns(leftTime: Int) {
        rewindBtn?.visibility = View.GONE
        forwardBtn?.visibility = View.GONE

        forwardBtn?.isEnabled = false
        rewindBtn?.isEnabled = false

        val seekBar = seekBar
        if (seekBar.progress >= leftTime) {
            forwardBtn?.isEnabled = false
        }

        if (seekBar.progress == 0) {
            rewindBtn?.isEnabled = false
        }
    }

    /**
     * Cancels any pending hide first. When visible and local, it hides again after 5000 ms. When
     * remote, no hide is scheduled. When already hidden, hideControl runs at once, which triggers
     * a redraw.
     */
    fun restartControlHiding() {
        controllerFrame.removeCallbacks(hideControl)

        if (currentState.isControlVisibility) {
            if (currentState.playbackLocation != PlaybackLocation.REMOTE) {
                controllerFrame.postDelayed(hideControl, 5000)
            }
        } else {
            hideControl.run()
        }
    }

    val hideControl: Runnable = Runnable {
        hideMediaControl()
    }

    /**
     * A positive value uses the rewind format. Zero or negative uses the plus format with the
     * absolute value, so -3000 is shown as plus 3000.
     */
    fun showHintRewind(lastPos: Int) {
        val text: String = if (lastPos > 0) {
            controllerFrame.context.resources.getString(R.string.mobile_media_live_rewind_indicator_format,
                    DateFormatUtils.formVideoTimeStringNOTJoda(lastPos.toLong()))
        } else {
            controllerFrame.context.resources.getString(R.string.mobile_media_live_rewind_indicator_plus_format,
                    DateFormatUtils.formVideoTimeStringNOTJoda(Math.abs(lastPos.toLong())))
        }

        val textView = hintRewindTv
        textView.text = text
        textView.visibility = View.VISIBLE

        // thumbStart plus the right half works out to (left + right) / 2 + seekBar.x, the thumb's
        // center in parent coordinates. Subtracting half the text width centers the label on it.
        val thumbStart = seekBar.thumb.bounds.left / 2f + seekBar.x
        val hintX = seekBar.thumb.bounds.right / 2f + thumbStart - textView.width / 2f

        // keep the hint from overlapping the live indicator
        textView.x = if (indicatorLive.x < textView.width + hintX) {
            // When the label's right edge would pass indicatorLive.x, it shifts left so the right
            // edge lands at indicatorLive.x + 10. For example, hintX 500, width 100 and indicator
            // 560 give x 470.
            hintX - (textView.width + hintX - indicatorLive.x - 10)
        } else {
            hintX
        }
    }

    /**
     * Always shows plus zero, centered on the thumb. It does not apply the indicator adjustment
     * used by showHintRewind.
     */
    fun showHintRewindLiveEvent() {
        val text = controllerFrame.context.resources.getString(R.string.mobile_media_live_rewind_indicator_plus_format,
                DateFormatUtils.formVideoTimeStringNOTJoda(0L))

        val textView = hintRewindTv
        textView.text = text
        textView.visibility = View.VISIBLE

        val thumbStart = seekBar.thumb.bounds.left / 2f + seekBar.x
        textView.x = seekBar.thumb.bounds.right / 2f + thumbStart - textView.width / 2f
    }

    private fun handleBackButtonClicked() {
        if (currentState.isNormalScreen) {
            controlEventListener?.onBackBtnClick()
        } else {
            controlEventListener?.onFullScreenDisableBtnClick()
        }
    }

    /**
     * The buttons are swapped here before the listener is told, so the UI responds even without a
     * listener. The next redrawControl sets them again from mediaControlsState.
     */
    fun changePlayPauseState() {
        if (playBtn.visibility != View.VISIBLE) {
            pauseBtn.visibility = View.INVISIBLE
            playBtn.visibility = View.VISIBLE
            controlEventListener?.onPlayPause(false)
        } else {
            pauseBtn.visibility = View.VISIBLE
            playBtn.visibility = View.INVISIBLE
            controlEventListener?.onPlayPause(true)
        }
    }

    /**
     * On phones, opening the panel does not restart auto-hide, while closing it always does.
     * Opening or closing also closes an open device-share panel.
     */
    private fun toggleSettingsLayout() {
        if (settingsLayout.visibility == View.GONE) {
            settingsLayout.visibility = View.VISIBLE
            if (!isPhone()) {
                restartControlHiding()
            }
        } else {
            settingsLayout.visibility = View.GONE
            restartControlHiding()
        }

        if (udpShareLayout.visibility == View.VISIBLE) {
            udpShareLayout.visibility = View.GONE
            if (!isPhone()) {
                restartControlHiding()
            }
        }
    }

    /**
     * Empties both track lists and hides the settings button and both panels. The tracks come back
     * only after the next redraw with a non-null tracksMap.
     */
    fun setDefaultValuesForSettings() {
        mediaAudioTracksAdapter?.let {
            it.list.clear()
            it.notifyDataSetChanged()
        }
        mediaSubtitlesAdapter?.let {
            it.list.clear()
            it.notifyDataSetChanged()
        }

        settingsButton.visibility = View.GONE
        settingsLayout.visibility = View.GONE

        udpShareLayout.visibility = View.GONE
    }

    /**
     * Unlike the check in init, this does not exclude TV boxes.
     */
    fun setPipBtnVisibility(isVisible: Boolean) {
        if (isVisible && AppConfigProvider.config.isPipFeatureSupported(controllerFrame.context)) {
            enterPipBtn.visibility = View.VISIBLE
            return
        }
        enterPipBtn.visibility = View.GONE
    }

    /**
     * Selects the subtitles tab, shows its empty label when the list is empty, and moves the
     * indicator under the subtitles button.
     */
    fun showSubtitlesTracksLayout() {
        settingsSubtitlesLayout.visibility = View.VISIBLE
        settingsAudioLayout.visibility = View.GONE

        settingsSubtitlesBtn.isSelected = true
        settingsAudioBtn.isSelected = false
        settingsNoAudioTracks.visibility = View.GONE

        if (mediaSubtitlesAdapter == null || mediaSubtitlesAdapter!!.list.size <= 0) {
            settingsNoSubtitlesTracks.visibility = View.VISIBLE
        } else {
            settingsNoSubtitlesTracks.visibility = View.GONE
        }

        constraintSet.clone(settingsLayout)
        constraintSet.clear(settingsIndicator.id, ConstraintSet.LEFT)
        constraintSet.clear(settingsIndicator.id, ConstraintSet.RIGHT)
        constraintSet.connect(settingsIndicator.id, ConstraintSet.RIGHT, settingsSubtitlesBtn.id, ConstraintSet.RIGHT)
        constraintSet.connect(settingsIndicator.id, ConstraintSet.LEFT, settingsSubtitlesBtn.id, ConstraintSet.LEFT)
        constraintSet.applyTo(settingsLayout)
    }

    /**
     * Hides the button and panel in normal screen on a narrow phone with no cast session, or when
     * there are no subtitles and at most one audio row. For example, 0 subtitles and 1 audio row
     * hide it, while 1 subtitle shows it when the first rule does not apply.
     */
    fun switchSettingsBtnVisibility() {
        val subUsize = mediaSubtitlesAdapter?.list?.size ?: 0
        val audioSize = mediaAudioTracksAdapter?.list?.size ?: 0

        val isMediaSelected = currentState.isNormalScreen
        // Requires applicationContext to be AppTordanor. Only whether getCurrentCastSession
        // returns non-null is used.
        val isCastStarted = getCurrentCastSession(controllerFrame.context, (controllerFrame.context?.applicationContext as AppTordanor).systemProvider) != null
        val isPhoneless600dp = controllerFrame.context.resources.getBoolean(R.bool.is_phone_less_then_600dp)
        if ((isMediaSelected && isPhoneless600dp && !isCastStarted) || (subUsize == 0 && audioSize <= 1)) {
            settingsLayout.visibility = View.GONE
            settingsButton.visibility = View.GONE
        } else {
            settingsButton.visibility = View.VISIBLE
        }
    }

    /**
     * Besides stopping the timer, this hides the live indicator and left time, because they would
     * otherwise stop updating.
     */
    fun cancelTimer() {
        liveTimer?.cancel()
        liveTimer = null

        indicatorLive.visibility = View.INVISIBLE
        indicatorLiveTVBtn.visibility = View.INVISIBLE
        leftTimeTv.visibility = View.INVISIBLE
    }

    /**
     * fixedRateTimer runs the block every 500 ms on its own non-daemon thread, so it keeps posting
     * until cancelTimer or another restart cancels it. View changes are posted to controllerFrame
     * because the views may only be touched on the UI thread.
     */
    fun restartTimerTask() {
        liveTimer?.cancel()
        indicatorLive.visibility = View.VISIBLE
        indicatorLiveTVBtn.visibility = View.VISIBLE

        liveTimer = fixedRateTimer(daemon = false, period = 500) {
            mediaDataHolder?.currentMediaCondition?.let { condition ->
                val timeStart = condition.startTime
                val timeStop = condition.endTime
                // Maps the position onto the start..end window. For example, start 1000000, end
                // 1060000 and position 30000 give 0.5, so currentTime is 1030000, maxUpdate 60000
                // and proportionalPlace 30000.
                val timePercentage = (condition.currentPosition.toDouble() / (timeStop.toDouble() - timeStart.toDouble())).toFloat()

                val absoluteDelta = timeStop - timeStart
                val currentTime = timeStart + (absoluteDelta * timePercentage).toLong()
                val maxUpdate = (timeStop - timeStart).toInt()
                val proportionalPlace = (timePercentage * maxUpdate).toInt()

                controllerFrame.post {
                    indicatorLive.x = progressBar.getThumbOffsetPosition(max = maxUpdate, progress = proportionalPlace)

                    leftTimeTv.text = getString(controllerFrame.context, currentTime, false)
                }
            }
        }
    }

    /**
     * Chooses the portrait content only when the context is an Activity in portrait; any other
     * context falls through to the landscape content. Showing the tip also disables both seek
     * buttons.
     */
    fun setCastTipVisibility(isTipVisible: Boolean) {
        val cast = castBG
        val view = castTip
        if (isTipVisible) {
            val activity = controllerFrame.context as? Activity
            val contentLand = castTipContentLand
            val contentPortrait = castTipContentPortrait

            if (activity?.resources?.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT) {
                contentPortrait.visibility = View.VISIBLE
                contentLand.visibility = View.GONE
            } else {
                contentLand.visibility = View.VISIBLE
                contentPortrait.visibility = View.GONE
            }

            view.visibility = View.VISIBLE
            cast.visibility = View.VISIBLE

            forwardBtn?.isEnabled = false
            rewindBtn?.isEnabled = false
        } else {
            view.visibility = View.GONE
            cast.visibility = View.GONE
        }
    }

    fun setupCastStatusName() {
        castStatusTitle.text = "null"
        castStatusTitleLand.text = "null"
    }
}
