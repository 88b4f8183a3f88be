/*
 * Keeps a Compose link state current for a payment popup: it fills the link once when the popup
 * has no cart token, then rebuilds it with a fresh token on a timer, and finally leaves the
 * default cart link.
 */
package com.tordanor.android.base_ui.compose.stb.popups

import androidx.compose.runtime.MutableState

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.content_set.PaymentMethod
import com.tordanor.android.base_ui.compose.stb.PopupDto
import com.tordanor.android.base_ui.payments.formLinkToCart

import kotlinx.coroutines.delay

/**
 * Refreshes the cart link with a new shopping cart token every 59 seconds, 15 times,
 * then falls back to the default cart link for [url].
 */
suspend fun updatePaymentLink(
    dto: PopupDto, url: String, externalId: String?, priceType: String,
    isPartnerProduct: Boolean,
    paymentMethod: PaymentMethod,
    link: MutableState<String>
) {
    // When the popup already carries a token, the link is left unchanged until the first refresh.
    if (dto.shoppingCartToken == null) {
        val token = AppConfigProvider.config.getShoppingCartToken()
        link.value = externalId?.let {
            formLinkToCart(url, token, it, priceType, isPartnerProduct, paymentMethod)
        } ?: formLinkToCart(url)
    }

    repeat(15) {
        delay(59000)
        val token = AppConfigProvider.config.getShoppingCartToken()
        link.value = externalId?.let {
            formLinkToCart(
                url, token, it, priceType,
                isPartnerProduct, paymentMethod
            )
        } ?: formLinkToCart(url)
    }

    // Reached after 15 × 59 s = 885 s; from here the link is built without any token.
    link.value = formLinkToCart(url)
}
