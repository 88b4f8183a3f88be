package com.tordanor.android.base_core.paging.row_paging

import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo

// Finds the item with the given id in the first bundle row and updates its purchase info
fun RowsPagingSource.updateBundleItem(purchaseInfo: PurchaseInfo?, itemId: Int?) {
    // Only the first bundle row is searched, and null rows are skipped.
    val item = getDataList().firstOrNull { it?.type is CustomSourceType.CustomBundleType }?.items?.firstOrNull {
        // A null itemId matches no item, so nothing is updated.
        itemId != null && it.id == itemId
    }
    (item as? BundleItem)?.purchaseInfo = purchaseInfo
}
