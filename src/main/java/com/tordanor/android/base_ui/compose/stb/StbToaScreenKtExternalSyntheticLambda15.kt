/*
 * Stores the arguments for one StbToaMessageText_iHT_50w call and replays that composable when
 * invoked with a Composer. The second invoke argument is ignored, and the changed value given to
 * the constructor is not kept; the flags always come from updateChangedFlags(7).
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.focus.FocusRequester

class StbToaScreenKtExternalSyntheticLambda15 : Function2<Any?, Any?, Any?> {
    @JvmField
    val focusRequester: FocusRequester

    @JvmField
    val scrollState: ScrollState

    @JvmField
    val message: String

    @JvmField
    val map: Map<*, *>

    @JvmField
    val dpValue: Float

    @JvmField
    val callback: Function1<*, *>

    @JvmField
    val action: Function0<*>

    constructor(
        focusRequester: FocusRequester,
        scrollState: ScrollState,
        message: String,
        map: Map<*, *>,
        dpValue: Float,
        callback: Function1<*, *>,
        action: Function0<*>,
        changed: Int
    ) {
        this.focusRequester = focusRequester
        this.scrollState = scrollState
        this.message = message
        this.map = map
        this.dpValue = dpValue
        this.callback = callback
        this.action = action
    }

    /**
     * The first argument must be a Composer or the cast throws.
     */
    override fun invoke(o: Any?, o1: Any?): Any? {
        val composer = o as Composer
        val flags = updateChangedFlags(7)
        // The stored values are passed in the same order the constructor received them, followed
        // by the composer and flags.
        StbToaScreenKt.StbToaMessageText_iHT_50w(
            focusRequester, scrollState, message, map, dpValue, callback, action, composer, flags
        )
        return Unit
    }
}
