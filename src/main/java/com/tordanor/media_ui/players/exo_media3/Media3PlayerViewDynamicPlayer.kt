/*
 * Shows a wrapped player in a control-free view that keeps the screen on and, when diagnostics are
 * enabled, overlays a debug text view and a log view. runCollecting gives the view its player and,
 * only while attached, restarts coroutines on the shared scope. Those coroutines toggle the
 * window's secure flag for DRM content, forward debug events and refresh the debug overlay.
 * Attaching starts a collector that clears the player whenever background events arrive, and
 * detaching cancels every child of the scope. Layout changes report the view size in dp to
 * UrlUtils.
 */
package com.tordanor.media_ui.players.exo_media3

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.SurfaceView
import android.view.WindowManager
import android.widget.TextView

import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.util.DebugTextViewHelper
import androidx.media3.ui.PlayerView

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.tv_core.UrlUtils
import com.tordanor.android.base_core.qa.QAUtils
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.AppProcessLifecycleTracker
import com.tordanor.android.base_ui.compose.common.getActivity
import com.tordanor.android.base_ui.qa.QALogView

import kotlin.math.roundToInt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@SuppressLint("ViewConstructor")
class Media3PlayerViewDynamicPlayer(context: Context, val scope: CoroutineScope) : PlayerView(context) {
    /**
     * When non-null on attach, runCollecting is called with it, so collection resumes after a
     * detach and reattach.
     */
    var playerMedia3: ExoPlayerMedia3? = null

    var debugTextView: TextView? = null
    var debugHelper: DebugTextViewHelper? = null
    var qaLogView: QALogView? = null
    /**
     * Tracked apart from the other children so runCollecting can cancel everything except this
     * job.
     */
    var appBackgroundJob: Job? = null

    init {
        hideController()
        useController = false
        controllerAutoShow = false
        setKeepScreenOn(true)
        setKeepContentOnPlayerReset(false)

        // The text view sits at the bottom right; the log view's height is set later in onMeasure.
        if (AppConfigProvider.config.isDiagnosticOnScreenEnabled) {
            debugTextView = TextView(context)
            debugTextView?.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            val params: LayoutParams = debugTextView?.layoutParams as LayoutParams
            params.gravity = Gravity.RIGHT or Gravity.BOTTOM
            debugTextView?.setBackgroundColor(Color.argb(150, 0, 0, 0))
            addView(debugTextView)

            qaLogView = QALogView(context)
            qaLogView?.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            qaLogView?.setBackgroundColor(Color.argb(150, 0, 0, 0))
            val logViewParams: LayoutParams = qaLogView?.layoutParams as LayoutParams
            logViewParams.gravity = Gravity.LEFT or Gravity.TOP
            addView(qaLogView)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Launching only when no job is active keeps repeated attaches from stacking collectors;
        // each background event unbinds the player from the view.
        if (appBackgroundJob?.isActive != true) {
            appBackgroundJob = scope.launch { AppProcessLifecycleTracker.backgroundEvents.collect { player = null } }
        }
        playerMedia3?.let { runCollecting(it) }
    }

    fun onDetach() {
        debugHelper?.stop()
        debugHelper = null
        player = null
        // This cancels every child of the scope, appBackgroundJob included, while the scope itself
        // can still launch later.
        scope.coroutineContext.cancelChildren()
    }

    override fun onDetachedFromWindow() {
        onDetach()
        // Nulling the job lets the next attach launch a fresh collector.
        appBackgroundJob?.cancel()
        appBackgroundJob = null
        super.onDetachedFromWindow()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val playerWidth = right - left
        val playerHeight = bottom - top
        // Width and height are converted from px to dp, e.g. 1920 px at density 2.0 gives 960.
        if (changed) {
            val screenDensity = context.resources.displayMetrics.density
            UrlUtils.setPlayerSize((playerWidth / screenDensity).roundToInt(), (playerHeight / screenDensity).roundToInt())
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (AppConfigProvider.config.isDiagnosticOnScreenEnabled) {
            // The TV box gets half the measured height and other devices three quarters, e.g. 1080
            // gives 540 or 810.
            val height = MeasureSpec.getSize(heightMeasureSpec)
            val params = qaLogView?.layoutParams
            if (AppConfigProvider.config.isTvBox) {
                params?.height = height / 2
            } else {
                params?.height = (height * 0.75f).roundToInt()
            }
            qaLogView?.setLayoutParams(params)
        }
    }

    fun runCollecting(playerMedia: ExoPlayerMedia3) {
        // The player is bound even while detached, but collectors start only when attached.
        player = playerMedia.exo2PlayerFlow.value
        if (isAttachedToWindow) {
            // Cancels collectors left by an earlier call, so each call leaves one set running
            // alongside appBackgroundJob.
            scope.coroutineContext[Job]?.children?.filter { it != appBackgroundJob }?.forEach { it.cancel() }
            if (!AppConfigProvider.config.isScreenProtectionEnabled) {
                scope.launch {
                    playerMedia.playerStateProvider.playerStateFlow.collectLatest {
                        val state = it.playerState
                        val item = it.playerItem
                        // In IDLE the flag keeps whatever value it last had.
                        if (!(state is PlayerModel.PlayerState.IDLE)) {
                            // DRM content on a non-secure decoder: block screenshots of the window
                            if (item?.mediaUrl?.drm != null && item.videoDecoderName?.endsWith(".secure") != true) {
                                // The change is posted with runOnUiThread because this launch
                                // doesn't choose Dispatchers.Main.
                                context.getActivity()?.runOnUiThread { context.getActivity()?.window?.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE) }
                            } else {
                                context.getActivity()?.runOnUiThread { context.getActivity()?.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE) }
                            }
                        }
                    }
                }
            }

            // This also runs with only a remote log URL, where qaLogView is null and the safe call
            // skips addLog.
            if (AppConfigProvider.config.isDiagnosticOnScreenEnabled || AppConfigProvider.config.diagnosticRemoteLogsUrl != null) {
                scope.launch(Dispatchers.Main) {
                    playerMedia.debugEventProvider.debugEventFlow.collectLatest {
                        QAUtils.sendLogsToServer(it.message)
                        qaLogView?.addLog(it.color, it.message)
                    }
                }

                scope.launch(Dispatchers.Main) {
                    playerMedia.playerStateProvider.playerStateFlow.collectLatest {
                        SPlog.d("FPS", " debugHelper it ")
                        val exoPlayer = playerMedia.exo2PlayerFlow.value
                        val textView = debugTextView
                        if (textView != null) {
                            SPlog.d("FPS", " debugHelper?.start $exoPlayer ")
                            debugHelper?.stop()
                            // The old helper is stopped before each new state's helper starts, so
                            // one helper drives the text view; the cast needs the flow's value to
                            // be an ExoPlayer.
                            debugHelper = DebugTextViewHelper(exoPlayer as ExoPlayer, textView)
                            debugHelper?.start()
                        }
                    }
                }
            }

            // Here the secure setting goes on the video surface, and the cast needs that surface
            // to be a SurfaceView.
            if (AppConfigProvider.config.isScreenProtectionEnabled) {
                (videoSurfaceView as SurfaceView).setSecure(true)
            }
        }
    }
}
