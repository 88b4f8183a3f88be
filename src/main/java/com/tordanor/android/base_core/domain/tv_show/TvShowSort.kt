/*
 * Pairs a sort field with a sort direction, both given as plain strings.
 */
package com.tordanor.android.base_core.domain.tv_show

data class TvShowSort(
    val sortBy: String,
    val sortOrder: String,
)
