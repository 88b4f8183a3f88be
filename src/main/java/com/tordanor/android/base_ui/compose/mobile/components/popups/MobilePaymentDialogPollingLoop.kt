/*
 * Runs one polling step for the payment dialog, keyed on tokenRequestCount. Zero is a no-op. A
 * count of 15 or more stops the countdown, drops the token and leaves only the bare cart link.
 * Counts from 1 to 14 fetch a new token, build a full cart link and start the timer again. Unlike
 * runLikeComposablePolling, it picks the external id according to the payment method.
 */
package com.tordanor.android.base_ui.compose.mobile.components.popups

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.content_set.PaymentMethod
import com.tordanor.android.base_core.AppCountDownTimer
import com.tordanor.android.base_ui.compose.stb.PopupDto
import com.tordanor.android.base_ui.getPaymentMethod
import com.tordanor.android.base_ui.getPriceTypeByPaymentMethod
import com.tordanor.android.base_ui.payments.formLinkToCart

internal suspend fun runPaymentPolling(
    dtoResult: PopupDto,
    url: String,
    isPartnerProduct: Boolean,
    tokenRequestCount: MutableIntState,
    linkToken: MutableState<String?>,
    link: MutableState<String?>,
    countDownTimer: MutableState<AppCountDownTimer>,
) {
    if (tokenRequestCount.intValue == 0) return
    // Example: a count of 15 stops the timer, sets linkToken to null and sets link to
    // formLinkToCart(url), so the dialog no longer shows a tokenised link.
    if (tokenRequestCount.intValue >= 15) {
        countDownTimer.value.stopTimer()
        linkToken.value = null
        link.value = formLinkToCart(url)
        return
    }

    // For PER_SET pricing the id comes from the first price setting's content set; otherwise it is
    // the item's own externalId. With no id the link falls back to the bare-url cart link.
    val contentExternalId =
        if (dtoResult.priceSettings.getPaymentMethod() == PaymentMethod.PER_SET) {
            dtoResult.priceSettings?.firstOrNull()?.contentSet?.externalId
        } else {
            dtoResult.externalId
        }

    linkToken.value = AppConfigProvider.config.getShoppingCartToken()
    link.value = contentExternalId?.let {
        formLinkToCart(
            basePath = url,
            token = linkToken.value,
            externalId = it,
            priceType = dtoResult.priceSettings.getPriceTypeByPaymentMethod(),
            isPartnerProduct = isPartnerProduct,
            paymentMethod = dtoResult.priceSettings.getPaymentMethod(),
        )
    } ?: formLinkToCart(url)
    // The timer is started only after link has been set, so it runs against the link just built.
    countDownTimer.value.startTimer()
}
