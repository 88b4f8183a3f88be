/*
 * Kinds of purchase a PurchaseInfo can record: rented or bought.
 */
package com.tordanor.android.base_core.domain.content_set

enum class PurchaseType {
    RENTED,
    BOUGHT,
}
