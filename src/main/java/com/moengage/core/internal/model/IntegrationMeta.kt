/*
 * Serializable record pairing an integration type string with its version string.
 */
package com.moengage.core.internal.model

import kotlinx.serialization.Serializable

@Serializable
data class IntegrationMeta(val type: String, val version: String)
