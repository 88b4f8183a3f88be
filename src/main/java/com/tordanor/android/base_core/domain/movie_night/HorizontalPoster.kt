/*
 * Stores five optional width variants of a horizontal poster image.
 */
package com.tordanor.android.base_core.domain.movie_night

data class HorizontalPoster(
    val w360: String?,
    val w480: String?,
    val w720: String?,
    val w1080: String?,
    val w1440: String?
) {
    /**
     * Returns the widest present variant, or null if all are null.
     */
    val best: String?
        get() = w1440 ?: w1080 ?: w720 ?: w480 ?: w360
}
