/*
 * Inflates a chat input layout into this rounded container, finds its text field and submit
 * button, and gives the text field a content listener that holds a reference to this view. One
 * touch-focus setting drives both children.
 */
package com.tordanor.android.ui_mobile.chat

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatImageButton
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.common.RoundedConstraint

@SuppressLint("ViewConstructor")
class ChatInputView
@JvmOverloads
constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0,
) : RoundedConstraint(context, attributeSet, defStyle) {

    @JvmField
    val editTextView: EditTextWithImgSupport?

    @JvmField
    val submitBtn: AppCompatImageButton?

    init {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            R.layout.mobile_chat_input_view,
            this,
            true,
        )

        // These lookups only work after the inflate above has added the children; any id missing
        // from the layout leaves its field null, which is why every later use is null-safe.
        editTextView = findViewById(R.id.mobile_chat_input_edit_text)
        submitBtn = findViewById(R.id.mobile_chat_input_view_submit_btn)

        editTextView?.setContentListener(ChatInputViewContentListener(context, this))
        submitBtn?.setOnClickListener {
        }
    }

    // Passing false makes the button unclickable and stops the text field taking focus by touch,
    // then applies the same flag to the container itself.
    override fun setFocusableInTouchMode(focusable: Boolean) {
        submitBtn?.isClickable = focusable
        editTextView?.isFocusableInTouchMode = focusable
        super.setFocusableInTouchMode(focusable)
    }

    fun setEventListener(chatInputEventListener: ChatInputEventListener) {
    }

    fun setHint(hint: String) {
        editTextView?.hint = hint
    }
}
