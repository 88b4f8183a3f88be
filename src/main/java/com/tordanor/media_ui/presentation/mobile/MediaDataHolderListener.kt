/*
 * Adapts one player fragment to the data-holder, control-event, player-controls, player-state and
 * UDP listener interfaces. Each method picks a branch by classId and forwards the call to the
 * fragment's media controller or its control drawer. The PiP branch also updates the UI: the sound
 * icon, the progress and shutter views, the control states and the device list. The other branch
 * mostly only forwards commands. A classId that does not match the fragment type throws
 * ClassCastException on the first call.
 */
package com.tordanor.media_ui.presentation.mobile

import android.graphics.Color
import android.view.View

import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.media.MediaDataCondition
import com.tordanor.android.base_core.domain.media.MediaDataHolder
import com.tordanor.android.base_core.domain.media.Track
import com.tordanor.android.base_core.domain.udp.DeviceInfo
import com.tordanor.android.base_core.domain.udp.UdpListener
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.media.MobileMediaControlDrawer
import com.tordanor.android.base_ui.mobile.base_controls.MobileBaseFragment
import com.tordanor.android.ui_mobile.pip.MobilePipFragment
import com.tordanor.media_core.MediaModel
import com.tordanor.media_core.MediaModel.PlayerState
import com.tordanor.media_core.MediaPlayerStateListener
import com.tordanor.media_ui.presentation.MediaPlayerControlsListener

// classId 0 serves a MobileBasePlayerFragment, any other value a MobileBasePipPlayerFragment
class MediaDataHolderListener(private val fragment: MobileBaseFragment, private val classId: Int) : MediaDataHolder,
    MobileMediaControlDrawer.ControlEventListener, MediaPlayerControlsListener,
    MediaPlayerStateListener, UdpListener {
    /**
     * Returns null when the fragment has no media fragment or controller. The drawer reads
     * position and duration through this method.
     */
    override fun getCurrentMediaCondition(): MediaDataCondition? {
        return when (classId) {
            0 -> (fragment as MobileBasePlayerFragment<*>).mediaFragment?.getController()?.getCurrentMediaCondition()
            else -> (fragment as MobileBasePipPlayerFragment).mediaFragment?.getController()?.getCurrentMediaCondition()
        }
    }

    override fun onSubtitlesTrackSelected(track: Track) {
        when (classId) {
            0 -> (fragment as MobileBasePlayerFragment<*>).mediaFragment?.getController()?.selectSubtitlesTrack(track)
            else -> (fragment as MobileBasePipPlayerFragment).mediaFragment?.getController()?.selectSubtitlesTrack(track)
        }
    }

    override fun onAudioTrackSelected(track: Track) {
        when (classId) {
            0 -> (fragment as MobileBasePlayerFragment<*>).mediaFragment?.getController()?.selectAudioTrack(track)
            else -> (fragment as MobileBasePipPlayerFragment).mediaFragment?.getController()?.selectAudioTrack(track)
        }
    }

    /**
     * On the PiP branch the drawer icon changes before the controller call, so the icon updates
     * even when there is no controller.
     */
    override fun onVolumeEnable() {
        when (classId) {
            0 -> (fragment as MobileBasePlayerFragment<*>).mediaFragment?.getController()?.unMute()
            else -> {
                fragment as MobileBasePipPlayerFragment
                fragment.mediaControlDrawer?.changeSoundMode(true)
                fragment.mediaFragment?.getController()?.unMute()
            }
        }
    }

    /**
     * Mirrors onVolumeEnable: false sets the muted icon, then mutes the controller.
     */
    override fun onVolumeDisable() {
        when (classId) {
            0 -> (fragment as MobileBasePlayerFragment<*>).mediaFragment?.getController()?.mute()
            else -> {
                fragment as MobileBasePipPlayerFragment
                fragment.mediaControlDrawer?.changeSoundMode(false)
                fragment.mediaFragment?.getController()?.mute()
            }
        }
    }

    /**
     * isPlaying is the requested state: true resumes and false pauses. Both branches act the same
     * and differ only in the cast.
     */
    override fun onPlayPause(isPlaying: Boolean) {
        when (classId) {
            0 -> {
                fragment as MobileBasePlayerFragment<*>
                SPlog.d("Player", "onPlayPause " + isPlaying + "\n" + fragment.mediaFragment?.getController())
                if (isPlaying) {
                    fragment.mediaFragment?.getController()?.continuePlaying()
                } else {
                    fragment.mediaFragment?.getController()?.pausePlaying()
                }
            }
            else -> {
                fragment as MobileBasePipPlayerFragment
                SPlog.d("Player", "onPlayPause " + isPlaying + "\n" + fragment.mediaFragment?.getController())
                if (isPlaying) {
                    fragment.mediaFragment?.getController()?.continuePlaying()
                } else {
                    fragment.mediaFragment?.getController()?.pausePlaying()
                }
            }
        }
    }

    /**
     * On the PiP branch the fragment must also be a MobilePipFragment, or the second cast throws.
     */
    override fun onNext() {
        when (classId) {
            0 -> (fragment as MobileBasePlayerFragment<*>).moveToNext()
            else -> {
                (fragment as MobileBasePipPlayerFragment).isItemTrailer()
                (fragment as MobilePipFragment).moveToNext()
            }
        }
    }

    /**
     * Uses the same casts as onNext, so the same type rule applies.
     */
    override fun onPrevious() {
        when (classId) {
            0 -> (fragment as MobileBasePlayerFragment<*>).moveToPrevious()
            else -> {
                (fragment as MobileBasePipPlayerFragment).isItemTrailer()
                (fragment as MobilePipFragment).moveToPrevious()
            }
        }
    }

    /**
     * Only the PiP drawer mirrors mute: the icon shows sound on exactly when isMute is false. The
     * base branch changes nothing.
     */
    override fun muteOptionChanged(isMute: Boolean) {
        when (classId) {
            0 -> fragment as MobileBasePlayerFragment<*>
            else -> (fragment as MobileBasePipPlayerFragment).mediaControlDrawer?.changeSoundMode(!isMute)
        }

    }

    /**
     * The controller seeks with position.toInt(), which keeps the low 32 bits. Values above
     * 2147483647 therefore wrap, while the full Long is saved as the latest position.
     */
    override fun onUserSeekNavigationFinished(position: Long) {
        when (classId) {
            0 -> {
                fragment as MobileBasePlayerFragment<*>
                fragment.mediaFragment?.getController()?.seekToPosition(position.toInt())
                fragment.mediaFragment?.saveLatestPosition(position)
            }
            else -> {
                fragment as MobileBasePipPlayerFragment
                fragment.mediaFragment?.getController()?.seekToPosition(position.toInt())
                fragment.mediaFragment?.saveLatestPosition(position)
            }
        }
    }

    /**
     * For classId 0, only END has an effect, and it refreshes the playing position. The PiP branch
     * maps each player state onto a drawer state and sets the progress and shutter visibility.
     */
    override fun onMediaPlayerStateChange(newMediaModel: MediaModel) {
        val playerState = newMediaModel.playerState
        SPlog.d("Player", "onMediaPlayerStateChange" + playerState.name)

        when (classId) {
            0 -> {
                if (playerState == PlayerState.END) {
                    (fragment as MobileBasePlayerFragment<*>).updatePlayingPositionEvent()
                }
            }
            else -> {
                fragment as MobileBasePipPlayerFragment
                when (playerState) {
                    // After END the progress is hidden and the controls are shown, so they stay in
                    // view once playback has ended.
                    PlayerState.END -> {
                        val duration = fragment.mediaControlDrawer?.mediaDataHolder?.getCurrentMediaCondition()?.duration
                        fragment.progress?.visibility = View.GONE
                        fragment.mediaControlDrawer?.changeMediaState(MobileMediaControlDrawer.MediaControlsState.ENDED, newMediaModel.tracksMap)
                        fragment.mediaControlDrawer?.showMediaControl()
                    }

                    // IDLE only changes the drawer state and hides the progress; the shutter keeps
                    // its current visibility.
                    PlayerState.IDLE -> {
                        fragment.mediaControlDrawer?.changeMediaState(MobileMediaControlDrawer.MediaControlsState.IDLE, newMediaModel.tracksMap)
                        fragment.progress?.visibility = View.GONE
                    }

                    // STOPPED hides both the shutter and the progress while the drawer shows the
                    // stopped state.
                    PlayerState.STOPPED -> {
                        fragment.shutter?.visibility = View.GONE
                        val currentPosition = fragment.mediaControlDrawer?.mediaDataHolder?.getCurrentMediaCondition()?.currentPosition
                        val duration = fragment.mediaControlDrawer?.mediaDataHolder?.getCurrentMediaCondition()?.duration
                        fragment.mediaControlDrawer?.changeMediaState(
                            MobileMediaControlDrawer.MediaControlsState.STOPPED,
                            newMediaModel.tracksMap
                        )
                        fragment.progress?.visibility = View.GONE

                    }

                    // ERROR shows the shutter with the player's message, or the default shutter
                    // text when there is none. It then opens the controls and writes the same text
                    // to the QA log in red.
                    PlayerState.ERROR -> {
                        fragment.shutter?.visibility = View.VISIBLE
                        fragment.mediaControlDrawer?.changeMediaState(MobileMediaControlDrawer.MediaControlsState.ERROR, newMediaModel.tracksMap)
                        fragment.progress?.visibility = View.GONE
                        fragment.shutter?.text =
                            newMediaModel.errorMessage ?: fragment.getString(R.string.default_video_shutter)

                        fragment.mediaControlDrawer?.showMediaControl()
                        fragment.mediaControlDrawer?.qaLogText(newMediaModel.errorMessage ?: fragment.getString(R.string.default_video_shutter), Color.RED)
                    }

                    // BUFFERING shows the drawer's preparing state with the progress visible.
                    // PLAYING hides the progress again.
                    PlayerState.BUFFERING -> {
                        fragment.mediaControlDrawer?.changeMediaState(MobileMediaControlDrawer.MediaControlsState.PREPARING, newMediaModel.tracksMap)
                        fragment.progress?.visibility = View.VISIBLE
                    }
                    PlayerState.PLAYING -> {
                        fragment.mediaControlDrawer?.changeMediaState(MobileMediaControlDrawer.MediaControlsState.PLAYING, newMediaModel.tracksMap)
                        fragment.shutter?.visibility = View.GONE
                        fragment.progress?.visibility = View.GONE
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Only the PiP drawer collects discovered devices; the base branch only logs the device name.
     */
    override fun onDeviceReceived(deviceInfo: DeviceInfo) {
        when (classId) {
            0 -> {
                SPlog.d("_Udp_device", deviceInfo.deviceName)
                fragment as MobileBasePlayerFragment<*>
            }
            else -> {
                SPlog.d("_Udp_device", deviceInfo.deviceName)
                fragment as MobileBasePipPlayerFragment
                fragment.mediaControlDrawer?.addDevice(deviceInfo)
            }
        }
    }

    /**
     * The whole-list callback is ignored, so devices reach the drawer one at a time through
     * onDeviceReceived.
     */
    override fun onDeviceListRecive(deviceList: List<DeviceInfo>) {
    }

    /**
     * Both branches switch the controller's debug views on or off from the flag.
     */
    override fun qaShowDebugViews(isShow: Boolean) {
        when (classId) {
            0 -> {
                fragment as MobileBasePlayerFragment<*>
                if (isShow) {
                    fragment.mediaFragment?.getController()?.showDebugViews()
                } else {
                    fragment.mediaFragment?.getController()?.hideDebugViews()
                }
            }
            else -> {
                fragment as MobileBasePipPlayerFragment
                if (isShow) {
                    fragment.mediaFragment?.getController()?.showDebugViews()
                } else {
                    fragment.mediaFragment?.getController()?.hideDebugViews()
                }
            }
        }
    }
}
