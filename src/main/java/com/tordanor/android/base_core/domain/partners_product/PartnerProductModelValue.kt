/*
 * Pairs a partners product model with the event that goes with it.
 */
package com.tordanor.android.base_core.domain.partners_product

import com.tordanor.android.base_core.domain.Event

data class PartnerProductModelValue(
        val model: PartnersProductModel,
        val event: Event
)
