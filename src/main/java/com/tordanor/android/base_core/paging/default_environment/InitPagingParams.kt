/*
 * Pairs a nullable id with a Long timestamp as a comparable, copyable value.
 */
package com.tordanor.android.base_core.paging.default_environment

data class InitPagingParams(val id: Int?, val timeStamp: Long)
