/*
 * Shows a text overlay built from a message plus optional MAC and serial lines, inside a
 * ConstraintLayout that clips to its outline. Each constructor posts setUpTextView. That call
 * creates a centred TextView child, stores it in fpTextView, and gives this view end and bottom
 * margins of 8% of the window size. The private setters then style that child: its text, colour,
 * pixel size, typeface, and the whole view's alpha. Each setter skips the TextView while
 * fpTextView is still null. The context must be an Activity and the parent a FrameLayout, because
 * setup and sizing cast to both.
 */
package com.tordanor.android.base_ui.stb.custom_views

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat

import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.FingerPrintCommonEngine
import com.tordanor.android.base_ui.compose.common.localizator

import java.util.LinkedHashSet

class FingerPrintLightView : ConstraintLayout {

    /**
     * Null until the posted setUpTextView runs.
     */
    var fpTextView: TextView? = null
    /**
     * When true, setText adds the serial line and keeps the view shown even if the message is
     * blank.
     */
    var displaySerial: Boolean = false
    var displayMac: Boolean = false
    /**
     * Last colour passed to setTextColor, so an unchanged colour is not applied again.
     */
    var fpTextColor: Int = 0

    /**
     * Font keys that setFont compares against; any other key falls back to IBM Plex Sans regular.
     */
    val plexSansName = "IBM_PLEX_SANS"
    val plexSansCondensedName = "IBM_PLEX_SANS_CONDENSED"
    val interName = "INTER"
    val productSansName = "PRODUCT_SANS"
    val montserratName = "MONTSERRAT"
    val workSansName = "WORK_SANS"

    private var fpMessageId = ""

    constructor(context: Context) : super(context) {
        clipToOutline = true

        // Deferred so that setUpTextView reads this view's layout params after the parent has
        // assigned them.
        post {
            setUpTextView(this)
        }
        val mSearchTasks = LinkedHashSet<Int>()
    }

    constructor(context: Context, attr: AttributeSet?) : super(context, attr) {
        clipToOutline = true

        post {
            setUpTextView(this)
        }
        val mSearchTasks = LinkedHashSet<Int>()
    }

    constructor(context: Context, attr: AttributeSet?, style: Int) : super(
        context,
        attr,
        style
    ) {
        clipToOutline = true

        post {
            setUpTextView(this)
        }
        val mSearchTasks = LinkedHashSet<Int>()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    fun setFingerData(fingerPrintCommonEngine: FingerPrintCommonEngine) {

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    fun getFpMessageId(): String {
        return fpMessageId
    }

    private fun setFpMessageId(fpMessageId: String) {
        this.fpMessageId = fpMessageId
    }

    private fun setDisplayDeviceId(boolean: Boolean?) {
        if (boolean != null) {
            displaySerial = boolean
        }
    }

    private fun setDisplayMac(boolean: Boolean?) {
        if (boolean != null) {
            displayMac = boolean
        }
    }

    /**
     * Newlines in the message become spaces. The view goes GONE only when the message is blank and
     * neither the MAC nor the serial flag is set. Otherwise the text is built in a fixed order:
     * the MAC text, then the serial text, then a newline, then the message text. For example, with
     * the MAC flag on and message "abc", the result is the MAC text, "\n", then finger_print_text
     * formatted with "abc".
     */
    private fun setText(string: String?) {
        var string = string
        if (string != null) {
            string = string.replace("\n", " ")
        }
        if ((string == null || string.isBlank()) && !displayMac && !displaySerial) {
            setVisibility(View.GONE)
            return
        }
        val configProvider = AppConfigProvider

        val macAddress = configProvider.config.macAddress
        val serialNumber = configProvider.config.serial

        var messageWithMac = ""

        if (displayMac) {
            messageWithMac += localizator(resources, R.string.finger_print_mac_text, macAddress)
        }

        if (displaySerial) {
            messageWithMac += localizator(resources, R.string.finger_print_serial_text, serialNumber)
        }

        // The newline is added only when there is both a prefix and a message, so a single part
        // gets no blank line.
        if (!string.isNullOrEmpty() && messageWithMac.isNotEmpty()) {
            messageWithMac += "\n"
        }

        messageWithMac += localizator(resources, R.string.finger_print_text, string)

        if (fpTextView != null) {
            fpTextView!!.text = messageWithMac
        }
    }

    private fun setTextColor(string: String?) {
        if (string == null || string.isBlank()) {
            return
        }
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        val color = Color.parseColor(string)
        if (color != fpTextColor) {
            if (fpTextView != null) {
                fpTextView!!.setTextColor(color)
            }
            fpTextColor = color
        }
    }

    /**
     * The size is in pixels. When the parent is shorter than the screen, the size shrinks in
     * proportion. For example, 40 px with parent 540 and screen 1080 gives 40 * 540 / 1080 = 20
     * px. If the parent has not been laid out, its height is 0 and so is the size.
     */
    private fun setFontSize(float: Float?) {
        if (float != null) {
            val activity = this.context as Activity
            val screenHeight = getScreenHeight(activity)
            val parent = this.parent as View
            val parentHeight = parent.height

            // Scale the size when the parent does not cover the whole screen height
            if (parentHeight != screenHeight) {
                val scaledSize = float.toFloat() * parentHeight / screenHeight
                if (fpTextView != null) {
                    fpTextView!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize)
                }
            } else {
                if (fpTextView != null) {
                    fpTextView!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, float.toFloat())
                }
            }
        }
    }

    /**
     * A null or unknown name loads IBM Plex Sans regular. The font is loaded even when fpTextView
     * is null and the result is then dropped.
     */
    private fun setFont(string: String?) {
        val tf = when (string) {
            workSansName -> ResourcesCompat.getFont(context, R.font.work_sans)
            productSansName -> ResourcesCompat.getFont(context, R.font.product_sans)
            interName -> ResourcesCompat.getFont(context, R.font.inter)
            montserratName -> ResourcesCompat.getFont(context, R.font.montserrat)
            plexSansCondensedName -> ResourcesCompat.getFont(context, R.font.ibmplexsanscondensed)
            plexSansName -> ResourcesCompat.getFont(context, R.font.ibmplexsans_regular)
            else -> ResourcesCompat.getFont(context, R.font.ibmplexsans_regular)
        }
        if (fpTextView == null) {
            return
        }
        fpTextView!!.typeface = tf
    }

    /**
     * The input is a percentage, so 50 becomes alpha 0.5, and null means fully opaque.
     */
    private fun setupOpacity(number: Int?) {
        val opacity = if (number != null) number.toFloat() / 100 else 1.0f
        if (opacity == alpha) {
            return
        }
        alpha = opacity
    }

    companion object {

        /**
         * The four parent constraints centre the TextView in this layout, and it wraps at five
         * lines.
         */
        fun setUpTextView(view: FingerPrintLightView) {
            val layoutParams =  ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val fpTextView = TextView(view.context)
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            fpTextView.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY)
            fpTextView.setLayoutParams(layoutParams)
            view.addView(fpTextView)
            view.fpTextView = fpTextView
            fpTextView.setMaxLines(5)

            val activity = view.getContext() as Activity

            // On API 30 and later, the width is the window bounds minus the left and right
            // system-bar insets. Older versions use the default display's widthPixels.
            val width = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val windowMetrics = activity.windowManager.currentWindowMetrics

                val insets = windowMetrics.windowInsets
                    .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())

                val insetsWidth = insets.right + insets.left

                windowMetrics.bounds.width() - insetsWidth
            } else {
                val displayMetrics = DisplayMetrics()
                activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
                displayMetrics.widthPixels
            }

            // Margins are 8% of each size, truncated. For example, width 1920 gives 153 and height
            // 1080 gives 86. They are set only on the end and bottom, which pulls the view in from
            // the bottom-right corner.
            val marginWidth = (width * 0.08).toInt()
            val height = getScreenHeight(view.getContext() as Activity)
            val marginHeight = (height * 0.08).toInt()
            // Throws ClassCastException unless the parent gave FrameLayout params.
            val layoutParams2 = view.getLayoutParams() as FrameLayout.LayoutParams
            layoutParams2.setMargins(0, 0, marginWidth, marginHeight)
        }

        @JvmStatic
        fun getScreenHeight(activity: Activity): Int {
            // Insets are taken ignoring visibility, so the system-bar heights are subtracted even
            // while the bars are hidden. Before API 30, the default display's heightPixels is used
            // instead.
            val height =  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val windowMetrics = activity.windowManager.currentWindowMetrics

                val insets = windowMetrics.windowInsets
                    .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())

                val insetsHeight = insets.top + insets.bottom

                windowMetrics.bounds.height() - insetsHeight
            } else {
                val displayMetrics = DisplayMetrics()
                activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
                displayMetrics.heightPixels
            }

            return height
        }
    }
}
