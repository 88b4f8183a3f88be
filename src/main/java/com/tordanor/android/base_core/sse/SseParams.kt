/*
 * Serializable SSE settings: a lifecycle length in seconds and two boolean switches.
 */
package com.tordanor.android.base_core.sse

import kotlinx.serialization.Serializable

@Serializable
data class SseParams(
    val lifecycleTimeInSeconds: Long,
    val isSseEnable: Boolean,
    val isNeedOldCheckLogic: Boolean,
)
