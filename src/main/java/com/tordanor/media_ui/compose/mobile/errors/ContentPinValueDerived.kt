/*
 * Calculation passed to derivedStateOf. It reads the raw PIN state, so the derived state tracks
 * that state.
 */
package com.tordanor.media_ui.compose.mobile.errors

import androidx.compose.runtime.MutableState

@Suppress("FunctionName", "ClassName")
class ContentPinValueDerived(private val pinValue: MutableState<String>) :
    Function0<String> {
    override fun invoke(): String = pinValue.value
}
