/*
 * Listens to the updater's item flow and applies each event to this item's purchase info state
 * through PurchaseInfoUpdateAction.
 */
package com.tordanor.android.base_ui.partners.stb

import androidx.compose.runtime.MutableState

import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_ui.compose.UiUpdater

import kotlinx.coroutines.flow.collectLatest

class PartnerUpdatesCollector(
    private val updater: UiUpdater,
    private val item: PartnerProductItem,
    private val purchaseInfo: MutableState<PurchaseInfo?>,
) {
    suspend operator fun invoke() {
        // invoke suspends while the flow is collected, and collectLatest cancels any still-running
        // handling of the previous event when a new one arrives.
        updater.updatedItemFlow.collectLatest {
            PurchaseInfoUpdateAction(item, purchaseInfo).invoke(it)
        }
    }
}
