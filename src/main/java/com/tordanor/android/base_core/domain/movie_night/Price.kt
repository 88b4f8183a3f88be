/*
 * Price held as three strings: raw amount, currency and ready-formatted text.
 */
package com.tordanor.android.base_core.domain.movie_night

data class Price(
    val amount: String,
    val currency: String,
    val formatted: String,
)
