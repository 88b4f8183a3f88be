/*
 * Runs a two-step network check each time this screen becomes shown and reports the results
 * through indicator icons, colours and descriptions. Showing the view or pressing refresh posts
 * startDiagnosticRunnable after one second. That step waits for a ConnectionEngine reachability
 * callback, and on success it posts actionAfterConnectionChecking 100 ms later for the DNS step,
 * whose result goes to resolvePingResult and then finishedDiagnostic. Hiding the view or pressing
 * refresh cancels both pending steps, removes both engine listeners and calls dropStateToBegin.
 * setNetworkCheckingPresenter must supply the engine before the delayed start fires, or the first
 * step reports failure at once.
 */
package com.tordanor.android.base_ui.stb.net_diagnostic

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.main_frame.ConnectionEngine
import com.tordanor.android.base_ui.di.AppTordanor
import com.tordanor.android.base_ui.views_fabric.ViewsFabric

import kotlinx.coroutines.CoroutineScope

class NetworkDiagnosticLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    // The listener is not kept, so no events are reported to it.
    var networkDiagnosticEventListener: NetworkDiagnosticEventListener?
        get() = null
        set(value) {}

    /**
     * Set only by setNetworkCheckingPresenter; while the engine is null, startDiagnosticRunnable
     * shows a connection failure instead of checking.
     */
    private var connectionEngine: ConnectionEngine? = null
    private var scope: CoroutineScope? = null

    /**
     * Milliseconds between becoming shown (or a refresh click) and the start of the first check.
     */
    private val DELAY_BEFORE_DIAGNOSTIC_START = 1000L

    /**
     * Picks which finish layout finishedDiagnostic shows on success: true keeps the refresh
     * button, false shows the continue button.
     */
    var isSettingsMode: Boolean = true

    private val connectionImage: AppCompatImageView?
    private val connectionText: TextView?
    private val connectionDescription: TextView?
    private val pingImage: AppCompatImageView?
    private val pingText: TextView?
    private val pingDescription: TextView?
    private val reasonText: TextView?
    private val successfulText: TextView?
    private val successfulTextForSettingsMode: TextView?
    private val continueBtn: AppCompatButton?
    private val refreshButton: AppCompatButton?

    private val systemProvider: SystemProvider

    /**
     * One animation object serves both indicator images; changeIcon starts it for the progress
     * icon and clears it when a result icon replaces it.
     */
    private val rotateAnimation: RotateAnimation

    /**
     * First step: the internet reachability check.
     */
    private val startDiagnosticRunnable: Runnable

    /**
     * Second step, the DNS check, posted 100 ms after the first step succeeds.
     */
    private val actionAfterConnectionChecking: Runnable

    /**
     * CONNECT_OK gets the check icon; any other result gets the warning icon, warning colour and a
     * visible description, and that visible description later makes finishedDiagnostic keep the
     * failure layout.
     */
    private fun resolvePingResult(result: PingRequestResult) {
        if (result == PingRequestResult.CONNECT_OK) {
            changeIcon(pingImage, R.drawable.stb_ic_check_secondary_text_24dp, false)
        } else {
            changeIcon(pingImage, R.drawable.stb_ic_close_warning_18dp, false)
            pingText?.setTextColor(getColorFromAttr(context, R.attr.tv_theme_warning_text_color))
            pingDescription?.visibility = View.VISIBLE
            if (result == PingRequestResult.PING_FAIL) {
                pingDescription?.setText(R.string.stb_network_diagnostic_ping_description_text)
            } else {
                pingDescription?.setText(R.string.stb_network_diagnostic_request_description_text)
            }
        }
        finishedDiagnostic()
    }

    /**
     * Clearing the animation matters because the drawable is swapped without stopping it, so a
     * result icon would otherwise keep spinning.
     */
    private fun changeIcon(image: AppCompatImageView?, drawable: Int, animate: Boolean) {
        image?.setImageDrawable(ContextCompat.getDrawable(context, drawable))
        if (animate) {
            image?.startAnimation(rotateAnimation)
        } else {
            image?.clearAnimation()
        }
    }

    /**
     * Resets both indicators to the empty oval in secondary colour and hides both descriptions,
     * because finishedDiagnostic reads a visible description as a failure and a stale one would
     * hide a later success.
     */
    private fun dropStateToBegin() {
        changeIcon(connectionImage, R.drawable.oval_shape, false)
        connectionText?.setTextColor(getColorFromAttr(context, R.attr.tv_theme_secondary_text_color))
        connectionDescription?.visibility = View.GONE
        changeIcon(pingImage, R.drawable.oval_shape, false)
        pingText?.setTextColor(getColorFromAttr(context, R.attr.tv_theme_secondary_text_color))
        pingDescription?.visibility = View.GONE
        reasonText?.visibility = View.VISIBLE
        refreshButton?.visibility = View.VISIBLE
        successfulText?.visibility = View.GONE
        successfulTextForSettingsMode?.visibility = View.GONE
        continueBtn?.visibility = View.GONE
    }

    /**
     * Only stores the references; it does not start or restart a check.
     */
    fun setNetworkCheckingPresenter(
        connectionEngine: ConnectionEngine?,
        scope: CoroutineScope,
    ) {
        this.connectionEngine = connectionEngine
        this.scope = scope
    }

    /**
     * Runs at the end of every path; if either description is visible a step failed, so it returns
     * with the layout from dropStateToBegin (refresh shown, continue hidden) and only the reason
     * text removed.
     */
    private fun finishedDiagnostic() {
        refreshButton?.isSelected = true
        reasonText?.visibility = View.GONE
        if (pingDescription?.isVisible == true || connectionDescription?.isVisible == true) {
            return
        }

        // INVISIBLE rather than GONE keeps the unused text and button occupying space. Focus is
        // requested only while this view itself is visible.
        if (isSettingsMode) {
            successfulText?.visibility = View.INVISIBLE
            successfulTextForSettingsMode?.visibility = View.VISIBLE
            refreshButton?.visibility = View.VISIBLE
            continueBtn?.visibility = View.INVISIBLE
            if (isVisible) {
                refreshButton?.requestFocus()
            }
        } else {
            successfulText?.visibility = View.VISIBLE
            successfulTextForSettingsMode?.visibility = View.INVISIBLE
            refreshButton?.visibility = View.INVISIBLE
            continueBtn?.visibility = View.VISIBLE
            if (isVisible) {
                continueBtn?.requestFocus()
            }
        }
    }

    /**
     * Fires when this view or any ancestor changes visibility; isShown checks this view and all its
     * ancestors. Becoming visible starts the check after DELAY_BEFORE_DIAGNOSTIC_START (1000
     * ms). Becoming hidden cancels both pending steps and the engine listeners and resets the
     * indicators, so a later show starts from scratch.
     */
    override fun onVisibilityChanged(changedView: View, changedVisibility: Int) {
        // isShown is true only when this view and every ancestor are visible and attached.
        if (isShown) {
            // Removing first keeps repeated visibility events from queuing two starts.
            removeCallbacks(startDiagnosticRunnable)
            postDelayed(startDiagnosticRunnable, DELAY_BEFORE_DIAGNOSTIC_START)
        } else {
            removeCallbacks(startDiagnosticRunnable)
            removeCallbacks(actionAfterConnectionChecking)
            // Dropping the listeners stops a late engine callback from writing results into the
            // reset view.
            connectionEngine?.removeInternetConnectionStateListener()
            connectionEngine?.removeDnsInternetConnectionStateListener()
            dropStateToBegin()
        }
    }

    // No painting is applied to this layout.
    fun setPainter(painter: ViewsFabric.BaseStbViewPainter) {}

    /**
     * Left moves to the given id, while up and down point back at the refresh button, so vertical
     * focus stays on it; the refresh button must exist in the inflated layout.
     */
    fun setLeftFocus(leftFocusNextId: Int) {
        refreshButton?.nextFocusLeftId = leftFocusNextId
        refreshButton?.nextFocusUpId = refreshButton?.id!!
        refreshButton?.nextFocusDownId = refreshButton?.id!!
    }

    interface NetworkDiagnosticEventListener {
        fun onDiagnosticFinished()
        fun onButtonReloadClick()
        fun onButtonContinueClick()
    }

    init {
        // Inflated with attachToRoot true, so the layout's views become children of this
        // FrameLayout.
        val _view = LayoutInflater.from(context).inflate(R.layout.stb_network_diagnostic, this, true)

        // The application object must be an AppTordanor, or this cast throws.
        val app = context.applicationContext as AppTordanor
        systemProvider = app.systemProvider

        // The serial from the app config wins; systemProvider.serial is used only when that value
        // is null.
        _view.findViewById<TextView>(R.id.stb_network_diagnostic_device_serial).text = systemProvider.deviceSerialFromAppConfig ?: systemProvider.serial
        _view.findViewById<TextView>(R.id.stb_network_diagnostic_device_mac).text = systemProvider.macAddress
        _view.findViewById<TextView>(R.id.stb_network_diagnostic_device_caption).text =
            "${systemProvider.deviceModel} ${systemProvider.manufacturer}"
        connectionImage = _view.findViewById(R.id.stb_network_diagnostic_connection_indicator_image)
        connectionText = _view.findViewById(R.id.stb_network_diagnostic_connection_indicator_text_view)
        connectionDescription = _view.findViewById(R.id.stb_network_diagnostic_connection_indicator_description)
        pingImage = _view.findViewById(R.id.stb_network_diagnostic_ping_indicator_image)
        pingText = _view.findViewById(R.id.stb_network_diagnostic_ping_indicator_text_view)
        pingDescription = _view.findViewById(R.id.stb_network_diagnostic_ping_indicator_description)
        reasonText = _view.findViewById(R.id.stb_network_diagnostic_reason_description)
        successfulText = _view.findViewById(R.id.stb_network_diagnostic_successful_description)
        successfulTextForSettingsMode = _view.findViewById(R.id.stb_network_diagnostic_successful_settings_description)
        continueBtn = _view.findViewById(R.id.stb_settings_network_diagnostic_button_continue)

        // mutate gives this view its own drawable state, so changes to it do not reach other users
        // of the same resource.
        val drawable = ContextCompat.getDrawable(context, R.drawable.ic_icon_computer)
        if (drawable != null) {
            drawable.mutate()
            findViewById<AppCompatImageView>(R.id.stb_network_diagnostic_device_icon).setImageDrawable(drawable)
        }

        refreshButton = _view.findViewById(R.id.stb_settings_network_diagnostic_button_refresh)

        // Same cancel-and-reset as hiding, then a fresh delayed start, so a callback from the
        // interrupted run cannot land in the new one.
        refreshButton?.setOnClickListener {
            removeCallbacks(startDiagnosticRunnable)
            removeCallbacks(actionAfterConnectionChecking)
            connectionEngine?.removeInternetConnectionStateListener()
            connectionEngine?.removeDnsInternetConnectionStateListener()
            dropStateToBegin()
            postDelayed(startDiagnosticRunnable, DELAY_BEFORE_DIAGNOSTIC_START)
        }

        continueBtn?.setOnClickListener {
            // Hiding the whole view triggers onVisibilityChanged, which cancels and resets the
            // check.
            visibility = View.GONE
        }

        // One full turn about the image centre every 1600 ms at constant speed, repeating until
        // cleared.
        rotateAnimation = RotateAnimation(
            0f,
            360f,
            RotateAnimation.RELATIVE_TO_SELF,
            0.5f,
            RotateAnimation.RELATIVE_TO_SELF,
            0.5f,
        ).apply {
            repeatCount = Animation.INFINITE
            duration = 1600L
            interpolator = LinearInterpolator()
            repeatMode = Animation.RESTART
        }

        // The spinner is set first; with no engine it is immediately replaced by the empty oval,
        // and the generic failure text without a host is shown.
        startDiagnosticRunnable = Runnable {
            changeIcon(connectionImage, R.drawable.stb_progress, true)
            if (connectionEngine == null) {
                connectionText?.setTextColor(getColorFromAttr(context, R.attr.tv_attract_focused_color))
                connectionDescription?.setText(R.string.stb_settings_net_diagnostic_connection_failed)
                connectionDescription?.visibility = View.VISIBLE
                changeIcon(connectionImage, R.drawable.oval_shape, false)
                finishedDiagnostic()
                return@Runnable
            }

            // Each branch removes the listener, so a run handles one reachability result. On
            // failure the host is prefixed to the message and the DNS step is skipped; on success
            // the DNS step is posted.
            connectionEngine?.addInternetConnectionStateListener { urlHost, isHostReachable ->
                if (!isHostReachable) {
                    connectionText?.setTextColor(getColorFromAttr(context, R.attr.tv_attract_focused_color))
                    connectionDescription?.text = urlHost + " - " + context.getString(R.string.stb_settings_net_diagnostic_connection_failed)
                    connectionDescription?.visibility = View.VISIBLE
                    connectionEngine?.removeInternetConnectionStateListener()
                    changeIcon(connectionImage, R.drawable.oval_shape, false)
                    finishedDiagnostic()
                } else {
                    // Only the text is set; the description stays GONE from dropStateToBegin, so
                    // finishedDiagnostic does not count it as a failure.
                    connectionDescription?.text = "Connection to $urlHost is established!"
                    connectionEngine?.removeInternetConnectionStateListener()
                    changeIcon(connectionImage, R.drawable.ic_oval_checked_shape, false)
                    connectionText?.setTextColor(getColorFromAttr(context, R.attr.tv_theme_text_color))
                    postDelayed(actionAfterConnectionChecking, 100L)
                }
            }
        }

        actionAfterConnectionChecking = Runnable {
            changeIcon(pingImage, R.drawable.stb_progress, true)

            // The listener removes itself on its first callback; reachable maps to CONNECT_OK and
            // unreachable to PING_FAIL, which shows the ping failure text.
            connectionEngine?.addDnsInternetConnectionStateListener { _, isHostReachable ->
                connectionEngine?.removeDnsInternetConnectionStateListener()
                resolvePingResult(
                    if (isHostReachable) PingRequestResult.CONNECT_OK else PingRequestResult.PING_FAIL,
                )
            }
        }
    }
}
