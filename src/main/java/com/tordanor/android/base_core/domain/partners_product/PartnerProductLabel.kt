package com.tordanor.android.base_core.domain.partners_product

/**
 * Free active items and purchased inactive items get no label;
 * an item with unknown active state never gets one.
 */
fun isNeedProductLabel(item: PartnerProductItem): Boolean {
    // && binds tighter than ||, so each pair is tested as one condition.
    if (item.isFree == true && item.isActive == true ||
            item.purchaseInfo != null && item.isActive == false) {
        return false
    }
    // Past the early return, any item whose active state is known gets a label.
    return item.purchaseInfo != null && item.isActive == true ||
            item.priceSettings != null && item.isActive == false ||
            item.purchaseInfo != null && item.isActive == true ||
            item.purchaseInfo == null && item.isActive == true ||
            item.purchaseInfo == null && item.isActive == false
}
