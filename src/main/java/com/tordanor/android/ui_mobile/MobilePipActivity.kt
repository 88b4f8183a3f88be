/*
 * Hosts the picture-in-picture player as its own activity and mirrors its PiP state into the
 * main-frame use case, which it reaches through the injected view model's presenter. onCreate
 * injects dependencies, applies the theme, works out live mode from the launch extra and places
 * MobilePipFragment in the container. startPiPMode enters PiP with remote actions whose broadcasts
 * reach the receiver registered through registerPiPBroadcastReceiver. The activity closes through
 * leavePipActivity on back, on a local BG_SHOW_BROADCAST, or when a PiP change arrives while it is
 * stopped.
 */
package com.tordanor.android.ui_mobile

import android.app.PendingIntent
import android.app.PictureInPictureParams
import android.app.RemoteAction
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Bundle
import android.util.Rational
import android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
import android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE

import androidx.annotation.RequiresApi
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.AppTheme
import com.tordanor.android.base_core.domain.MediaConfigProvider
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.qa.QAUtils
import com.tordanor.android.base_ui.FullScreenSetter
import com.tordanor.android.base_ui.PiPModeController
import com.tordanor.android.base_ui.common.OutSideEventManager
import com.tordanor.android.base_ui.di.AppTordanor
import com.tordanor.android.base_ui.main_frame.MainFramePresenterImpl
import com.tordanor.android.base_ui.mobile.MobileRouter
import com.tordanor.android.ui_mobile.base_controls.MobileBaseActivity
import com.tordanor.android.ui_mobile.di.pip.MobilePipSubComponent
import com.tordanor.android.ui_mobile.pip.MobilePipFragment
import com.tordanor.android.ui_mobile.pip.PipMainViewModel

import javax.inject.Inject

class MobilePipActivity : MobileBaseActivity(), PiPModeController, FullScreenSetter, MobileRouter {
    /**
     * leavePipActivity notifies this before the screen closes, and skips that step when it is
     * null.
     */
    var outSideEventManager: OutSideEventManager? = null
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Assigned in onCreate. Every later method casts its presenter to MainFramePresenterImpl,
     * which throws if the view model is still unset or the presenter is another implementation.
     */
    lateinit var mobileActivityViewModel: PipMainViewModel

    /**
     * Lazy, so the instance registered in onResume is the same one unregistered in onDestroy.
     */
    private val pipBroadcastReceiver: BroadcastReceiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                leavePipActivity()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        MediaConfigProvider.getConfig().setIsPlayerScreen(true)

        // A null at any step of the safe-call chain, or an application context that is not
        // AppTordanor, reaches the non-null cast and throws.
        val mobilePipSubComponent = (applicationContext as? AppTordanor)?.getSubComponents()?.providePipComponent()
            ?.provideMobileComponent() as MobilePipSubComponent
        // Fills viewModelFactory, a lateinit field that the ViewModelProvider call below reads.
        mobilePipSubComponent.inject(this)

        val chosenTheme = AppConfigProvider.getConfig().selectedAppTheme
        // The theme is set before setContentView so the inflated layout picks up its attributes,
        // and unknown themes fall back to the light default.
        when (chosenTheme) {
            AppTheme.MOBILE_LIGHT_DEFAULT_THEME -> setTheme(R.style.MobileLightDefaultTheme)
            AppTheme.MOBILE_DARK_DEFAULT_THEME -> setTheme(R.style.MobileDarkDefaultTheme)
            AppTheme.MOBILE_GRAY_MINT_THEME -> setTheme(R.style.MobileGrayMintTheme)
            AppTheme.MOBILE_RED_SPARK_THEME -> setTheme(R.style.MobileRedSparkTheme)
            else -> setTheme(R.style.MobileLightDefaultTheme)
        }
        setContentView(R.layout.activity_pip)

        mobileActivityViewModel = ViewModelProvider(this, viewModelFactory).get(PipMainViewModel::class.java)

        (mobileActivityViewModel.mainFramePresenter as MainFramePresenterImpl).mainFrameUseCase.setPipActivityIsRunning(true)

        // The typed getSerializableExtra overload exists only from Android 13. Older releases use
        // the untyped call with a safe cast, so a missing or wrongly typed extra gives null.
        val isLiveMode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.intent.getSerializableExtra("PIP_ACTIVITY_EXTRAS", MediaStatisticsType::class.java)
        } else {
            this.intent.getSerializableExtra("PIP_ACTIVITY_EXTRAS") as? MediaStatisticsType
        }
        // Live mode means TV or LIVE_EVENT. Any other type, or a null extra, gives false.
        val isLiveModeBoolean = isLiveMode == MediaStatisticsType.TV || isLiveMode == MediaStatisticsType.LIVE_EVENT
        (mobileActivityViewModel.mainFramePresenter as MainFramePresenterImpl).mainFrameUseCase.setIsPipInLiveMode(isLiveModeBoolean)
        intent.putExtra("PIP_DATA_OBJECT", isLiveMode)

        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.nav_host_fragment_pip, MobilePipFragment())
        transaction.commit()
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        (mobileActivityViewModel.mainFramePresenter as MainFramePresenterImpl).mainFrameUseCase.setPipActivityIsRunning(true)
        // A lifecycle state of CREATED means the activity has been stopped, and a PiP change that
        // arrives then closes the screen.
        if (this.lifecycle.currentState == Lifecycle.State.CREATED) {
            leavePipActivity()
        }
        // Inside the PiP window the orientation is sensor portrait and the use case is told the
        // player is outside. Leaving PiP brings back sensor landscape and clears that flag.
        if (isInPictureInPictureMode) {
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            (mobileActivityViewModel.mainFramePresenter as MainFramePresenterImpl).mainFrameUseCase.setOutsidePip(true)
        } else {
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            (mobileActivityViewModel.mainFramePresenter as MainFramePresenterImpl).mainFrameUseCase.setOutsidePip(false)
        }
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pipBroadcastReceiver)
        super.onDestroy()
    }

    override fun onResume() {
        // Registered on every resume but unregistered only in onDestroy. A BG_SHOW_BROADCAST among
        // the app's local broadcasts closes the screen.
        LocalBroadcastManager.getInstance(this).registerReceiver(pipBroadcastReceiver, IntentFilter("BG_SHOW_BROADCAST"))
        (mobileActivityViewModel.mainFramePresenter as MainFramePresenterImpl).mainFrameUseCase.setPipActivityIsRunning(true)
        super.onResume()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        leavePipActivity()
    }

    /**
     * Notifies the outside manager, clears the running and outside-PiP flags in the use case, then
     * finishes the activity and removes its task from recents.
     */
    fun leavePipActivity() {
        outSideEventManager?.onLeaveFragment()
        (mobileActivityViewModel.mainFramePresenter as MainFramePresenterImpl).mainFrameUseCase.setPipActivityIsRunning(false)
        (mobileActivityViewModel.mainFramePresenter as MainFramePresenterImpl).mainFrameUseCase.setOutsidePip(false)
        this.finishAndRemoveTask()
        if (!this.isFinishing) {
            finishAndRemoveTask()
        }
    }

    /**
     * Listens app-wide for ACTION_PIP_CONTROLS, the action the remote actions broadcast, and is
     * registered as not exported. Below Android O a non-fatal is logged instead.
     */
    override fun registerPiPBroadcastReceiver(receiver: BroadcastReceiver) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            applicationContext.registerReceiver(
                receiver,
                IntentFilter("ACTION_PIP_CONTROLS"),
                Context.RECEIVER_NOT_EXPORTED
            )
        } else {
            QAUtils.CrashLoggerUtils.sendNonFatalThrowable(Throwable("pip not supported"))
        }
    }

    /**
     * Needs the same instance that was passed to registerPiPBroadcastReceiver, because
     * unregistering a receiver that is not registered throws IllegalArgumentException.
     */
    override fun unregisterPiPBroadcastReceiver(receiver: BroadcastReceiver) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            applicationContext.unregisterReceiver(receiver)
        } else {
            QAUtils.CrashLoggerUtils.sendNonFatalThrowable(Throwable("pip not supported"))
        }
    }

    override fun startPiPMode(isPlaying: Boolean, isLive: Boolean) {
        // The outside flag is set before entering PiP, and the immersive flags hide the system
        // bars around the player.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (mobileActivityViewModel.mainFramePresenter as MainFramePresenterImpl).mainFrameUseCase.setOutsidePip(true)
            enterPictureInPictureMode(updatePictureInPictureParams(isPlaying, isLive))
            window.decorView.systemUiVisibility = (SYSTEM_UI_FLAG_LAYOUT_STABLE
                or SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or SYSTEM_UI_FLAG_FULLSCREEN
                or SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        } else {
            QAUtils.CrashLoggerUtils.sendNonFatalThrowable(Throwable("pip not supported"))
        }
    }

    /**
     * Always builds three actions at a 16:9 ratio. Transparent placeholders sit on both sides of
     * the middle action, which is also a placeholder for live content and otherwise shows pause
     * while playing and play while paused. For example, isLive false and isPlaying true gives
     * placeholder, pause (request 3, control_type 4), placeholder.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun updatePictureInPictureParams(isPlaying: Boolean, isLive: Boolean): PictureInPictureParams {
        return PictureInPictureParams.Builder()
            .setActions(
                listOf(
                    createRemoteAction(R.drawable.mobile_ic_transparent_for_pip, 0, 0),
                    if (isLive) {
                        createRemoteAction(R.drawable.mobile_ic_transparent_for_pip, 0, 0)
                    } else {
                        if (isPlaying) {
                            createRemoteAction(R.drawable.ic_redesign_pause_filled, 3, 4)
                        } else {
                            createRemoteAction(R.drawable.ic_redesign_play_filled, 5, 6)
                        }
                    },
                    createRemoteAction(R.drawable.mobile_ic_transparent_for_pip, 0, 0)
                )
            )
            .setAspectRatio(Rational(16, 9))
            .build()
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun createRemoteAction(
        iconResId: Int,
        requestCode: Int,
        cropType: Int
    ): RemoteAction {
        // Title and description are empty, and cropType becomes the control_type extra. The
        // request code keeps the PendingIntents apart, since intents that differ only in extras
        // match. FLAG_UPDATE_CURRENT rewrites the stored extra, so the placeholders that share
        // code 0 all carry control_type 0.
        return RemoteAction(
            Icon.createWithResource(this, iconResId),
            "",
            "",
            PendingIntent.getBroadcast(
                this,
                requestCode,
                Intent("ACTION_PIP_CONTROLS")
                    .putExtra("control_type", cropType),
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
    }
}
