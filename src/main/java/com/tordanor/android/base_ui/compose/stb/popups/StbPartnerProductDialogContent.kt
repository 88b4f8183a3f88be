/*
 * Lays out the partner product popup body as a dark panel 63.48% of the available width, which
 * hands the partner link and the action callback to StbPartnerProductLinkContent.
 */
package com.tordanor.android.base_ui.compose.stb.popups

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape

import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_ui.compose.stb.getAppColors

@Composable
fun StbPartnerProductDialogContent(purchaseInfo: PurchaseInfo?, onAction: (Any?) -> Unit) {
    // A null purchaseInfo or a missing link is passed on as null, and the panel still renders.
    val link = purchaseInfo?.partnerProductLink
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxWidth(0.6348f)
            .background(getAppColors().surface.dark, RectangleShape)
    ) {
        StbPartnerProductLinkContent(onAction, link)
    }
}
