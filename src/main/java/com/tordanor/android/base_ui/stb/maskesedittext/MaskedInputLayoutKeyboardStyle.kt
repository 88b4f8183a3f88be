/*
 * Shows a single-line, non-editable row in a layout inflated from a resource: a hint view holds
 * the mask, with or without a trailing ": ", and a text view holds the value given to setText. The
 * mask is read from the styled XML attribute during construction and can be changed later through
 * its setter, which keeps fullMaskString in step. For password input, setText turns all but the
 * last character into bullets and starts a CountDownTimer that turns the rest into bullets a
 * second later. Other input is cut off with an ellipsis when it is longer than a limit derived
 * from the screen width.
 */
package com.tordanor.android.base_ui.stb.maskesedittext

import android.content.Context
import android.os.CountDownTimer
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.R.styleable
import kotlin.math.abs

class MaskedInputLayoutKeyboardStyle : ConstraintLayout {
    private var hintTextView: AppCompatTextView? = null
    private var editText: AppCompatTextView? = null

    private val maskDivider = ": "
    /**
     * The mask followed by the divider, or null when the mask is null or empty; only the mask
     * setter assigns it.
     */
    private var fullMaskString: String? = ""
    /**
     * The most characters shown before truncation or full masking; it starts at 80 and initView
     * replaces it with a value computed from the screen width.
     */
    private var defaultStringMaxSizeInfluenceLength = 80

    private var timer: CountDownTimer? = null

    private val ellipsisString = String(charArrayOf('\u2026'))
    private val delayForInputNum = 1000L
    private val tickStepForChannelInput = 250L

    var inputType = InputType.TYPE_CLASS_TEXT

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        val typedArray = context.theme.obtainStyledAttributes(attrs, styleable.MaskedEditText, 0, 0)
        // Assigning through the mask setter also fills fullMaskString; a missing attribute gives
        // an empty mask, so fullMaskString becomes null.
        mask = typedArray.getString(1) ?: ""
        typedArray.recycle()

        isEnabled = true

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.stb_keyboard_masked_input_layout, this, true)

        hintTextView = findViewById(R.id.stb_masked_constraint_hint)
        editText = findViewById(R.id.stb_masked_constraint_edit)
        editText?.filters = arrayOf(MaskedInputLayout.MaskedInputFilter(this, 1))
        editText?.maxLines = 1
        editText?.movementMethod = null

        // Estimates how many characters fit in 84% of the screen width, using the width of "w".
        // Example: a 1080 px screen gives 907 px, which at 20 px per character is 45, and 42 after
        // subtracting 3.
        val length = (resources.displayMetrics.widthPixels * 0.84).toInt()
        val widthOfChar = (editText?.paint?.measureText("w") ?: 0.0f)
        defaultStringMaxSizeInfluenceLength = (length / widthOfChar).toInt()
        defaultStringMaxSizeInfluenceLength = abs(defaultStringMaxSizeInfluenceLength - 3)

        isLongClickable = false
        isFocusable = false
        isFocusableInTouchMode = false
    }

    var mask: String? = ""
        set(newMask) {
            if (!newMask.isNullOrEmpty()) {
                fullMaskString = "$newMask$maskDivider"
            } else {
                fullMaskString = null
            }
            field = newMask
        }

    fun setText(text: String, showMask: Boolean, isActive: Boolean, result: String, isHintShown: Boolean) {
        // Cancels a pending hide so that a timer started for earlier text cannot turn the new text
        // into bullets early.
        timer?.cancel()
        var result = result

        var performTimeHidden = false
        if (inputType == InputType.TYPE_TEXT_VARIATION_PASSWORD) {

            val displayLong: Boolean = result.length > defaultStringMaxSizeInfluenceLength
            // The timer runs only when the last character stays visible, that is, when no hint is
            // shown and the value is within the limit.
            performTimeHidden = !(isHintShown || displayLong)

            result = when {
                //check if <text> size > maxStringSize to format
                result.length > 1 && displayLong || isHintShown -> "\u2022".repeat(result.length)
                // Leaves the last character readable, so "abc" becomes "••c"; a single character
                // falls through unchanged.
                result.length > 1 -> {
                    val result1 = "\u2022".repeat(result.length - 1) + result.last()
                    result1
                }
                else -> {
                    result
                }
            }

        } else if (result.length > defaultStringMaxSizeInfluenceLength) {
            // Cuts the text to the limit, strips whitespace and control characters from both ends
            // of the cut part, then appends the ellipsis.
            val trim = result.substring(0, defaultStringMaxSizeInfluenceLength)
            result = "${trim.trim { it <= ' ' }}$ellipsisString"
        }

        // When showMask is true the bare mask is shown; when false the mask is shown with ": ", or
        // nothing at all when there is no mask.
        if (showMask) {
            hintTextView?.text = mask
        } else {
            hintTextView?.text = fullMaskString
        }

        editText?.text = result

        if (performTimeHidden) {
            timer = formHideTimer()
            timer?.start()
        }
    }

    // Masks the last visible character once the delay has elapsed
    private fun formHideTimer(): CountDownTimer =
        object : CountDownTimer(delayForInputNum, tickStepForChannelInput) {
            override fun onTick(millisUntilFinished: Long) {}

            // Replaces whatever the view holds at that moment with the same number of bullets, and
            // does nothing if the view or its text is missing.
            override fun onFinish() {
                val shown = editText?.text?.toString() ?: return
                editText?.text = "\u2022".repeat(shown.length)
            }
        }

}
