/*
 * Waits for the next frame before calling saveRequest on the focus requester, so the call runs
 * only after that frame.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_ui.compose.common.saveRequest
import kotlinx.coroutines.android.awaitFrame

suspend fun stbSettingsAccountFocusRequestOnFrame(
    focusRequester: FocusRequester,
) {
    awaitFrame()
    focusRequester.saveRequest()
}
