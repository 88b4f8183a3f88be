/*
 * Holds a payment dialog's arguments so the dialog can be passed around as a composable function
 * object. Invoking it renders MobilePaymentDialogLikeComposableNew or
 * MobilePaymentDialogLikeComposable with the same dto, dismiss callback and modifier.
 */
package com.tordanor.android.base_ui.compose.mobile.components.popups

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.tordanor.android.base_ui.compose.stb.PopupDto

internal class PaymentDialogLambda(
    private val dto: PopupDto,
    private val onDismiss: () -> Unit,
    private val modifier: Modifier,
    // Selects between the new and the older payment dialog layout
    private val isNewLayout: Boolean,
) {
    @Composable
    operator fun invoke() {
        if (isNewLayout) {
            MobilePaymentDialogLikeComposableNew(
                dto = dto,
                onDismiss = onDismiss,
                modifier = modifier,
            )
        } else {
            MobilePaymentDialogLikeComposable(
                dto = dto,
                onDismiss = onDismiss,
                modifier = modifier,
            )
        }
    }
}
