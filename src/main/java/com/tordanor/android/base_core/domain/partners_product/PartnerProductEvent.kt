/*
 * Partner product events; Start and ModelUpdated both report PARTNER_PRODUCT as their navigation
 * item, because the getter is fixed in the sealed base.
 */
package com.tordanor.android.base_core.domain.partners_product

import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.NavigationItems

sealed class PartnerProductEvent : Event {
    object Start : PartnerProductEvent()
    object ModelUpdated : PartnerProductEvent()

    override val navItem: NavigationItems?
        get() = NavigationItems.PARTNER_PRODUCT
}
