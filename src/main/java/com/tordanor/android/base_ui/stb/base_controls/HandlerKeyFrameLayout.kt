/*
 * Logs each key event under the KEYHAND tag, then hands it to FrameLayout's normal dispatch
 * unchanged.
 */
package com.tordanor.android.base_ui.stb.base_controls

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.widget.FrameLayout

import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.common.OnDispatchKeyListener

class HandlerKeyFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    // The listener is not kept: reads always give null.
    var globalFragmentDispatchKeyListener: OnDispatchKeyListener?
        get() = null
        set(value) {}

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        SPlog.d("KEYHAND", "Key Handler " + event)
        // Returning the superclass result keeps focus movement and child key handling the same as
        // in a plain FrameLayout.
        return super.dispatchKeyEvent(event)
    }
}
