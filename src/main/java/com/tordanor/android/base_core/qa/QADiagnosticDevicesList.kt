/*
 * Holds the list of diagnostic devices that a JSON "devices" field deserializes into.
 */
package com.tordanor.android.base_core.qa

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class QADiagnosticDevicesList(
    @SerialName("devices")
    val list: List<QADiagnosticDevice>
)
