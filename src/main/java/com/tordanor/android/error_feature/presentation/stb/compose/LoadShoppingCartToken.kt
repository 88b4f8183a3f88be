/*
 * Stores the shopping cart token from app configuration in the shared link-token state, then moves
 * focus to the try-again control.
 */
package com.tordanor.android.error_feature.presentation.stb.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_core.domain.AppConfigProvider

internal suspend fun loadShoppingCartToken(
    tryAgainRequester: FocusRequester,
    linkToken: MutableState<String?>,
) {
    linkToken.value = AppConfigProvider.config.getShoppingCartToken()
    tryAgainRequester.requestFocus()
}
