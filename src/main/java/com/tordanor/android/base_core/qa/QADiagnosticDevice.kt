/*
 * Serializable device record; with kotlinx.serialization, property names such as SN and MAC become
 * the serialized keys.
 */
package com.tordanor.android.base_core.qa

import kotlinx.serialization.Serializable

@Serializable
data class QADiagnosticDevice(
    val SN: String,
    val MAC: String,
    var OnScreen: Boolean? = false,
    var remoteLogsUrl: String? = null,
)
