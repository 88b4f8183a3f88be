package com.moengage.core.internal.model.data

/**
 * Data class holding a batch payload along with its retry state
 * @param id id of the batch
 * @param payload [ReportPayload] of the batch
 * @param retryCount number of retry attempts
 */
internal data class BatchData(
    val id: Long,
    val payload: ReportPayload,
    var retryCount: Int,
    var retryReason: String,
)
