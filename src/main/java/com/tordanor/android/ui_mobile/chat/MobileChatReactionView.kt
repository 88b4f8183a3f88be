/*
 * Shows reactions in a frame view whose only child is a flexbox inflated from the reaction
 * container layout. The flexbox is inflated without attaching, so the cast gets the flexbox
 * itself, which is then added explicitly.
 */
package com.tordanor.android.ui_mobile.chat

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.google.android.flexbox.FlexboxLayout
import com.net11tvplayer.android.R

import java.util.concurrent.ConcurrentHashMap

class MobileChatReactionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    private val viewsMap: MutableMap<Int, MobileChatReactionItemView> = ConcurrentHashMap()

    init {
        val inflater = LayoutInflater.from(context)
        // Passing false for attachToRoot makes inflate return the flexbox, not this view, so the
        // cast holds and addView below is the only attach.
        val rootFlexBox = inflater.inflate(
            R.layout.mobile_chat_reaction_container,
            this,
            false,
        ) as FlexboxLayout
        addView(rootFlexBox)
    }
}
