/*
 * Base for mobile player screens that host a StbMediaFragment child, looked up by tag, and wire it
 * to MediaDataHolderListener instances with classId 0. The lifecycle overrides are final.
 * onViewCreated attaches the listeners and the PiP broadcast receiver. onStop stops the player
 * unless background play is on and sets onStopped. onResume, seeing that flag, prepares a paused
 * start and requests the URL again when there is no cast session. The PiP receiver turns remote
 * control broadcasts into previous, play/pause and next calls and tracks isPlaying locally.
 * Subclasses supply playerType, the logo lookup and the media views.
 */
package com.tordanor.media_ui.presentation.mobile

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View

import coil.util._Logs

import com.net11tvplayer.android.R
import com.tordanor.android.ApplicationTordanor
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.qa.QAUtils
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.PiPModeController
import com.tordanor.android.base_ui.di.AppTordanor
import com.tordanor.android.base_ui.media.MobileMediaControlDrawer
import com.tordanor.android.base_ui.mobile.base_controls.MobileBaseMvvmFragment
import com.tordanor.android.base_ui.mobile.base_controls.MobileBaseViewModel
import com.tordanor.android.ui_mobile.MobilePipActivity
import com.tordanor.media_ui.presentation.FeatureDataProvider
import com.tordanor.media_ui.presentation.PlayerType
import com.tordanor.media_ui.presentation.stb.StbMediaFragment

abstract class MobileBasePlayerFragment<T : MobileBaseViewModel> : MobileBaseMvvmFragment<T>(),
    FeatureDataProvider, MobileMediaEventProvider {

    var mediaFragment: StbMediaFragment? = null
    /**
     * The four listeners are separate instances, but each holds only this fragment and classId 0,
     * so they behave alike.
     */
    private val mediaDataHolder = MediaDataHolderListener(this, 0)
    private val controlEventListener = MediaDataHolderListener(this, 0)
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Only the PiP controls action is handled; other actions and unlisted control types
            // are ignored.
            if (intent != null && intent.action == "ACTION_PIP_CONTROLS") {
                isLive = AppConfigProvider.config.getIsPipInLiveMode()
                val controlType: Int = intent.getIntExtra("control_type", 0)
                when (controlType) {
                    // Previous and next set isPlaying to true before moving, so the next toggle
                    // pauses.
                    2 -> {
                        isPlaying = true
                        controlEventListener.onPrevious()
                    }
                    4, 6 -> {
                        // Toggles the current play state and sends the new value.
                        isPlaying = !isPlaying
                        controlEventListener.onPlayPause(isPlaying)
                    }
                    8 -> {
                        isPlaying = true
                        controlEventListener.onNext()
                    }
                }
            }
        }
    }

    private val mediaPlayerControlsListener = MediaDataHolderListener(this, 0)
    private val mediaPlayerStateListener = MediaDataHolderListener(this, 0)

    /**
     * This flag holds the local view of the play state and is what the play/pause broadcast
     * toggles. updatePipControls resets it to true.
     */
    private var isPlaying = true
    private var isLive = false

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getString(R.string.tv_show_player_trailer_note)

        // mediaFragment is null when no child has that tag, and every later call through it then
        // does nothing.
        mediaFragment = childFragmentManager.findFragmentByTag("MEDIA_STB") as? StbMediaFragment

        mediaFragment?.mediaPlayerStateStateListener = mediaPlayerStateListener
        mediaFragment?.mediaPlayerControlsListener = mediaPlayerControlsListener

        // Unless background play is enabled, the player is stopped as soon as the view is created.
        if (!AppConfigProvider.config.isPlayingInBgModeOn) {
            mediaFragment?.getController()?.systemStop(false)
        }
        // Clearing the flag keeps a freshly created view from reloading in its first onResume.
        onStopped = false


        provideMediaViews(view)
        // This base class binds no controls view, so the drawer cannot be created here
        val mediaControlsView: View? = null
        if (mediaControlsView != null) {
            MobileMediaControlDrawer(
                mediaControlsView,
                mediaDataHolder,
                mediaFragment?.provideViewModel()?.mediaPresenter?.mediaDomain?.repository?.dataSource?.getDiagnosticShowPlayerDebugViews() ?: false
            ) { _, _ ->
            }
        }

        (activity as? PiPModeController)?.registerPiPBroadcastReceiver(broadcastReceiver)
    }

    final override fun onSaveInstanceState(outState: Bundle) {
        // Always stores true, whatever the current screen mode is.
        outState.putBoolean("KEY_SAVE_INSTANCE_IS_VIDEO_FULL_SCREEN", true)
        super.onSaveInstanceState(outState)
    }

    final override fun onResume() {
        super.onResume()

        if (AppConfigProvider.config.isPipActivityRunning) {
            updatePipControls()
        }

        // The reload runs only after an onStop. TV is left as it is, while other types are set to
        // start paused.
        if (onStopped) {
            when (playerType) {
                PlayerType.TV -> {
                }
                else -> {
                    mediaFragment?.getController()?.setStartPausedMode()
                }
            }

            // The URL is requested again only when no cast session is active and an item is
            // selected, so an active cast keeps its stream.
            if (_Logs.getCurrentCastSession(context, ((context?.applicationContext as AppTordanor) as ApplicationTordanor).systemProvider) == null
                && isSelectItemExist()
            ) {
                requestUrl()
            }
            onStopped = false
        }

        if (mediaFragment?.provideViewModel()?.mediaPresenter?.mediaDomain?.isMute == true) {
        }
    }

    /**
     * Pushes new PiP params with isPlaying reset to true and the configured live flag. This needs
     * API 26; on older versions a non-fatal throwable is reported instead.
     */
    private fun updatePipControls() {
        isPlaying = true
        isLive = AppConfigProvider.config.getIsPipInLiveMode()

        val pipController = activity as? PiPModeController
        if (pipController != null) {
            // A PiPModeController that is not a MobilePipActivity makes this cast throw.
            val pipActivity = pipController as MobilePipActivity
            if (Build.VERSION.SDK_INT >= 26) {
                pipActivity.setPictureInPictureParams(pipActivity.updatePictureInPictureParams(isPlaying, isLive))
            } else {
                QAUtils.CrashLoggerUtils.sendNonFatalThrowable(Throwable("pip not supported"))
            }
        }
    }


    final override fun onPause() {
        super.onPause()
    }

    private var onStopped = false
    final override fun onStop() {
        super.onStop()
        SPlog.d("PlayerStop", "onStop")

        // Uses the same background-play rule as onViewCreated. The flag set afterwards is what
        // makes onResume reload.
        if (!AppConfigProvider.config.isPlayingInBgModeOn) {
            mediaFragment?.getController()?.systemStop(false)
        }

        onStopped = true
    }

    final override fun onDestroyView() {
        // Unregisters the receiver registered in onViewCreated. It must run before super so that
        // the activity is still attached.
        val pipController = activity as? PiPModeController
        if (pipController != null) {
            (pipController as MobilePipActivity).unregisterPiPBroadcastReceiver(broadcastReceiver)
        }
        super.onDestroyView()
    }

    /**
     * Selects the stream type and the resume behaviour in onResume.
     */
    abstract val playerType: PlayerType
    abstract fun getSelectItemLogoUrl()
    abstract fun provideMediaViews(view: View)

}
