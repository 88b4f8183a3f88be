/*
 * Waits for the next frame, then calls saveRequest on the delete button's focus requester.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_ui.compose.common.saveRequest
import kotlinx.coroutines.android.awaitFrame

suspend fun focusDeleteProfileButton(deleteFocusRequester: FocusRequester) {
    awaitFrame()
    deleteFocusRequester.saveRequest()
}
