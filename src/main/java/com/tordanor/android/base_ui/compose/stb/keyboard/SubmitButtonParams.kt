/*
 * Bundles the modifier, click handler, focus requester and jumpFocus callback passed for a submit
 * button.
 */
package com.tordanor.android.base_ui.compose.stb.keyboard

import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester

data class SubmitButtonParams(
    val modifier: Modifier,
    val onClick: (button: Any?) -> Unit,
    val requester: FocusRequester,
    val jumpFocusLambda: (JumpFocus) -> Unit,
)
