/*
 * Serves as several focus callbacks under one Function1 type, with the variant deciding how the
 * argument is read. Variants 0–14 request focus, and 1 also returns an empty onDispose from a
 * DisposableEffectScope. Variant 15 installs an onEnter handler, and every other value calls
 * saveRequest.
 */
package com.tordanor.android.error_feature.presentation.stb.compose

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.focus.FocusEnterExitScope
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

import com.tordanor.android.base_ui.compose.common.saveRequest

class StbErrorScreenFocusRequest(
    val focusRequester: FocusRequester,
    val variant: Int
) : Function1<Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(argument: Any?): Any? {
        return when (variant) {
            0 -> {
                focusRequester.requestFocus()
                Unit
            }
            1 -> {
                focusRequester.requestFocus()
                (argument as DisposableEffectScope).onDispose { }
            }
            in 2..14 -> {
                focusRequester.requestFocus()
                Unit
            }
            15 -> {
                (argument as FocusProperties).onEnter =
                    StbErrorScreenFocusRequest(focusRequester, 16) as FocusEnterExitScope.() -> Unit
                Unit
            }
            else -> {
                focusRequester.saveRequest()
                Unit
            }
        }
    }

}
