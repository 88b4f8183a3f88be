package com.tordanor.android.base_ui.compose.stb.keyboard

import androidx.compose.runtime.Composable
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator

/**
 * The last key of the action row: confirms the typed text. Right from it wraps to the row's first
 * key, and left from the row's first key comes back here.
 */
@Composable
fun StbCustomCreateSubmitButton(params: SubmitButtonParams) {
    StbCustomKeyboardButton(
        modifier = params.modifier,
        initialBoxFocusRequester = params.requester,
        text = LocalAppLocalizator.current.engine.translateById(R.string.submit),
        action = KeyboardActionNew.Confirm,
        onKeyboardButtonClick = params.onClick,
        onKeyboardButtonFocusChange = { toFirstInRow -> params.jumpFocusLambda(if (toFirstInRow) JumpFocus.LEFT else JumpFocus.RIGHT) },
        isLastInRow = true,
        isThaiCanBeTyped = true,
    )
}
