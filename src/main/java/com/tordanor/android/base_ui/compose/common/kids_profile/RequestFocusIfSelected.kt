/*
 * Waits one frame and then requests focus, but only for a selected item.
 */
package com.tordanor.android.base_ui.compose.common.kids_profile

import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_ui.compose.common.saveRequest
import kotlinx.coroutines.android.awaitFrame

/**
 * It suspends, so it must be called from a coroutine.
 */
internal suspend fun requestFocusIfSelected(isSelected: Boolean, requester: FocusRequester) {
    if (isSelected) {
        awaitFrame()
        requester.saveRequest()
    }
}
