/*
 * Sort-by choices, each holding the camel-case string it stands for.
 */
package com.tordanor.android.base_core.domain.request_model

enum class BaseSortByValues(val value: String) {
    UPDATEDTIME("updatedTime"),
    ADDEDTIME("addedTime"),
    SORT_ORDER("sortOrder"),
    START_TIME("startTime"),
    ID("id"),
    NAME("name")
}
