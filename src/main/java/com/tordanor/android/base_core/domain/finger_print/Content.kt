/*
 * Four optional string lists, serialized under their uppercase property names; a missing key
 * decodes as null.
 */
package com.tordanor.android.base_core.domain.finger_print

import kotlinx.serialization.Serializable

@Serializable
data class Content(
    val TV_CHANNEL: ArrayList<String>? = null,
    val TV_SHOW: ArrayList<String>? = null,
    val CATCHUP: ArrayList<String>? = null,
    val VOD: ArrayList<String>? = null
)
