/*
 * Sets the active product's button label from its purchase state (go to app when purchase info
 * exists, payment how-to otherwise), then moves focus onto that button.
 */
package com.tordanor.android.mainscreen_ui.presentation.atb.compose.partners_content

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem

internal fun PartnerProductItem.updateStbActiveProductButton(
    buttonFocusRequester: FocusRequester,
    buttonText: MutableState<Int>,
) {
    buttonText.value = if (this.purchaseInfo != null) R.string.go_to_app else R.string.payment_how_to_watch
    buttonFocusRequester.requestFocus()
}
