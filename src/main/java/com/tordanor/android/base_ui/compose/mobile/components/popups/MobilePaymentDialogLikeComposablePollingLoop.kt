/*
 * Runs one polling step for the older payment dialog, driven by tokenRequestCount. A count of zero
 * does nothing. A count of 15 or more stops the countdown and leaves a cart link with no token.
 * Any count in between fetches a fresh token, rebuilds the full cart link and starts the timer
 * again. The caller owns every state passed in and decides when to call this again.
 */
package com.tordanor.android.base_ui.compose.mobile.components.popups

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.AppCountDownTimer
import com.tordanor.android.base_ui.compose.stb.PopupDto
import com.tordanor.android.base_ui.getPaymentMethod
import com.tordanor.android.base_ui.getPriceTypeByPaymentMethod
import com.tordanor.android.base_ui.payments.formLinkToCart

internal suspend fun runLikeComposablePolling(
    url: String,
    dtoResult: PopupDto,
    isPartnerProduct: Boolean,
    tokenRequestCount: MutableIntState,
    linkToken: MutableState<String?>,
    link: MutableState<String?>,
    countDownTimer: MutableState<AppCountDownTimer>,
) {
    if (tokenRequestCount.intValue == 0) return
    if (tokenRequestCount.intValue >= 15) {
        countDownTimer.value.stopTimer()
        linkToken.value = null
        link.value = formLinkToCart(url)
        return
    }

    linkToken.value = AppConfigProvider.config.getShoppingCartToken()
    // With no externalId on the dto, the link falls back to formLinkToCart(url) with no token,
    // even though a token was just fetched.
    link.value = dtoResult.externalId?.let {
        formLinkToCart(
            basePath = url,
            token = linkToken.value,
            externalId = it,
            priceType = dtoResult.priceSettings.getPriceTypeByPaymentMethod(),
            isPartnerProduct = isPartnerProduct,
            paymentMethod = dtoResult.priceSettings.getPaymentMethod(),
        )
    } ?: formLinkToCart(url)
    countDownTimer.value.startTimer()
}
