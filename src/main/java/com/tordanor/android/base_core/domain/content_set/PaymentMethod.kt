/*
 * Two plain constants with no attached value, unlike ContentSetType.
 */
package com.tordanor.android.base_core.domain.content_set

enum class PaymentMethod() {
    PER_SET,
    PER_ITEM,
}
