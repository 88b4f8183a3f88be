/*
 * Renders one text overlay inside a ConstraintLayout and places it by appearance type. It can pin
 * the text to a horizontal and vertical position, move it to a new random position every ten
 * seconds, or scroll it across the bottom of the screen in a loop. Setters control the text, font,
 * size, colors, corner radius and opacity. Size and corner radius are scaled by the ratio of the
 * parent's height to the window height without system bars. setFPType stores the positions,
 * adjusts margins and posts applyAppearance, which either rebuilds constraints through setPosition
 * or starts a chain of animators in setupScrollView. The random timer is cancelled on detach and
 * restarted on attach while randomActive is set.
 */
package com.tordanor.android.base_ui.stb.custom_views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.Insets
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.finger_print.AppearanceType
import com.tordanor.android.base_core.domain.finger_print.HorizontalPosition
import com.tordanor.android.base_core.domain.finger_print.ScrollDirections
import com.tordanor.android.base_core.domain.finger_print.Timing
import com.tordanor.android.base_core.domain.finger_print.VerticalPosition
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.FingerPrintCommonEngine
import com.tordanor.android.base_ui.R.styleable
import java.util.Random
import java.util.Timer
import java.util.TimerTask

class FingerPrintView : ConstraintLayout {

    /**
     * Delay in milliseconds between random repositions, so 10000 means a new position every ten
     * seconds.
     */
    private val RANDOM_DURATION = 10000L
    var fingerPrintId: String? = null
    var fpMessageId: String = ""
    var parentView: ConstraintLayout? = null
    var layout: ConstraintLayout? = null
    private var fpTextView: AppCompatTextView? = null
    private var horizontalPosition: HorizontalPosition? = null
    private var verticalPosition: VerticalPosition? = null
    private var scrollAnimation: ObjectAnimator? = null
    /**
     * Together with displayMac, lets setText keep the overlay visible even when the message is
     * blank.
     */
    private var displaySerial: Boolean = false
    private var displayMac: Boolean = false
    private var randomTimer: Timer? = null
    /**
     * Set by setFPType for RANDOM; onAttachedToWindow reads it to restart random placement,
     * because onDetachedFromWindow cancels the timer.
     */
    private var randomActive: Boolean = false

    /**
     * Keys matched in setFont; any other string falls back to the default regular font.
     */
    private val plexSansName = "IBM_PLEX_SANS"
    private val plexSansCondensedName = "IBM_PLEX_SANS_CONDENSED"
    private val interName = "INTER"
    private val productSansName = "PRODUCT_SANS"
    private val montserratName = "MONTSERRAT"
    private val workSansName = "WORK_SANS"

    var fingerPrintCommonEngine: FingerPrintCommonEngine?
        get() = null
        set(value) {}

    constructor(context: Context) : super(context)

    /**
     * Inflating with attachToRoot set to true returns the root, so layout refers to this view, and
     * the child lookups below search its inflated children.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        val typeArray: TypedArray =
            context.obtainStyledAttributes(attrs, styleable.FingerPrintView)

        // The string at styleable index 1 becomes the initial text, or an empty string when it is
        // absent.
        val textProptMsg = typeArray.getString(1) ?: ""

        val inflater = getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        layout = inflater.inflate(R.layout.finger_print_view, this, true) as ConstraintLayout

        parentView = layout!!.findViewById(R.id.fp_parent_view)
        fpTextView = layout!!.findViewById(R.id.finger_print_text) as AppCompatTextView
        fpTextView!!.text = textProptMsg

        // Must run after fpTextView is assigned, because setFont and setFontSize reach the text
        // view through safe calls and would otherwise do nothing.
        initAttrs(attrs)

        typeArray.recycle()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initAttrs(attrs)
    }

    /**
     * Does nothing when attrs is null; the font and size are read from a second TypedArray that
     * this method recycles itself.
     */
    fun initAttrs(attrs: AttributeSet?) {
        if (attrs != null) {
            val typeArray: TypedArray =
                context.obtainStyledAttributes(attrs, styleable.FingerPrintView)

            val textProptFont = typeArray.getString(5)
            // The fallback comes from getDimension and is therefore already in pixels, which
            // matches the COMPLEX_UNIT_PX unit that setFontSize applies.
            val textProptSize = typeArray.getFloat(
                4,
                resources.getDimension(R.dimen.stb_16px_dp)
            )

            // Exceptions from font loading or sizing are printed rather than thrown, so a bad
            // attribute does not stop the view from being built.
            try {
                if (textProptFont != null) {
                    setFont(textProptFont)
                }

                setFontSize(textProptSize)

                // Posted so the visibility is read after the pending layout pass.
                fpTextView?.post { setFpActive(fpTextView?.visibility == View.VISIBLE) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            typeArray.recycle()
        }
    }

    /**
     * A reattached view resumes random placement; the scroll direction is passed as null because
     * the RANDOM branch never reads it.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (randomActive) {
            fpTextView?.post {
                applyAppearance(AppearanceType.RANDOM, horizontalPosition, null, verticalPosition, this@FingerPrintView)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // A cancelled Timer cannot be scheduled again, which is why applyAppearance creates a new
        // one each round.
        randomTimer?.cancel()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        fpTextView?.post { setFpActive(fpTextView?.visibility == View.VISIBLE) }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
    }

    fun setDuration(duration: Long) {
        fpTextView?.apply {
            visibility = View.VISIBLE
        }
    }

    fun setFingerData(fingerPrintCommonEngine: FingerPrintCommonEngine) {}

    /**
     * Stores both positions first, so applyAppearance and a later reattachment work with the
     * latest values.
     */
    fun setFPType(
        type: AppearanceType?,
        appearancePosition: HorizontalPosition?,
        appearanceVerticalPosition: VerticalPosition?,
        scrollDir: ScrollDirections?
    ) {
        verticalPosition = appearanceVerticalPosition
        horizontalPosition = appearancePosition

        // Margins are only changed when the text view's parameters are ConstraintLayout ones;
        // setMargins takes raw pixels.
        if (fpTextView?.layoutParams is ConstraintLayout.LayoutParams) {
            val params: ViewGroup.MarginLayoutParams =
                fpTextView?.layoutParams as ConstraintLayout.LayoutParams
            when (type) {
                AppearanceType.SCROLL -> {
                    // Scrolling drops the horizontal margins, so the translation is measured from
                    // the parent's left edge; other types get 24 px on every side.
                    params.setMargins(0, 24, 0, 24)
                }

                else -> {
                    params.setMargins(24, 24, 24, 24)
                }
            }

            fpTextView?.layoutParams = params
            fpTextView?.requestLayout()
        }

        // Stops any earlier RANDOM cycle, so it cannot keep moving the view after the type
        // changes.
        randomTimer?.cancel()
        randomActive = type == AppearanceType.RANDOM
        // Posted so the text view has its measured width before setupScrollView uses it.
        fpTextView?.post {
            applyAppearance(type, appearancePosition, scrollDir, appearanceVerticalPosition, this)
        }
    }

    fun setFpActive(active: Boolean) {}

    fun setupFPBlinking(timing: Timing?) {}

    /**
     * Nothing changes unless both positions are non-null, and that includes the stored fields. All
     * four anchors are cleared, then only the needed ones are reconnected. A side pair such as
     * LEFT and RIGHT lets ConstraintLayout center the view between the edges, with a 24 px margin
     * on each. Inside apply, id is the text view's id, and the set is applied to parentView, which
     * must be its parent for the constraints to take effect.
     */
    fun setPosition(position: HorizontalPosition?, vposition: VerticalPosition?) {
        if (position != null && vposition != null) {
            this.horizontalPosition = position
            this.verticalPosition = vposition
            fpTextView?.apply {
                parentView?.let {
                    val set = ConstraintSet()
                    set.clone(it)
                    set.clear(id, ConstraintSet.TOP)
                    set.clear(id, ConstraintSet.LEFT)
                    set.clear(id, ConstraintSet.RIGHT)
                    set.clear(id, ConstraintSet.BOTTOM)

                    // Reads the fields that were just assigned, so these are the method's
                    // arguments; an unmatched value leaves no horizontal constraint.
                    when (this@FingerPrintView.horizontalPosition) {
                        HorizontalPosition.LEFT -> {
                            set.connect(id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, 24)
                        }

                        HorizontalPosition.CENTER -> {
                            set.connect(id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, 24)
                            set.connect(
                                id,
                                ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, 24
                            )
                        }

                        HorizontalPosition.RIGHT -> {
                            set.connect(
                                id,
                                ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, 24
                            )
                        }

                        else -> {}
                    }

                    when (this@FingerPrintView.verticalPosition) {
                        VerticalPosition.UP -> {
                            set.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 24)
                        }

                        VerticalPosition.MIDDLE -> {
                            set.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 24)
                            set.connect(
                                id,
                                ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 24
                            )
                        }

                        VerticalPosition.BOTTOM -> {
                            set.connect(
                                id,
                                ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 24
                            )
                        }

                        else -> {}
                    }
                    // Applying the set replaces the text view's constraints in parentView with the
                    // cloned and edited ones.
                    set.applyTo(it)
                }
            }
        }
    }

    fun setText(message: String?) {
        // Newlines become spaces to keep the overlay on one line, so "A\nB" is shown as "A B".
        val filteredString: String? = message?.replace("\n", " ")

        // A blank message is still shown when the device id or MAC display flag is on; showing is
        // posted so it runs after layout and in call order.
        if (!message.isNullOrBlank() || displayMac || displaySerial) {
            fpTextView?.post {
                fpTextView?.text = filteredString
                fpTextView?.visibility = View.VISIBLE
            }
        } else {
            // Hiding is posted like showing, so it runs after any earlier posted show.
            fpTextView?.post { fpTextView?.visibility = View.GONE }
        }
    }

    /**
     * Uses !!, so it throws when no layout was inflated and fpTextView is null.
     */
    fun getLeftText(): String {
        return fpTextView!!.text.toString()
    }

    fun setLeftText(value: String?) {
        fpTextView!!.text = value
    }

    /**
     * A null or unknown name loads the default regular font; ResourcesCompat.getFont loads the
     * font synchronously from resources.
     */
    fun setFont(fontName: String?) {
        val font: Typeface? = when (fontName) {
            workSansName -> ResourcesCompat.getFont(context, R.font.work_sans)

            productSansName -> ResourcesCompat.getFont(context, R.font.product_sans)

            interName -> ResourcesCompat.getFont(context, R.font.inter)

            montserratName -> ResourcesCompat.getFont(context, R.font.montserrat)

            plexSansCondensedName -> ResourcesCompat.getFont(context, R.font.ibmplexsanscondensed)

            plexSansName -> ResourcesCompat.getFont(context, R.font.ibmplexsans_regular)

            else -> ResourcesCompat.getFont(
                context, R.font.ibmplexsans_regular
            ) // Default font
        }

        fpTextView?.typeface = font
    }

    /**
     * Posted so the parent has a measured height. For example, 32 px with a 540 px parent on a
     * 1080 px window gives 32 * 540 / 1080 = 16 px. The cast requires the context to be an
     * Activity.
     */
    fun setFontSize(fontSize: Float?) {
        fontSize?.let {
            fpTextView?.post {
                val currentScreenHeight: Int = getScreenHeight(context as Activity)
                val parentActualHeight: Int = (fpTextView?.parent as View).height
                val finalFontSize: Float = if (parentActualHeight != currentScreenHeight) {
                    fontSize * parentActualHeight / currentScreenHeight
                } else {
                    fontSize.toFloat()
                }

                fpTextView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, finalFontSize)
            }
        }
    }

    fun setTextColor(color: String?) {
        if (!color.isNullOrBlank()) {
            // Color.parseColor throws IllegalArgumentException for an unrecognized string, and
            // nothing here catches it; a null or blank color is ignored.
            val finalColor: Int = Color.parseColor(color)
            fpTextView?.setTextColor(finalColor)
        }
    }

    /**
     * Uses the same scaling as setFontSize, so a radius of 20 on a half-height parent becomes 10.
     * The cast requires the background to be a GradientDrawable.
     */
    fun setViewCornerRadius(radius: Float?) {
        radius?.let {
            fpTextView?.post {
                val currentScreenHeight: Int = getScreenHeight(context as Activity)
                val parentActualHeight: Int = (fpTextView?.parent as View).height
                SPlog.d("FPView", "viewHeight: $parentActualHeight windowsHeight: $currentScreenHeight")
                val finalCornerRadius: Float = if (parentActualHeight != currentScreenHeight) {
                    radius * parentActualHeight / currentScreenHeight
                } else {
                    radius
                }
                SPlog.d("FPView", "finalCornerRadius: $finalCornerRadius")

                val drawable: GradientDrawable = fpTextView?.background as GradientDrawable
                drawable.cornerRadius = finalCornerRadius
                fpTextView?.background = drawable
            }
        }
    }

    fun setDisplayDeviceId(display: Boolean?) {
        // A null argument leaves the previous flag unchanged.
        display.takeIf { display != null }?.let { displaySerial = it }
    }

    fun setDisplayMac(display: Boolean?) {
        display.takeIf { display != null }?.let { displayMac = it }
    }

    fun setBGColor(color: String?) {
        if (!color.isNullOrBlank()) {
            val finalColor: Int = Color.parseColor(color)
            fpTextView?.background?.colorFilter =
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(finalColor, BlendModeCompat.SRC)
        }
    }

    /**
     * Converts a percentage to alpha, so 75 gives 0.75 and null gives fully opaque. The float
     * divisor avoids integer division, which would turn 75 / 100 into 0. Applying it to parentView
     * fades the background and the text together.
     */
    fun setupOpacity(opacity: Int?) {
        val opacityValue: Float = if (opacity == null) 1.0f else opacity / 100.toFloat()
        if (opacityValue != parentView?.alpha) {
            parentView?.alpha = opacityValue
        }
    }

    /**
     * Loops by calling itself from onAnimationEnd, so a scroll started once keeps repeating until
     * its listener is removed.
     */
    private fun setupScrollView(scrollDir: ScrollDirections?) {
        scrollDir?.let { dir ->
            fpTextView?.post {
                fpTextView?.apply {
                    val scrollerX = when (dir) {
                        ScrollDirections.LEFT_TO_RIGHT -> {
                            val startX = -fpTextView!!.width.toFloat()
                            val finishX = resources.displayMetrics.widthPixels.toFloat()
                            startX to finishX
                        }

                        else -> {
                            val startX = resources.displayMetrics.widthPixels.toFloat()
                            val finishX = -fpTextView!!.width.toFloat()
                            startX to finishX
                        }
                    }

                    // With a 1920 px wide display and a 400 px wide text, LEFT_TO_RIGHT starts
                    // at -400 and ends at 1920, and any other direction starts at 1920 and ends
                    // at -400.
                    val startX = scrollerX.first
                    val finishX = scrollerX.second

                    fpTextView?.apply {
                        setLeftText(text.toString())

                        // Listeners are removed before cancel because cancel fires onAnimationEnd,
                        // which would start a second, parallel scroll chain.
                        scrollAnimation?.removeAllListeners()
                        scrollAnimation?.cancel()
                        fpTextView?.translationX = startX
                        // With four values the keyframes sit at 0, 1/3, 2/3 and 1 of the duration.
                        // The text therefore holds at startX for the first two thirds of
                        // SCROLL_DURATION_MILLS and crosses the screen in the last third.
                        scrollAnimation =
                            ObjectAnimator.ofFloat(
                                fpTextView, TRANSLATION_X, startX, startX, startX, finishX
                            ).apply {
                                repeatCount = 0
                                duration = FingerPrintFragment.SCROLL_DURATION_MILLS
                                interpolator = LinearInterpolator()
                            }

                        scrollAnimation?.addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                // A positive start means the scroll runs from the right, so the
                                // text returns off screen right; otherwise it returns to minus its
                                // current width off the left edge.
                                if (startX > 0) {
                                    fpTextView?.translationX = startX
                                } else {
                                    fpTextView?.translationX = -fpTextView!!.width.toFloat()
                                }

                                // Cleared before the recursive call, so that call's
                                // removeAllListeners and cancel find no finished animator to act
                                // on.
                                scrollAnimation = null

                                // The next round reads the width again, so a change in text length
                                // is picked up on the following pass.
                                setupScrollView(scrollDir)
                            }
                        })

                        scrollAnimation?.start()
                    }
                }
            }
        }
    }

    /**
     * Every branch except null changes the text's position, and every branch then makes the view
     * visible. RANDOM picks each axis uniformly from all enum values, so it can land on any
     * combination, including the center. Each round cancels the previous timer and schedules
     * exactly one new reposition.
     */
    private fun applyAppearance(
        type: AppearanceType?,
        positionType: HorizontalPosition?,
        scrollDirs: ScrollDirections?,
        verticalHorizontalPosition: VerticalPosition?,
        player: FingerPrintView
    ) {
        when (type) {
            AppearanceType.RANDOM -> {
                val randomPlane: Int = Random().nextInt(HorizontalPosition.values().size)
                val randomVerticalPlane: Int = Random().nextInt(VerticalPosition.values().size)
                player.setPosition(
                    HorizontalPosition.values()[randomPlane],
                    VerticalPosition.values()[randomVerticalPlane]
                )

                randomTimer?.cancel()
                // The Timer thread is not a daemon; it runs until it is cancelled here, in
                // setFPType or on detach.
                randomTimer = Timer("RandomPositionFP", false)

                // Re-applies a new random position on the UI thread after the delay
                randomTimer?.schedule(object : TimerTask() {
                    override fun run() {
                        (player.context as Activity).runOnUiThread {
                            applyAppearance(
                                type,
                                positionType,
                                scrollDirs,
                                verticalHorizontalPosition,
                                player
                            )
                        }
                    }
                }, RANDOM_DURATION)
            }

            AppearanceType.SCROLL -> {
                // Scrolling is anchored at bottom-left, and translationX then moves the text from
                // that anchor.
                player.setPosition(HorizontalPosition.LEFT, VerticalPosition.BOTTOM)
                setupScrollView(scrollDirs)
            }

            // A null type leaves the position unchanged but still shows the view below.
            null -> {}

            else -> {
                player.apply {
                    setPosition(positionType, verticalHorizontalPosition)
                }
            }
        }

        player.setVisibility(View.VISIBLE)
        fpTextView?.apply {
            setVisibility(View.VISIBLE)
        }
    }

    companion object {
        /**
         * On API 30 and above, the system bar insets are subtracted whether or not the bars are
         * visible, so 1080 px bounds with a 48 px bottom bar give 1032. Older versions return the
         * default display's height in pixels.
         */
        fun getScreenHeight(activity: Activity): Int {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val windowMetrics = activity.windowManager.currentWindowMetrics
                val insets: Insets =
                    windowMetrics.windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
                return windowMetrics.bounds.height() - insets.top - insets.bottom
            } else {
                val displayMetrics = DisplayMetrics()
                val windowManager = activity.windowManager
                windowManager.defaultDisplay.getMetrics(displayMetrics)
                return displayMetrics.heightPixels
            }
        }
    }
}
