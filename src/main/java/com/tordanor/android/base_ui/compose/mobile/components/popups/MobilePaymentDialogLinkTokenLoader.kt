/*
 * Fetches the shopping cart token only when none is held yet, so an existing token is kept as it
 * is.
 */
package com.tordanor.android.base_ui.compose.mobile.components.popups

import androidx.compose.runtime.MutableState

import com.tordanor.android.base_core.domain.AppConfigProvider

internal suspend fun loadLinkTokenIfMissing(linkToken: MutableState<String?>) {
    if (linkToken.value == null) {
        linkToken.value = AppConfigProvider.config.getShoppingCartToken()
    }
}
