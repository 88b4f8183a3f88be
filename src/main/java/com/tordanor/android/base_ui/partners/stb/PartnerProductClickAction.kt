/*
 * Handles a click on a partner product. When the item has no purchase info, it sends guests to
 * sign-in and everyone else to a payment-state check through the dispatch function. Otherwise it
 * gives the purchase info to the dialog manager to show. The analytics event is sent after either
 * branch whenever it is enabled.
 */
package com.tordanor.android.base_ui.partners.stb

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseAction
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_ui.compose.mobile.components.popups.PartnersProductDialogDto
import com.tordanor.android.base_ui.compose.stb.popups.DialogManager

class PartnerProductClickAction(
    private val item: PartnerProductItem,
    private val function: Function1<BaseAction, Unit>,
    private val manager: DialogManager,
    // Whether the partner activation is reported to analytics.
    private val sendAnalytics: Boolean
) : () -> Unit {
    override fun invoke() {
        if (item.purchaseInfo == null) {
            val isGuestMode = AppConfigProvider.config.isGuestMode
            // Guest mode is read from the global config at click time, so a change to it takes
            // effect on the next click.
            if (isGuestMode) {
                function.invoke(BrainAction.SignRegAction)
            } else {
                function.invoke(CommonAction.CheckPaymentStateAction(partnerProductItem = item))
            }
        } else {
            val dto = PartnersProductDialogDto(item.purchaseInfo, item.externalId, item.priceSettings, item.id)
            manager.updateDialogDto(dto)
        }
        if (sendAnalytics) {
            // A null name is sent as an empty string, and the call is skipped when no analytics
            // engine is set.
            AnalyticsEngineProvider.analyticsEngine?.onEvent(AnalyticsEvent.MoenAppPartnerActivate(item.name ?: ""))
        }
    }
}
