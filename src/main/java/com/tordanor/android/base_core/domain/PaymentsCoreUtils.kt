/*
 * Derives whether content is available, and whether it was paid for, from a free flag and an
 * optional purchase.
 */
package com.tordanor.android.base_core.domain

import com.tordanor.android.base_core.domain.content_set.PurchaseInfo

/**
 * Any non-null purchase grants access, even when the content is not free.
 */
fun isContentAvailable(isFree: Boolean, info: PurchaseInfo?): Boolean = isFree or (info != null)

/**
 * Free content counts as unpaid even when a purchase exists.
 */
fun isContentPaid(isFree: Boolean, info: PurchaseInfo?): Boolean = !isFree && (info != null)
