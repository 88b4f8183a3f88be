/*
 * Search hint whose hintValue canRequestAutocomplete matches exactly; every field defaults to
 * null.
 */
package com.tordanor.android.base_core.domain.global_search

data class SearchHintItemData(val id: Int? = null, val hintValue: String? = null, val sortOrder: Int? = null)
