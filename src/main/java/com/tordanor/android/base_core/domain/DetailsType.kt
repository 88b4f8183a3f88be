package com.tordanor.android.base_core.domain

/**
 * Which kind of item a details screen shows.
 */
enum class DetailsType {
    PARTNER_PRODUCT,
}
