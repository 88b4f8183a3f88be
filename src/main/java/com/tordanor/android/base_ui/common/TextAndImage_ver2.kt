/*
 * A ConstraintLayout that inflates text_and_image_v_2 into itself and drives a text view flanked
 * by optional left and right images. The constructor looks up the child views once; the image
 * properties show or hide them, text forwards strings to the text view, and setAlign rewrites the
 * constraints inside the top container. Activated, focus and, when isNeedOverrideSelectedLogic is
 * true, selected state are copied down to the children so their state-based drawables follow this
 * container.
 */
package com.tordanor.android.base_ui.common

import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.net11tvplayer.android.R

class TextAndImage_ver2 : ConstraintLayout {

    /**
     * A non-null drawable is shown in the left image view; null clears it and sets GONE, so the
     * view takes no space in the constraint layout.
     */
    var leftImage: Drawable? = null
        set(value) {
            val mLeftImageView = this.mLeftImageView
            val layoutParams: ConstraintLayout.LayoutParams? = if (value != null) {
                mLeftImageView?.setImageDrawable(value)

                mLeftImageView?.visibility = View.VISIBLE

                mLeftImageView?.layoutParams as ConstraintLayout.LayoutParams
            } else {
                mLeftImageView?.setImageDrawable(null)

                mLeftImageView?.visibility = View.GONE
                mLeftImageView?.layoutParams as ConstraintLayout.LayoutParams
            }

            field = value
        }
    /**
     * Mirrors leftImage for the right image view.
     */
    var rightImage: Drawable? = null
        set(value) {
            val mRightImageView = this.mRightImageView
            val layoutParams: ConstraintLayout.LayoutParams? = if (value != null) {
                mRightImageView?.setImageDrawable(value)

                mRightImageView?.visibility = View.VISIBLE

                mRightImageView?.layoutParams as ConstraintLayout.LayoutParams
            } else {
                mRightImageView?.setImageDrawable(null)

                mRightImageView?.visibility = View.GONE
                mRightImageView?.layoutParams as ConstraintLayout.LayoutParams
            }

            field = value
        }

    private val mLeftImageView: AppCompatImageView?
    private val mRightImageView: AppCompatImageView?
    private val mTopContainer: ConstraintLayout?

    @Suppress("unused")
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attribute: AttributeSet?) : super(context, attribute) {
        val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is true, so the inflated views become children of this layout and the
        // findViewById calls below can reach them.
        inflater.inflate(R.layout.text_and_image_v_2, this, true)

        mTextView = findViewById<AppCompatTextView?>(R.id.text_and_image_text_view_v2)
        mLeftImageView = findViewById<AppCompatImageView?>(R.id.text_and_image_left_image_view_v2)
        mRightImageView = findViewById<AppCompatImageView?>(R.id.text_and_image_right_image_view_v2)
        mTopContainer = findViewById<ConstraintLayout?>(R.id.top_and_image_view_container_v2)

        val fontSize: Float = mTextView?.textSize ?: 0f
        var textDPHeightForCenter: Int = 0
        Paint(Paint.ANTI_ALIAS_FLAG or Paint.LINEAR_TEXT_FLAG).apply {
            textSize = fontSize
            Rect().apply {
                getTextBounds("are", 0, 1, this)

                textDPHeightForCenter = this.height()
            }
        }

    }

    /**
     * The pixel value is written into the text view's existing params; if they are not
     * ConstraintLayout params the safe cast turns the call into a no-op.
     */
    fun setMarginBeetweenTextAndLeftImage(px: Int = 0) {
        (mTextView?.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            marginStart = px
        }
    }

    /**
     * When true, setSelected copies the state onto the children's activated flag instead of
     * leaving them untouched.
     */
    var isNeedOverrideSelectedLogic: Boolean = false
    var mTextView: AppCompatTextView? = null
    var text: String? = null
        set(value) {
            // Null or empty input keeps whatever the text view showed before: setting "" after
            // "Home" leaves "Home" on screen while text becomes "".
            if (value != null && value.isNotEmpty()) mTextView?.text = value
            field = value
        }
    /**
     * Pixel margin that setAlign puts between the aligned image and the text; it is read only when
     * setAlign runs.
     */
    var drawablePadding: Int = 0

    /**
     * Focus is mirrored as the hovered state on the children, so their hovered-state drawables
     * highlight with this view's focus.
     */
    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        mTextView?.isHovered = gainFocus
        mRightImageView?.isHovered = gainFocus
        mLeftImageView?.isHovered = gainFocus
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
    }

    override fun setActivated(activated: Boolean) {
        mTextView?.isActivated = activated
        mRightImageView?.isActivated = activated
        mLeftImageView?.isActivated = activated
        super.setActivated(activated)
    }

    /**
     * Only the pair Gravity.START, Gravity.END changes anything; any other pair re-applies the
     * cloned constraints unchanged. isText picks the branch: true hangs the right image after the
     * text with bias 1, false hangs the left image before the text and centers the text between
     * the parent edges. The !! lookups throw if the children were not found.
     */
    fun setAlign(leftSide: Int, rightSide: Int, isText: Boolean) {
        val constraintSet = ConstraintSet().apply {
            clone(mTopContainer)
        }

        val left = leftSide
        val right = rightSide
        val isRtl = isText

        if (left == Gravity.START && right == Gravity.END) {
            if (isRtl) {
                constraintSet.clear(mRightImageView!!.id, ConstraintSet.START)
                constraintSet.connect(
                        mRightImageView.id,
                        ConstraintSet.START,
                        mTextView!!.id,
                        ConstraintSet.END,
                        drawablePadding)
                constraintSet.setHorizontalBias(mRightImageView.id, 1f)
                constraintSet.connect(mTextView!!.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            } else {
                constraintSet.clear(mLeftImageView!!.id, ConstraintSet.START)
                constraintSet.connect(
                        mLeftImageView.id,
                        ConstraintSet.END,
                        mTextView!!.id,
                        ConstraintSet.START,
                        drawablePadding)
                constraintSet.connect(mTextView!!.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                constraintSet.connect(mTextView!!.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                constraintSet.setHorizontalBias(mTextView!!.id, 0.5f)
            }
        }

        constraintSet.applyTo(mTopContainer)
    }

    /**
     * Selection is pushed to the children as activated, the same flag setActivated also drives, so
     * the later of the two calls wins.
     */
    override fun setSelected(selected: Boolean) {
        if (isNeedOverrideSelectedLogic) {
            mTextView?.isActivated = selected
            mRightImageView?.isActivated = selected
            mLeftImageView?.isActivated = selected
        }
        super.setSelected(selected)
    }
}
