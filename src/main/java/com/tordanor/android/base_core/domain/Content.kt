/*
 * Holds one page of a paged list of T with its position, counts and a next cursor; every field may
 * be null.
 */
package com.tordanor.android.base_core.domain

data class Content<T>(
    val number: Int? = null,
    val size: Int? = null,
    val last: Boolean? = null,
    val totalPages: Int? = null,
    val first: Boolean? = null,
    val content: List<T>? = null,
    val totalElements: Int? = null,
    val numberOfElements: Int? = null,
    val sort: Any? = null,
    val nextCursor: String? = null
)
