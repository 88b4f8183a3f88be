/*
 * Paged, sorted request with an optional channel id.
 */
package com.tordanor.android.base_core.domain.request_model

/**
 * Unlike the base class, sortBy and sortOrder have no defaults here.
 */
data class ChannelsBundleRequestModel(
    override val page: Int,
    override val count: Int,
    override val sortBy: String,
    override val sortOrder: String,
    val channelId: Int?
) : BaseRequestModel(page, count, sortBy, sortOrder)
