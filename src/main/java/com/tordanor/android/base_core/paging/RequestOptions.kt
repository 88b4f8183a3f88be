package com.tordanor.android.base_core.paging

/**
 * What a request engine needs of its options: how many requests may run at once, the request
 * kind, and the key the paging source is stored under.
 */
interface RequestOptions {
    val threads: Int
    val pagingRequestType: PagingRequestType
    val identityKey: String
}
