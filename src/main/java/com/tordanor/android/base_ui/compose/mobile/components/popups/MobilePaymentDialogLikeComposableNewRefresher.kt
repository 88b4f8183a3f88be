/*
 * Keeps the account-settings link fresh. Fourteen times, it fetches the shopping cart token again,
 * rebuilds the link from that token, and then waits 59 seconds.
 */
package com.tordanor.android.base_ui.compose.mobile.components.popups

import androidx.compose.runtime.MutableState

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.payments.formLinkToAccountSettins

import kotlinx.coroutines.delay

internal suspend fun refreshLikeComposableNew(
    url: String,
    token: MutableState<String?>,
    link: MutableState<String?>,
) {
    repeat(14) {
        token.value = AppConfigProvider.config.getShoppingCartToken()
        link.value =
            formLinkToAccountSettins(
                url = url,
                token = token.value,
            )
        delay(59_000L)
    }
    // After the loop ends, the link is rebuilt once more from the last token fetched; no new token
    // is requested here.
    link.value =
        formLinkToAccountSettins(
            url = url,
            token = token.value,
        )
}
