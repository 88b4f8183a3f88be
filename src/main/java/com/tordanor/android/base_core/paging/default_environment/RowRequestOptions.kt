package com.tordanor.android.base_core.paging.default_environment

import com.tordanor.android.base_core.paging.PagingRequestType
import com.tordanor.android.base_core.paging.RequestOptions

/**
 * Options of a rows request engine; pagingKey is the key its source is stored under.
 */
data class RowRequestOptions(
    val threadCount: Int,
    val requestType: PagingRequestType,
    val pagingKey: String,
) : RequestOptions {
    override val threads: Int
        get() = threadCount
    override val pagingRequestType: PagingRequestType
        get() = requestType
    override val identityKey: String
        get() = pagingKey
}
