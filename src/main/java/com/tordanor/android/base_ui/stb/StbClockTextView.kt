/*
 * Vertical clock widget that stacks a time line above a date line, both aligned to the end edge,
 * and refreshes them once per second while it is attached to a window. The constructor reads
 * formats and a flag from the ClockTextView styleable. A non-empty date format is kept for the
 * date line; otherwise the date comes from the default formatter. A self-rescheduling runnable
 * drives onTimeChanged: attaching starts it and detaching removes it. The visibility callbacks
 * refresh only the time line. When the styleable flag is set, each line's top padding is shifted
 * by its font ascent.
 */
package com.tordanor.android.base_ui.stb

import android.content.Context
import android.graphics.Rect
import android.os.SystemClock
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.DateFormatUtils
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.utils.getColorFromAttr
import java.util.Date

class StbClockTextView : LinearLayoutCompat {

    private var formatDate: String? = null
    private val LOG_TAG = StbClockTextView::class.java.simpleName
    /**
     * Set to true on detach and cleared on attach, so it holds only while the view is detached.
     */
    private var switchOf = false

    private val timeTextView: AppCompatTextView = AppCompatTextView(context).apply {
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        params.setMargins(10, 0, 0, 0)
        setTextAppearance(R.style.ClockTimeStyle45_323D47)
        setTextColor(context.getColorFromAttr(R.attr.tv_theme_main_text_color))
        textAlignment = View.TEXT_ALIGNMENT_GRAVITY
        setGravity(Gravity.END)
        isFocusable = false
        layoutParams = params
        isAllCaps = true
    }

    private val dateTextView: AppCompatTextView = AppCompatTextView(context).apply {
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        params.setMargins(10, 0, 0, 0)
        setTextAppearance(R.style.ClockDateStyle25_323D47)
        setTextColor(context.getColorFromAttr(R.attr.tv_theme_main_text_color))
        textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        setGravity(Gravity.END)
        isFocusable = false
        layoutParams = params
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        orientation = VERTICAL
        gravity = Gravity.END
        addView(timeTextView)
        addView(dateTextView)

        var timeFormat: String? = null
        var dateFormat: String? = null

        // defStyle is passed as the default style attribute. The TypedArray is recycled in
        // finally, so it is released even if reading an attribute throws.
        val a = context.theme.obtainStyledAttributes(
            attrs, com.tordanor.android.base_ui.R.styleable.ClockTextView, defStyle, 0
        )
        try {
            // Attribute indexes within the ClockTextView styleable
            timeFormat = a.getString(2)
            dateFormat = a.getString(1)

            setTimeFormat(timeFormat)
            setDateFormat(dateFormat)

            // Attribute index 3 defaults to false, so the padding adjustment runs only when the
            // layout turns it on.
            val dynamicalAscent = a.getBoolean(3, false)
            if (dynamicalAscent) {
                deductAscentFromTopPadding(timeTextView)
                deductAscentFromTopPadding(dateTextView)
            }
        } finally {
            a.recycle()
        }
    }

    private fun onTimeChanged() {
        timeTextView.text = getCurrentTimeString()
        val format = formatDate
        dateTextView.text = if (format != null) {
            // DateFormat.format returns a CharSequence, which is cast to String here.
            DateFormat.format(format, System.currentTimeMillis()) as String
        } else {
            DateFormatUtils.formCurrentDateClockViewDefaultString(context, Date())
        }
    }

    private fun getCurrentTimeString(): String {
        return DateFormatUtils.formCurrentTimeClockViewDefaultString(context, Date())
    }

    /**
     * A null or empty format only logs, leaving formatDate as it was, which is null unless set
     * earlier, so the date falls back to the default string.
     */
    private fun setDateFormat(format: String?) {
        if (format != null && format.isNotEmpty()) {
            formatDate = format
            return
        }
        SPlog.e(LOG_TAG, "ClockTextView: date format is null")
    }

    /**
     * Measures the current time string, even for the date view. For example, ascent -30 and glyph
     * top -22 give (-30 + 22 - 0.5).toInt() = -8, which cuts 8 px of empty space above the glyphs.
     * The padding is based on this container's padding, not the text view's own.
     */
    fun deductAscentFromTopPadding(textView: AppCompatTextView?) {
        val timeString = getCurrentTimeString()
        val bounds = Rect()
        textView?.paint?.getTextBounds(timeString, 0, timeString.length, bounds)

        // A null textView throws a NullPointerException at this line.
        val fm = textView?.paint!!.fontMetrics!!
        val ascent = fm.ascent
        val topPad = (ascent.toDouble() - bounds.top - 0.5).toInt()
        textView!!.setPadding(paddingLeft, paddingTop + topPad, paddingRight, paddingBottom)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Attaching clears the flag that detaching sets, so the ticker restarts each time.
        switchOf = false
        if (!switchOf) {
            // Clears any pending tick before running one now, so only one chain of reschedules
            // exists.
            handler?.removeCallbacks(mTicker)
            switchOf = false
            mTicker.run()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        handler?.removeCallbacks(mTicker)
        switchOf = true
    }

    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        // Checks the view's own visibility field, not the aggregated isVisible argument.
        if (visibility == View.VISIBLE) {
            timeTextView.text = getCurrentTimeString()
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == View.VISIBLE) {
            timeTextView.text = getCurrentTimeString()
        }
    }

    // Refreshes the clock and reschedules itself at the start of the next second
    private val mTicker: Runnable = object : Runnable {
        override fun run() {
            onTimeChanged()
            val now = SystemClock.uptimeMillis()
            // uptimeMillis uses the same time base as postAtTime. For example, now = 12345
            // schedules the next tick at 12345 + 655 = 13000, the next whole second.
            handler?.postAtTime(this, now + (1000 - now % 1000))
        }
    }

    /**
     * The time line always comes from getCurrentTimeString, so this method only logs when format
     * is null or empty.
     */
    fun setTimeFormat(format: String?) {
        if (format == null || format.isEmpty()) {
            SPlog.e(LOG_TAG, "ClockTextView: time format is null")
            return
        }
    }
}
