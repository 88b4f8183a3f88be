/*
 * Holds the metadata sent with a batch of report data, serialized through kotlinx.serialization
 * under the short JSON keys set by each SerialName, while unannotated fields keep their property
 * names. The fields declared with var (batch id, request time, app state, trigger point, retry
 * count and reason, last failed batch) can be set after construction.
 */
package com.moengage.core.internal.model.data

import com.moengage.core.internal.data.reports.ReportSyncTriggerPoint
import com.moengage.core.internal.model.IntegrationMeta
import com.moengage.core.internal.model.network.data.DeviceTrackingPreference
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Every field has a default, so JSON missing a key still decodes: batch number becomes -1, source
 * becomes an empty list, and the rest become null.
 */
@Serializable
internal data class ReportSyncMeta(

    var bid: String? = null,
    @SerialName("request_time") var requestTime: String? = null,
    @SerialName("b_num")
    val batchNumber: Long = -1,
    val source: List<BatchSource> = emptyList(),
    val session: BatchSession? = null,
    @SerialName("dev_pref") val devicePreferences: DeviceTrackingPreference? = null,
    val integratedModules: Map<String, String>? = null,
    val integrations: List<IntegrationMeta>? = null,
    @SerialName("featuresUsage") val featureUsage: Map<String, String>? = null,
    @SerialName("appState") var applicationState: String? = null,
    @SerialName("t_p") var triggerPoint: ReportSyncTriggerPoint? = null,
    @SerialName("r_c") var retryCount: Int? = null,
    @SerialName("r_r") var retryReason: String? = null,
    @SerialName("l_b") var lastFailedBatch: JsonObject? = null,
) {
    /**
     * Fills only bid, request time and integrations, keeps batch number at -1, and leaves every
     * other field at its default.
     */
    constructor(
        bid: String?,
        requestTime: String?,
        integrations: ArrayList<IntegrationMeta>?
    ) : this(bid = bid, requestTime = requestTime, batchNumber = -1, integrations = integrations)
}
