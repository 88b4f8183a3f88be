/*
 * Returns an empty page that is both first and last, with zero counts. Java sees the function as a
 * static method of class ContentKt.
 */
@file:JvmName("ContentKt")

package com.tordanor.android.base_core.domain

fun <T> getEmptyContent(): Content<T> =
    Content(
        number = null,
        size = 0,
        last = true,
        totalPages = 0,
        first = true,
        content = emptyList(),
        totalElements = 0,
        numberOfElements = null,
        sort = null,
        nextCursor = null
    )
