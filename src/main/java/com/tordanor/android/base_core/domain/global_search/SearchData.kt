/*
 * Pairs a possibly null query with a flag that defaults to false.
 */
package com.tordanor.android.base_core.domain.global_search

data class SearchData(
    val searchString: String?,
    val isGlobalSearch: Boolean = false
)
