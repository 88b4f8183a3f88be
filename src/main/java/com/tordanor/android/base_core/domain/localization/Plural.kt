/*
 * Translation keys for each ICU plural category; categories left unset stay null.
 */
package com.tordanor.android.base_core.domain.localization

data class Plural(
    var one: String? = null,
    var other: String? = null,
    var zero: String? = null,
    var two: String? = null,
    var few: String? = null,
    var many: String? = null
)
