package com.tordanor.android.login_ui.presentation.stb.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.Dp
import com.tordanor.android.base_ui.compose.common.saveRequest
import com.tordanor.android.base_ui.compose.stb.StbCommonButton
import kotlinx.coroutines.android.awaitFrame

/**
 * One of the login's extra buttons: textInfo on a TV button at least minWidth wide. A default button takes the
 * focus once it is drawn, unless a cancel request is up; isAppLogo is false for the text buttons.
 */
@Composable
fun Indication(
    textInfo: String,
    onClick: () -> Unit,
    isDefault: Boolean,
    isCancelReq: Boolean,
    focusRequester: FocusRequester?,
    isAppLogo: Boolean,
    minWidth: Dp,
) {
    LaunchedEffect(isDefault, isCancelReq) {
        if (isDefault && !isCancelReq && focusRequester != null) {
            awaitFrame()
            focusRequester.saveRequest()
        }
    }
    StbCommonButton(enabled = true, text = textInfo, width = minWidth, focusRequester = focusRequester, onClick = onClick)
}
