/*
 * Reloads the cart token on a timer and rebuilds the account settings link from it, writing both
 * into Compose state for observers.
 */
package com.tordanor.android.base_ui.compose.stb.popups

import androidx.compose.runtime.MutableState
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.payments.formLinkToAccountSettins
import kotlinx.coroutines.delay

// Refreshes the shopping cart token and the account settings link once a minute.
internal suspend fun pollPaymentLink(url: String, tokenState: MutableState<String>, linkState: MutableState<String>) {
    // Fourteen rounds of 59 seconds last about 13.8 minutes. A missing token is stored as an empty
    // string.
    repeat(14) {
        tokenState.value = AppConfigProvider.config.getShoppingCartToken() ?: ""
        linkState.value = formLinkToAccountSettins(url, tokenState.value)
        delay(59 * 1000)
    }
    // Rebuilds the link once more from the last stored token without fetching a new one.
    linkState.value = formLinkToAccountSettins(url, tokenState.value)
}
