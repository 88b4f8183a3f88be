/*
 * Serializable list of integration entries, encoded under the JSON key integrations.
 */
package com.moengage.core.internal.model.network.config

import com.moengage.core.internal.model.IntegrationMeta
import kotlinx.serialization.Serializable

@Serializable
public data class ConfigMeta(val integrations: List<IntegrationMeta>)
