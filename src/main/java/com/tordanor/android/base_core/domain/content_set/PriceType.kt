/*
 * Names the two kinds of offer a price setting holds: rent or purchase.
 */
package com.tordanor.android.base_core.domain.content_set

enum class PriceType {
    RENT, PURCHASE
}
