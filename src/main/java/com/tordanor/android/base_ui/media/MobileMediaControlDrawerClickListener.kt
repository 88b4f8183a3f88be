/*
 * Turns taps on the mobile player's control drawer into drawer state changes and listener calls,
 * with one listener instance per control and its `classId` choosing the branch that runs. Most
 * branches work only on the drawer's views and state, or forward to `drawer.controlEventListener`.
 * Branches that need the host fragment cast that listener to
 * `MobileBasePlayerFragmentMediaDataHolder` and split on its own `classId`: 0 means a
 * `MobileBasePlayerFragment`, and any other value means a `MobileBasePipPlayerFragment`. The
 * settings panel and the UDP share panel never stay open together, and closing either one calls
 * `restartControlHiding`. Any `classId` not listed falls to the UDP device row branch.
 */
package com.tordanor.android.base_ui.media

import android.content.Intent
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.udp.UdpMessage
import com.tordanor.android.base_core.domain.udp.UdpObject
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.PiPModeController
import com.tordanor.android.base_ui.media.subtitles.MobileTracksViewHolder
import com.tordanor.android.base_ui.media.udpdevices.MobileUdpDeviceViewHolder
import com.tordanor.media_ui.presentation.mobile.MobileBasePipPlayerFragment
import com.tordanor.media_ui.presentation.mobile.MobileBasePlayerFragment
import com.tordanor.media_ui.presentation.mobile.MobileBasePlayerFragmentMediaDataHolder
import com.tordanor.media_ui.service.TordanorMediaService

/**
 * The `classId` is fixed at construction, so each instance always runs the same branch. An
 * unlisted id such as 22 reaches the `else` branch, which casts the clicked view's holder to
 * `MobileUdpDeviceViewHolder`.
 */
class MobileMediaControlDrawerClickListener(private val drawer: MobileMediaControlDrawer, private val classId: Int) : View.OnClickListener {

    /**
     * `view` matters only in the track-row and device-row branches, where it is used to find the
     * `RecyclerView` holder that contains the tapped row.
     */
    override fun onClick(view: View) {
        when (classId) {
            // Play / pause
            1 -> drawer.changePlayPauseState()
            // Rewind forward
            2 -> {
                // Both live modes pass a relative offset to
                // `changeSeekBarProgressLiveRewindEvent`. Every other mode builds an absolute
                // target from the current seek bar progress.
                if (drawer.currentState.mediaControlFeatureMode == MobileMediaControlDrawer.MediaControlFeatureMode.LIVE_REWIND_EVENT ||
                    drawer.currentState.mediaControlFeatureMode == MobileMediaControlDrawer.MediaControlFeatureMode.LIVE_EVENT
                ) {
                    drawer.changeSeekBarProgressLiveRewindEvent(30000)
                } else {
                    // For example, progress 45000 becomes `changeSeekProgress(75000)`. This branch
                    // applies no upper bound of its own.
                    drawer.changeSeekProgress(drawer.seekBar.progress + 30000)
                }
            }
            // Rewind backward
            3 -> {
                if (drawer.currentState.mediaControlFeatureMode == MobileMediaControlDrawer.MediaControlFeatureMode.LIVE_REWIND_EVENT ||
                    drawer.currentState.mediaControlFeatureMode == MobileMediaControlDrawer.MediaControlFeatureMode.LIVE_EVENT
                ) {
                    drawer.changeSeekBarProgressLiveRewindEvent(-30000)
                } else {
                    // For example, progress 10000 gives `changeSeekProgress(-20000)`. No lower
                    // bound is applied here.
                    drawer.changeSeekProgress(drawer.seekBar.progress - 30000)
                }
            }
            // Previous item
            0 -> {
                // `isLeftRightButtonEnabled` runs after `onPrevious`, so it sees the state the
                // listener left behind. Both panels are then hidden.
                drawer.controlEventListener?.onPrevious()
                drawer.isLeftRightButtonEnabled()
                drawer.settingsLayout.visibility = View.GONE
                drawer.udpShareLayout.visibility = View.GONE
            }
            // Next item
            11 -> {
                // Mirrors the previous-item branch, with `onNext` in place of `onPrevious`.
                drawer.controlEventListener?.onNext()
                drawer.isLeftRightButtonEnabled()
                drawer.settingsLayout.visibility = View.GONE
                drawer.udpShareLayout.visibility = View.GONE
            }
            // Settings button
            10 -> {
                // The share panel is hidden first to keep the two panels exclusive. A second tap
                // closes settings and restarts control hiding, while opening settings does not
                // restart it.
                drawer.udpShareLayout.visibility = View.GONE
                if (drawer.settingsLayout.visibility == View.VISIBLE) {
                    drawer.settingsLayout.visibility = View.GONE
                    drawer.restartControlHiding()
                } else {
                    drawer.settingsLayout.visibility = View.VISIBLE
                }
            }
            // Full screen
            13 -> {
                // The cast is unchecked, so a listener of another type throws
                // `ClassCastException`. Only a holder with `classId` 0 acts on the tap; for a PiP
                // fragment the tap does nothing.
                drawer.controlEventListener?.let { listener ->
                    val holder = listener as MobileBasePlayerFragmentMediaDataHolder
                    if (holder.classId == 0) {
                        (holder.fragment as MobileBasePlayerFragment).onFullScreen()
                    }
                }
            }
            // Small screen
            14 -> {
                // Same cast and `classId` 0 rule as full screen, calling `onSmallScreen` instead.
                drawer.controlEventListener?.let { listener ->
                    val holder = listener as MobileBasePlayerFragmentMediaDataHolder
                    if (holder.classId == 0) {
                        (holder.fragment as MobileBasePlayerFragment).onSmallScreen()
                    }
                }
            }
            // Mute
            4 -> {
                drawer.controlEventListener?.onVolumeDisable()
            }
            // Unmute
            5 -> {
                drawer.controlEventListener?.onVolumeEnable()
            }
            // Both listener implementations take no action for this control
            12 -> Unit
            // Favorite button
            7 -> {
                // The tap only swaps the icon to the empty-heart drawable; no listener is
                // notified.
                drawer.favoriteBtn.setImageResource(R.drawable.mobile_ic_heart_empty_player_type)
            }
            // Audio tab in settings
            18 -> {
                // Switching to the audio tab hides both subtitle views, shows the audio list and
                // moves the selected state from the subtitles button to the audio button.
                drawer.settingsSubtitlesLayout.visibility = View.GONE
                drawer.settingsNoSubtitlesTracks.visibility = View.GONE
                drawer.settingsAudioLayout.visibility = View.VISIBLE

                drawer.settingsSubtitlesBtn.isSelected = false
                drawer.settingsAudioBtn.isSelected = true

                // The "no tracks" view is shown when the adapter is null or its list is empty, so
                // both cases look the same.
                if (drawer.mediaAudioTracksAdapter == null || drawer.mediaAudioTracksAdapter!!.list.size <= 0) {
                    drawer.settingsNoAudioTracks.visibility = View.VISIBLE
                } else {
                    drawer.settingsNoAudioTracks.visibility = View.GONE
                }

                // Cloning from `settingsLayout` keeps every other constraint as it is. Clearing
                // both horizontal anchors removes any earlier link to the subtitles button before
                // the indicator is re-anchored, and `applyTo` commits the change.
                drawer.constraintSet.clone(drawer.settingsLayout)

                drawer.constraintSet.clear(drawer.settingsIndicator.id, ConstraintSet.LEFT)
                drawer.constraintSet.clear(drawer.settingsIndicator.id, ConstraintSet.RIGHT)

                // Linking the indicator's right and left edges to the matching edges of the audio
                // button lines it up under that button.
                drawer.constraintSet.connect(
                    drawer.settingsIndicator.id, ConstraintSet.RIGHT,
                    drawer.settingsAudioBtn.id, ConstraintSet.RIGHT
                )

                drawer.constraintSet.connect(
                    drawer.settingsIndicator.id, ConstraintSet.LEFT,
                    drawer.settingsAudioBtn.id, ConstraintSet.LEFT
                )

                drawer.constraintSet.applyTo(drawer.settingsLayout)
            }
            // Refresh UDP devices
            21 -> {
                // The list is cleared and the adapter notified before the search is triggered, so
                // old rows vanish at once. `updateDeviceBtnClickListener` is called directly, with
                // `udpSearchBtn` as its view.
                drawer.mediaUdpDeviceAdapter?.list?.clear()
                drawer.mediaUdpDeviceAdapter?.notifyDataSetChanged()
                drawer.updateDeviceBtnClickListener.onClick(drawer.udpSearchBtn)
                drawer.restartControlHiding()
            }
            // UDP share button
            6 -> {
                // The same device-list refresh runs on every share tap, whether the panel is
                // opening or closing.
                drawer.mediaUdpDeviceAdapter?.list?.clear()
                drawer.mediaUdpDeviceAdapter?.notifyDataSetChanged()
                drawer.updateDeviceBtnClickListener.onClick(drawer.udpSearchBtn)

                drawer.settingsLayout.visibility = View.GONE

                // Works like the settings toggle: closing restarts control hiding, and opening
                // leaves it alone.
                if (drawer.udpShareLayout.visibility == View.VISIBLE) {
                    drawer.udpShareLayout.visibility = View.GONE
                    drawer.restartControlHiding()
                } else {
                    drawer.udpShareLayout.visibility = View.VISIBLE
                }
            }
            // Enter picture-in-picture
            8 -> {

                // The drawer's state is marked as hidden before either path runs, whatever
                // `isPipActivityRunning` returns.
                drawer.currentState.isControlVisibility = false
                val config = AppConfigProvider.config
                // When `isPipActivityRunning` is true, the controls are hidden and `startPiPMode`
                // is called on the host activity. Otherwise the fragment's media view is only
                // flagged with `setIsPipMode(true)`.
                if (config.isPipActivityRunning()) {
                    drawer.hideControl.run()
                    drawer.controlEventListener?.let { listener ->
                        val holder = listener as MobileBasePlayerFragmentMediaDataHolder
                        // The plain player always passes `true` as the first `startPiPMode`
                        // argument. The PiP fragment passes `isNotStopped` instead.
                        when (holder.classId) {
                            0 -> {
                                val mobileBasePlayerFragment = holder.fragment as MobileBasePlayerFragment
                                // Both cast the host activity without a check, so an activity that
                                // is not a `PiPModeController` throws.
                                mobileBasePlayerFragment.mediaFragment?.setIsPipMode(true)
                                (mobileBasePlayerFragment.activity as PiPModeController).startPiPMode(
                                    true,
                                    config.getIsPipInLiveMode()
                                )
                            }

                            else -> {
                                val mobileBasePlayerFragment = holder.fragment as MobileBasePipPlayerFragment
                                mobileBasePlayerFragment.mediaFragment?.setIsPipMode(true)
                                val pipModeController = mobileBasePlayerFragment.activity as PiPModeController
                                // `isNotStopped` is also true when `mediaControlDrawer` or its
                                // state is null, because `null != STOPPED`.
                                val isNotStopped = mobileBasePlayerFragment.mediaControlDrawer?.currentState?.mediaControlsState !=
                                    MobileMediaControlDrawer.MediaControlsState.STOPPED
                                val isPipInLiveMode = config.getIsPipInLiveMode()
                                (mobileBasePlayerFragment.mediaControlDrawer?.controlEventListener as MobileBasePlayerFragmentMediaDataHolder?)?.let { drawerHolder ->
                                    if (drawerHolder.classId != 0) {
                                        (drawerHolder.fragment as MobileBasePipPlayerFragment).isPrevItemEnable()
                                    }
                                }
                                (mobileBasePlayerFragment.mediaControlDrawer?.controlEventListener as MobileBasePlayerFragmentMediaDataHolder?)?.let { drawerHolder ->
                                    if (drawerHolder.classId != 0) {
                                        (drawerHolder.fragment as MobileBasePipPlayerFragment).isNextItemEnable()
                                    }
                                }
                                // First, `isPrevItemEnable` and `isNextItemEnable` run on the
                                // fragment behind the PiP fragment's own drawer listener, but only
                                // when that holder's `classId` is non-zero.
                                pipModeController.startPiPMode(isNotStopped, isPipInLiveMode)
                            }
                        }
                    }

                } else {
                    drawer.controlEventListener?.let { listener ->
                        val holder = listener as MobileBasePlayerFragmentMediaDataHolder
                        // In this path neither fragment type starts PiP; each only sets the PiP
                        // flag on its media fragment.
                        when (holder.classId) {
                            0 -> {
                                val mobileBasePlayerFragment = holder.fragment as MobileBasePlayerFragment
                                mobileBasePlayerFragment.mediaFragment?.setIsPipMode(true)
                            }

                            else -> {
                                val mobileBasePlayerFragment = (holder.fragment as MobileBasePipPlayerFragment)
                                mobileBasePlayerFragment.mediaFragment?.setIsPipMode(true)
                                if (mobileBasePlayerFragment.playerItem != null) {
                                    mobileBasePlayerFragment.activity
                                }
                            }
                        }
                    }
                }
            }
            // Leave picture-in-picture / full screen
            15 -> {

                // Leaving follows the same split. Inside the PiP activity the fragment is torn
                // down; outside it, the button acts as small screen for `classId` 0.
                if (AppConfigProvider.config.isPipActivityRunning()) {
                    drawer.controlEventListener?.let { listener ->
                        val holder = listener as MobileBasePlayerFragmentMediaDataHolder
                        when (holder.classId) {
                            0 -> {
                                val mobileBasePlayerFragment = holder.fragment as MobileBasePlayerFragment
                                mobileBasePlayerFragment.mediaFragment?.setIsPipMode(false)
                                // `systemStop(false)` is called only when background playing is
                                // on, so otherwise the controller keeps its state.
                                if (AppConfigProvider.config.isPlayingInBgModeOn()) {
                                    mobileBasePlayerFragment.mediaFragment?.controller?.systemStop(false)
                                }
                                // Only the non-default player runs TordanorMediaService, so only
                                // then is it sent the stop action.
                                if (!AppConfigProvider.config.isDefaultPlayerUsed()) {
                                    // The Intent names the service class directly. `stopService`
                                    // gets nothing to act on when the fragment's activity is null,
                                    // because of the `?.` calls.
                                    val stopService =
                                        Intent(mobileBasePlayerFragment.activity?.applicationContext, TordanorMediaService::class.java)
                                    stopService.action = "com.tordanor.service.MEDIA_SERVICE_INTENT_ACTION_STOP_SERVICE"
                                    mobileBasePlayerFragment.activity?.stopService(stopService)
                                }

                                (mobileBasePlayerFragment.activity as? PiPModeController)?.let { it.leavePipActivity() }
                            }

                            else -> {
                                // The PiP fragment resets its background player before leaving.
                                // Because of `as?`, an activity that is not a `PiPModeController`
                                // simply skips `leavePipActivity`.
                                val mobileBasePlayerFragment = (holder.fragment as MobileBasePipPlayerFragment)
                                mobileBasePlayerFragment.mediaFragment?.setIsPipMode(false)
                                mobileBasePlayerFragment.resetBackGroundPlayer()
                                (mobileBasePlayerFragment.activity as? PiPModeController)?.let { it.leavePipActivity() }
                            }
                        }
                    }

                } else {
                    // A PiP holder (non-zero `classId`) ignores the tap on this path.
                    drawer.controlEventListener?.let { listener ->
                        val holder = listener as MobileBasePlayerFragmentMediaDataHolder
                        if (holder.classId == 0) {
                            (holder.fragment as MobileBasePlayerFragment).onSmallScreen()
                        }
                    }
                }
            }
            // QA debug views toggle
            9 -> {
                // The toggle is keyed on `qaDebugList` visibility. The listener is told the new
                // state before the list's own visibility changes.
                if (drawer.qaDebugList.visibility == View.VISIBLE) {
                    drawer.controlEventListener?.qaShowDebugViews(false)
                    drawer.qaDebugList.visibility = View.GONE
                } else {
                    drawer.controlEventListener?.qaShowDebugViews(true)
                    drawer.qaDebugList.visibility = View.VISIBLE
                }
            }
            // Subtitles tab in settings
            17 -> {
                drawer.showSubtitlesTracksLayout()
            }
            // Big play button
            16 -> {
                drawer.changePlayPauseState()
            }
            // Audio track item
            20 -> {
                // The holder is found from the tapped row and cast without a check. A track with a
                // null or empty `uniqueIndex` is reported as `null`, so the listener never
                // receives a track that has no index.
                val track = (view?.let { drawer.settingsAudioLayout.findContainingViewHolder(it) } as MobileTracksViewHolder).track
                if (track == null || track.uniqueIndex == null || track.uniqueIndex?.isEmpty() == true) {
                    drawer.controlEventListener?.onAudioTrackSelected(null)
                } else {
                    drawer.controlEventListener?.onAudioTrackSelected(track)
                }
            }
            // Subtitles track item
            19 -> {
                // Same rule as the audio row, except the holder is looked up in
                // `settingsSubtitlesLayout` and `onSubtitlesTrackSelected` is called.
                val track = (view?.let { drawer.settingsSubtitlesLayout.findContainingViewHolder(it) } as MobileTracksViewHolder).track
                if (track == null || track.uniqueIndex == null || track.uniqueIndex?.isEmpty() == true) {
                    drawer.controlEventListener?.onSubtitlesTrackSelected(null)
                } else {
                    drawer.controlEventListener?.onSubtitlesTrackSelected(track)
                }
            }
            // UDP device item
            else -> {
                // Logs the device name, or an empty string when the holder has no device; `device`
                // may still be null when passed to `UdpMessage` below.
                val deviceItem = view?.let { drawer.usdDevicesLayout.findContainingViewHolder(it) } as MobileUdpDeviceViewHolder
                SPlog.d("_Udp_click", deviceItem.device?.deviceName ?: "")
                drawer.controlEventListener?.let { listener ->

                    val device = deviceItem.device
                    val holder = listener as MobileBasePlayerFragmentMediaDataHolder
                    when (holder.classId) {
                        0 -> {
                            val mobileBasePlayerFragment = holder.fragment as MobileBasePlayerFragment
                            // The plain player sends its item id and title with position `0L`. The
                            // PiP branch instead sends id `-1`, an empty title and the current
                            // position.
                            val itemId = mobileBasePlayerFragment.getItemId()
                            val mediaTitle = mobileBasePlayerFragment.getMediaTitle()
                            val playerTypeOrdinal = mobileBasePlayerFragment.getPlayerType().ordinal
                            mobileBasePlayerFragment.getSelectItemLogoUrl()
                            // A `"play"` message goes to the chosen device through the presenter's
                            // `udpManager`. Because every link in the chain is null-checked,
                            // nothing is sent if any part is missing.
                            val udpObject = UdpObject(itemId, mediaTitle, 0L, playerTypeOrdinal, null, 0, null, null, null, "")
                            val udpMessage = UdpMessage("play", device, udpObject = udpObject)
                            mobileBasePlayerFragment.mediaFragment?.provideViewModel()?.mediaPresenter?.udpManager
                                ?.sendEventMessage(udpMessage)
                        }

                        else -> {
                            val mobileBasePlayerFragment = holder.fragment as MobileBasePipPlayerFragment
                            // The position falls back to `0L` when the drawer, its data holder or
                            // its media condition is null.
                            val currentPosition =
                                mobileBasePlayerFragment.mediaControlDrawer?.mediaDataHolder?.currentMediaCondition?.currentPosition ?: 0L
                            val playerTypeOrdinal = mobileBasePlayerFragment.getPlayerType().ordinal
                            mobileBasePlayerFragment.getSelectItemLogoUrl()
                            val udpObject = UdpObject(-1, "", currentPosition, playerTypeOrdinal, null, 0, null, null, null, "")
                            val udpMessage = UdpMessage("play", device, udpObject = udpObject)
                            mobileBasePlayerFragment.mediaFragment?.provideViewModel()?.mediaPresenter?.udpManager
                                ?.sendEventMessage(udpMessage)
                        }
                    }
                }

                // The share panel closes after every device tap, whether or not a message was
                // sent.
                drawer.udpShareLayout.visibility = View.GONE
            }
        }
    }
}
