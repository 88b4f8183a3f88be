/*
 * A labelled single-line field: a hint view shows the mask label and a text view shows the value,
 * which is kept whole in fullString while only a display form is drawn. getFinalText builds that
 * form, cutting long values to maxSizeInfluenceLength characters and masking password values with
 * bullets, and in password mode it can start a FormHideTimer that later redraws the value fully
 * masked. MaskedInputFilter runs on every edit of the text view, swapping the hint between mask
 * and mask-plus-divider and moving both views between centred and start-aligned.
 */
package com.tordanor.android.base_ui.stb.maskesedittext

import android.content.Context
import android.os.CountDownTimer
import android.text.InputFilter
import android.text.InputType
import android.text.Layout
import android.text.Spanned
import android.text.StaticLayout
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.bumptech.glide.load.engine.Jobs
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.R.styleable
import com.tordanor.android.base_ui.common.HandlerKeyByConstraintLayout

import kotlin.math.max

class MaskedInputLayout : HandlerKeyByConstraintLayout {

    /**
     * Mask plus divider, shown in the hint while a value is present; null when mask is null or
     * empty, e.g. mask "PIN" gives "PIN: ".
     */
    private var fullMaskString: String? = ""
    private var editText: AppCompatTextView? = null
    private var hintTextView: AppCompatTextView? = null
    private val maskDivider = ": "
    /**
     * Character count past which a value is shortened for display; replaced from attribute 3 in
     * initView.
     */
    private var maxSizeInfluenceLength = 22
    private var maxLength = 64
    val watcher = Watcher(this)

    var inputType: Int = 1
        set(value) {
            editText?.setInputType(value)
            field = value
        }

    var mask: String? = ""
        set(value) {
            fullMaskString = if (!value.isNullOrEmpty()) value + maskDivider else null
            field = value
        }

    var fullString: String? = ""
    private val handlerKeyByConstraintLayout = Jobs(this, 22)
    private val delayForInputNum: Long = 1000
    private val tickStepForChannelInput = 250L
    private var timer: FormHideTimer? = null

    var isGravityAnimationEnable: (() -> Boolean)? = null
    var textAfterChangedLambda: ((text: String) -> Unit)? = null

    fun getText(): String = fullString ?: ""

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context, attrs)
    }

    fun initView(context: Context, attrs: AttributeSet?) {
        // Attributes are read by index: 0 input type, 1 mask, 2 max length, 3 long-text threshold,
        // 4 minimum ems for the fake view.
        val a = context.theme.obtainStyledAttributes(attrs, styleable.MaskedEditText, 0, 0)
        mask = a.getString(1) ?: ""
        maxLength = a.getInteger(2, 64)
        maxSizeInfluenceLength = a.getInteger(3, 22)
        inputType = a.getInteger(0, InputType.TYPE_CLASS_TEXT)
        val textSize = a.getInteger(4, 0)
        a.recycle()

        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.stb_masked_input_layout, this, true)

        findViewById<AppCompatTextView?>(R.id.stb_masked_constraint_edit_fake)?.setMinEms(textSize)
        hintTextView = findViewById(R.id.stb_masked_constraint_hint)
        editText = findViewById(R.id.stb_masked_constraint_edit)

        // The filter never changes typed text; it only reacts to each edit by rearranging the hint
        // and text views.
        editText?.filters = arrayOf(MaskedInputFilter(this))
        editText?.maxLines = 1
        // Needed because the inputType setter ran earlier while editText was still null, so that
        // call did nothing.
        editText?.setInputType(inputType)
        if (mask?.isNotEmpty() == false) {
            hintTextView?.visibility = View.GONE
        } else {
            hintTextView?.setText(mask)
            hintTextView?.visibility = View.VISIBLE
        }
        // With no movement method the text view does not move a cursor or scroll in response to
        // keys.
        editText?.movementMethod = null
        editText?.addTextChangedListener(watcher)
        setGlobalDispatchKeyListener(handlerKeyByConstraintLayout)

        isLongClickable = false
        isFocusable = true
        isFocusableInTouchMode = true
    }

    fun setText(value: String) {
        setText(value as CharSequence)
    }

    fun setText(sequence: CharSequence?) {
        // Any pending masking timer is dropped because the value below is drawn with masking
        // forced.
        timer?.cancel()
        // Null or empty clears the value and puts back the bare mask, without divider, as the
        // hint.
        if (sequence.isNullOrEmpty()) {
            editText?.text = null
            fullString = ""
            hintTextView?.text = mask
            return
        }

        // The long-text threshold here is maxSizeInfluenceLength.
        val isLongText: Boolean = sequence.length > maxSizeInfluenceLength
        hintTextView?.text = fullMaskString
        fullString = sequence.toString()
        // With threshold 22, a 30-character value stays whole in fullString but shows as its first
        // 22 characters, trimmed, plus ELLIPSIS_STRING.
        editText?.setText(getFinalText(sequence.toString(), isLongText, true), TextView.BufferType.SPANNABLE)
    }

    /**
     * Decides on the stored fullString length, not on value: with fullString "abc", value "abc"
     * and both flags false it returns "••c"; a one-character fullString returns value unchanged
     * unless forceShow is set.
     */
    fun makePasswordString(value: String, singleItem: Boolean, forceShow: Boolean): String {
        return if (((getText().length > 1) && singleItem) || forceShow) {
            val stringBuilder = StringBuilder()
            for (i in value.indices) {
                stringBuilder.append("•")
            }
            stringBuilder.toString()
        } else {
            if ((getText().length > 1) && (!singleItem)) {
                val stringBuilder = StringBuilder()
                for (i in 0..value.length - 2) {
                    stringBuilder.append("•")
                }
                val index = value.length - 1
                stringBuilder.append(value[index])
                stringBuilder.toString()
            } else value
        }
    }

    /**
     * Lays the string out at the view's width minus horizontal padding with the text view's paint
     * and line spacing, the form isNeedEllipsize inspects.
     */
    internal fun createWorkingLayout(string: String): StaticLayout {
        val editText = this.editText!!
        val workingPaint = editText.paint
        val allowedTextWidth = this.width - this.paddingLeft - this.paddingRight
        val alignment = Layout.Alignment.ALIGN_NORMAL
        val textLineSpacingMultiplier = editText.lineSpacingMultiplier

        return StaticLayout(string, workingPaint, allowedTextWidth, alignment, textLineSpacingMultiplier, 0.0f, false)
    }

    /**
     * Returns the pixel width of the first line of the displayed value followed by the hint text;
     * an empty value is measured with the bare mask.
     */
    fun getWidthWorkingLayout(): Float {
        val text = fullString
        val instructedText = if (!text.isNullOrEmpty()) {
            (getFinalText(text, text.length > maxSizeInfluenceLength, true)) + (fullMaskString ?: "")
        } else {
            (getFinalText(text ?: "", ((text?.length ?: 0) > maxSizeInfluenceLength), true)) + mask
        }
        val allowedTextWidth = this.width - this.paddingLeft - this.paddingRight
        // max keeps the width at zero or more, since width is 0 before layout and subtracting
        // padding would go negative.
        val staticLayout:  StaticLayout = StaticLayout(instructedText, editText!!.paint, max(allowedTextWidth, 0), Layout.Alignment.ALIGN_NORMAL, editText!!.lineSpacingMultiplier, 0f, false)

        return staticLayout.getLineWidth(0)
    }

    /**
     * Branch order matters: long password values are cut and trimmed before masking, shorter
     * password values may keep their last character visible unless forseMaskedShow is set, and
     * other long values are cut, trimmed and ellipsized.
     */
    internal fun getFinalText(textRequested: String, isLongText: Boolean, forseMaskedShow: Boolean): String {
        var forceTimer: Boolean = false

        val finalText = when {
            isLongText && inputType == InputType.TYPE_TEXT_VARIATION_PASSWORD -> {
                val shortText = textRequested.substring(0, maxSizeInfluenceLength)
                var startIndex = 0
                var endIndex = shortText.length - 1
                var startFound = false

                // Trims characters with code 32 or lower from both ends of the cut text: "  ab "
                // becomes "ab", and an all-blank cut becomes empty because startIndex runs past
                // endIndex.
                while (startIndex <= endIndex) {
                    val index = if (!startFound) startIndex else endIndex
                    val startCharIsSpace = shortText[index].code <= 32

                    if (!startFound) {
                        if (!startCharIsSpace) startFound = true else startIndex++
                    } else {
                        if (!startCharIsSpace) break else endIndex--
                    }
                }
                val string = shortText.subSequence(startIndex, endIndex + 1).toString()
                makePasswordString(string, true, forseMaskedShow)
            }
            inputType == InputType.TYPE_TEXT_VARIATION_PASSWORD -> {
                // Last typed character stays visible until the timer masks it
                forceTimer = !forseMaskedShow && textRequested.isNotEmpty()
                makePasswordString(textRequested, false, forseMaskedShow)
            }
            isLongText -> {
                val shortText = textRequested.substring(0, maxSizeInfluenceLength)
                var startIndex = 0
                var endIndex = shortText.length - 1
                var startFound = false

                while (startIndex <= endIndex) {
                    val index = if (!startFound) startIndex else endIndex
                    val startCharIsSpace = shortText[index].code <= 32

                    if (!startFound) {
                        if (!startCharIsSpace) startFound = true else startIndex++
                    } else {
                        if (!startCharIsSpace) break else endIndex--
                    }
                }
                val string = shortText.subSequence(startIndex, endIndex + 1).toString() + ELLIPSIS_STRING
                string
            }
            else -> textRequested
        }

        if (forceTimer) {
            (FormHideTimer(delayForInputNum, tickStepForChannelInput, this).also { timer = it }).start()
        }

        return finalText
    }

    internal fun isNeedEllipsize(workingLayout: StaticLayout, string: String): Boolean = (workingLayout.getLineEnd(0) > maxSizeInfluenceLength || string.length > maxSizeInfluenceLength)

    /**
     * Clones the current constraints of the hint's parent, changes only the horizontal bias of the
     * hint and text views, and applies the set back.
     */
    class MaskedInputFilter(private val target: ConstraintLayout) : InputFilter {
        override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
            val flowGroupConstraintSet = ConstraintSet()
            val target = target as MaskedInputLayout
            val hintView = target.hintTextView
            val parent = hintView?.parent as? ConstraintLayout
            flowGroupConstraintSet.clone(parent)

            val length = source!!.length
            // An empty source restores the bare mask and centres both views at bias 0.5; non-empty
            // input shows the mask with divider and aligns both to the start at bias 0.
            if (length == 0) {
                hintView?.text = target.mask
                val layoutParams = hintView?.layoutParams as? ConstraintLayout.LayoutParams
                val currentBias = layoutParams?.horizontalBias
                // Returning early when the bias already matches skips re-applying constraints and
                // starting a needless transition.
                if (currentBias == 0.5f) {
                    return source
                }

                flowGroupConstraintSet.setHorizontalBias(hintView?.id ?: 0, 0.5f)
                flowGroupConstraintSet.setHorizontalBias(target.editText?.id ?: 0, 0.5f)
            } else if (source.isNotEmpty()) {
                hintView?.text = target.fullMaskString
                val layoutParams = hintView?.layoutParams as? ConstraintLayout.LayoutParams
                val currentBias = layoutParams?.horizontalBias
                if (currentBias == 0f) {
                    return source
                }

                flowGroupConstraintSet.setHorizontalBias(hintView?.id ?: 0, 0f)
                flowGroupConstraintSet.setHorizontalBias(target.editText?.id ?: 0, 0f)
            }

            // The transition must begin before applyTo so the bias change is animated instead of
            // applied at once.
            if (target.isGravityAnimationEnable?.invoke() == true) {
                TransitionManager.beginDelayedTransition(parent)
            }

            flowGroupConstraintSet.applyTo(parent)

            return source
        }
    }

    /**
     * Only delays: ticks are ignored, and onFinish redraws the current full value with masking
     * forced, so in password mode every character becomes a bullet.
     */
    inner class FormHideTimer(millisInFuture: Long = 1000, countDownInterval: Long = 250, private val editText: MaskedInputLayout) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {

        }

        override fun onFinish() {
            editText.editText?.setText(editText.getFinalText(editText.getText(), (editText.getText().length > editText.maxSizeInfluenceLength), true), TextView.BufferType.SPANNABLE)
        }
    }
}
