/*
 * Open base of request parameters for paging and sorting.
 */
package com.tordanor.android.base_core.domain.request_model

/**
 * sortBy and sortOrder default to empty strings.
 */
open class BaseRequestModel(
    open val page: Int,
    open val count: Int,
    open val sortBy: String = "",
    open val sortOrder: String = ""
)
