/*
 * Stores a modifier, label text, click action and focus requester, and renders
 * StbPlayerBottomButtonNew with them when invoked from composable code, keeping the arguments
 * fixed between compositions.
 */
package com.tordanor.media_ui.compose.stb

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.push.StbPlayerBottomButtonNew

internal class StbPlayerBottomButtonContent(
    private val modifier: Modifier,
    private val text: String,
    private val click: () -> Unit,
    private val requester: FocusRequester
) {
    @Composable
    operator fun invoke() {
        StbPlayerBottomButtonNew(modifier, text, click, requester)
    }
}
