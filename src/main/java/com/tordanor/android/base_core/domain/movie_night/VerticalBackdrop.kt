/*
 * Holds five optional backdrop variants, each possibly null.
 */
package com.tordanor.android.base_core.domain.movie_night

data class VerticalBackdrop(
        val w240: String?,
        val w360: String?,
        val w480: String?,
        val w600: String?,
        val w720: String?
) {
    /**
     * Picks the first non-null from w720 down to w240, else null.
     */
    val best get() = w720 ?: w600 ?: w480 ?: w360 ?: w240
}
