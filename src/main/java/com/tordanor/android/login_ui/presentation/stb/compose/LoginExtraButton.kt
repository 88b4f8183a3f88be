package com.tordanor.android.login_ui.presentation.stb.compose

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.Dp

/**
 * Data-class equality compares onClick by reference, so a new lambda makes an unequal button.
 */
data class LoginExtraButton(
    val onClick: () -> Unit,
    val title: String,
    val isEnable: Boolean,
    val requester: FocusRequester?,
    val minWidth: Dp,
    val isDefault: Boolean,
)
