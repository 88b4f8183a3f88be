/*
 * Shows the player held by exoPlayerMedia3 with the controller turned off, a black shutter overlay
 * and optional on-screen diagnostics. On attach it binds the current player from exo2PlayerFlow
 * and launches coroutines in the injected scope. These coroutines drive shutter visibility,
 * surface security and the diagnostic views from the flows of exoPlayerMedia3. Detach, or an app
 * background event on TV boxes, runs performDetachCleanup, which unbinds the player and cancels
 * the scope's children. Layout reports the view size in dp to UrlUtils, and measure sets the
 * height of the log overlay.
 */
package com.tordanor.media_ui.players.exo_media3

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.util.DebugTextViewHelper
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.tv_core.UrlUtils
import com.tordanor.android.base_core.qa.QAUtils
import com.tordanor.android.base_ui.AppProcessLifecycleTracker
import com.tordanor.android.base_ui.compose.common.getActivity
import com.tordanor.android.base_ui.qa.QALogView
import com.tordanor.android.base_core.qa.SPlog
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@SuppressLint("ViewConstructor")
class Media3PlayerView(
    context: Context,
    private val exoPlayerMedia3: ExoPlayerMedia3,
    private val scope: CoroutineScope,
) : PlayerView(context) {

    /**
     * Null-checked in onAttachedToWindow so that each attach cycle launches at most one background
     * collector; it is reset to null on detach.
     */
    private var appBackgroundJob: Job? = null
    private var debugTextView: TextView? = null
    private var debugHelper: DebugTextViewHelper? = null
    private var qaLogView: QALogView? = null

    /**
     * Full-size black overlay added as a child at construction and starting as GONE. It is added
     * before the init block runs, so the diagnostic views added there draw above it.
     */
    private val shutterCustom = FrameLayout(context).apply {
        layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        setBackgroundColor(Color.BLACK)
        visibility = GONE
        this@Media3PlayerView.addView(this)
    }

    init {
        hideController()
        useController = false
        controllerAutoShow = false
        // TV boxes use FILL, which stretches video to the view and ignores aspect ratio; other
        // devices use FIT, which keeps aspect ratio and letterboxes.
        resizeMode = if (AppConfigProvider.config.isTvBox) {
            AspectRatioFrameLayout.RESIZE_MODE_FILL
        } else {
            AspectRatioFrameLayout.RESIZE_MODE_FIT
        }
        setKeepContentOnPlayerReset(false)
        setShutterBackgroundColor(Color.BLACK)

        // Adds a bottom-right stats text driven by DebugTextViewHelper and a translucent full-size
        // log overlay whose height onMeasure later reduces. The ExoPlayer cast throws if the flow
        // holds another Player type.
        if (AppConfigProvider.config.isDiagnosticOnScreenEnabled) {
            debugTextView = TextView(context).apply {
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                (layoutParams as FrameLayout.LayoutParams).gravity = Gravity.BOTTOM or Gravity.RIGHT
                setBackgroundColor(Color.argb(150, 0, 0, 0))
                // TextView has no addView, so inside apply this call resolves to the player view
                // and makes the text view its child.
                addView(this)
            }
            debugHelper = DebugTextViewHelper(
                exoPlayerMedia3.exo2PlayerFlow.value as ExoPlayer,
                debugTextView!!
            ).apply {
                start()
            }

            qaLogView = QALogView(context)
                .apply {
                    layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    setBackgroundColor(Color.argb(150, 0, 0, 0))
                    (layoutParams as FrameLayout.LayoutParams).gravity = Gravity.TOP or Gravity.LEFT
                    this@Media3PlayerView.addView(this)
                }
        }
    }

    private fun setupShutterVisibility(visible: Boolean) {
        shutterCustom.visibility = if (visible) VISIBLE else GONE
    }

    private fun reattachPlayer() {
        scope.launch {
            exoPlayerMedia3.shutterState.collect {
                setupShutterVisibility(it)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Binds whatever player the flow holds at attach time; only the debug helper below follows
        // later emissions.
        player = exoPlayerMedia3.exo2PlayerFlow.value
        if (appBackgroundJob == null) {
            // On a TV box every background event runs performDetachCleanup, which also cancels
            // this collector, since it is a child of scope.
            appBackgroundJob = scope.launch {
                AppProcessLifecycleTracker.backgroundEvents.collect {
                    if (AppConfigProvider.config.isTvBox) {
                        performDetachCleanup()
                    }
                }
            }
        }

        // Each shutterState emission shows the black overlay when true and hides it when false.
        scope.launch {
            exoPlayerMedia3.shutterState
                .collect {
                    setupShutterVisibility(it)
                }
        }

        // With screen protection on, the surface is made secure on every attach; this cast throws
        // if the surface is not a SurfaceView.
        if (AppConfigProvider.config.isScreenProtectionEnabled) {
            (videoSurfaceView as SurfaceView).setSecure(true)
        }

        if (AppConfigProvider.config.isScreenProtectionEnabled.not()) {
            scope.launch {
                exoPlayerMedia3.playerStateProvider.playerStateFlow.collectLatest {
                    val state = it.playerState
                    val playerItem = it.playerItem
                    // Idle states leave the flag unchanged. A DRM item whose decoder name lacks
                    // the ".secure" suffix gets setSecure(true), while clear items or ".secure"
                    // decoders get false. The change is posted to the activity's UI thread, and
                    // nothing happens without an activity.
                    if (state != PlayerModel.PlayerState.IDLE) {
                        // DRM content without a secure decoder gets a secure surface
                        if (playerItem?.mediaUrl?.drm != null
                            && playerItem.videoDecoderName?.endsWith(".secure") != true
                        ) {
                            context.getActivity()?.runOnUiThread {
                                (videoSurfaceView as? SurfaceView)?.setSecure(true)
                            }
                        } else {
                            context.getActivity()?.runOnUiThread {
                                (videoSurfaceView as? SurfaceView)?.setSecure(false)
                            }
                        }
                    }
                }
            }
        }

        // This runs when on-screen diagnostics are enabled or a remote log URL is set. With only
        // the URL set, qaLogView and debugTextView are null, so only sendLogsToServer has an
        // effect.
        if (AppConfigProvider.config.isDiagnosticOnScreenEnabled || AppConfigProvider.config.diagnosticRemoteLogsUrl != null) {
            scope.launch(Dispatchers.Main) {
                exoPlayerMedia3.debugEventProvider.debugEventFlow
                    .collectLatest {
                        QAUtils.sendLogsToServer(it.message)
                        qaLogView?.addLog(it.color, it.message)
                    }
            }

            scope.launch(Dispatchers.Main) {
                // On each player state, the helper is stopped and rebuilt for the player the flow
                // currently holds, so the stats follow a replaced ExoPlayer. collectLatest drops
                // an unfinished update when a newer state arrives.
                exoPlayerMedia3.playerStateProvider.playerStateFlow.collectLatest {
                    SPlog.d("FPS", " debugHelper it ")
                    val exoPlayer = exoPlayerMedia3.exo2PlayerFlow.value
                    debugTextView?.let { textView ->
                        SPlog.d("FPS", " debugHelper?.start ${exoPlayer} ")

                        debugHelper?.stop()
                        debugHelper =
                            DebugTextViewHelper(exoPlayer as ExoPlayer, textView).apply {
                                start()
                            }
                    }
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        performDetachCleanup()
        // performDetachCleanup has already cancelled the scope's children; nulling the field lets
        // the next attach launch a new background collector.
        appBackgroundJob?.cancel()
        appBackgroundJob = null
        super.onDetachedFromWindow()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // With density 2.0, a 1920x1080 px layout reports 960x540 dp; with density 1.5, 1000 px is
        // 666.67, which rounds to 667.
        val w = right - left
        val h = bottom - top

        if (changed) {
            // Get the screen density (dpi)
            val displayMetrics: DisplayMetrics = context.resources.displayMetrics

            // Convert the width and height from pixels to dp
            UrlUtils.setPlayerSize((w / displayMetrics.density).roundToInt(), (h / displayMetrics.density).roundToInt())
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // For a height spec of 1080, the log overlay gets 540 px on a TV box and 810 px otherwise;
        // setting the layout params requests another layout.
        if (AppConfigProvider.config.isDiagnosticOnScreenEnabled) {
            val specSize = View.MeasureSpec.getSize(heightMeasureSpec)
            val qaLogViewLP = qaLogView?.layoutParams
            if (AppConfigProvider.config.isTvBox) {
                qaLogViewLP?.height = specSize / 2
            } else {
                qaLogViewLP?.height = (specSize * 0.75f).roundToInt()
            }
            qaLogView?.setLayoutParams(qaLogViewLP)
        }
    }

    /**
     * Public, so callers can tear down without a detach. cancelChildren cancels every child of the
     * injected scope's job, not only the coroutines this view launched, and the shutter and
     * security collectors start again only on the next attach.
     */
    fun performDetachCleanup() {
        debugHelper?.stop()
        player = null
        debugHelper?.stop()
        debugHelper = null
        scope.coroutineContext.cancelChildren()
    }
}
