/*
 * Ascending and descending directions, each holding its lowercase string.
 */
package com.tordanor.android.base_core.domain.request_model

enum class BaseSortOrderValues(val value: String) {
    ASC("asc"),
    DESC("desc")
}
