/*
 * Returns the current PIN from the derived state, giving the text field a read-only view.
 */
package com.tordanor.media_ui.compose.mobile.errors

import androidx.compose.runtime.State

@Suppress("FunctionName", "ClassName")
class ContentPinValueGetter(private val pinValueDerived: State<String>) :
    Function0<String> {
    override fun invoke(): String = pinValueDerived.value
}
