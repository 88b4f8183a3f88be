/*
 * Holds a single string value as is, without parsing it.
 */
package com.moengage.core.internal.model.network.config

internal data class ConfigApiResponseData(val data: String)
