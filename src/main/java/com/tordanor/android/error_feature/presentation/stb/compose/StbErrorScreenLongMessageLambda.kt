/*
 * Captures the arguments of the long error message text. When invoked with a Composer, it calls
 * ErrorLongMessageText_WH_ejsw with them.
 */
package com.tordanor.android.error_feature.presentation.stb.compose

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.focus.FocusRequester

/**
 * Redraws the long error message text with the captured arguments.
 */
class StbErrorScreenLongMessageLambda(
    val focusRequester: FocusRequester,
    val scrollState: ScrollState,
    val text: String,
    val map: Map<*, *>,
    val paddingTop: Float,
    val onScrollToEnd: Function1<*, *>,
    marker: Int,
) : Function2<Any?, Any?, Any?> {

    /**
     * If composerObject is not a Composer, the cast throws.
     */
    override fun invoke(composerObject: Any?, changed: Any?): Any? {
        val composer = composerObject as Composer
        // The incoming changed value is ignored. A fixed value passed through updateChangedFlags
        // goes to the composable instead.
        val updateChangedFlags = Updater.updateChangedFlags(7)
        StbErrorScreenKt.ErrorLongMessageText_WH_ejsw(this.focusRequester, this.scrollState, this.text, this.map, this.paddingTop, this.onScrollToEnd, composer, updateChangedFlags)
        return Unit
    }
}
