/*
 * Mutable request-policy state that kotlinx.serialization can encode.
 */
package com.tordanor.android.base_core.domain.server_relax

import kotlinx.serialization.Serializable

/**
 * Every field is var; only isActive and lastScoutUrl have defaults.
 */
@Serializable
data class ServerRequestPolicyBucket(
    var limit: Long,
    var failures: ArrayList<Pair<Long, Float>>,
    var backoff: Long,
    var success: Int,
    var isActive: Boolean = false,
    var lastScout: Long,
    var lastScoutUrl: String? = "",
)
