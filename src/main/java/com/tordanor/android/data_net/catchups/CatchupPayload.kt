/*
 * Gson-mapped catch-up entry from the network; transform in Mapper.kt turns it into the domain
 * Catchup.
 */
package com.tordanor.android.data_net.catchups

import com.google.gson.annotations.SerializedName
import com.tordanor.android.data_net.base.entity.SimpleChannelResponse

/**
 * Only scheduleType and id are required here, but transform throws if channel is absent.
 */
data class CatchupPayload(
    @SerializedName("scheduleType")
    val scheduleType: String,
    @SerializedName("sortOrder")
    val sortOrder: Int? = null,
    @SerializedName("channel")
    val simpleChannel: SimpleChannelResponse? = null,
    @SerializedName("days")
    val days: Int? = null,
    @SerializedName("id")
    val id: Int
)
