/*
 * Profile record that kotlinx.serialization can encode; name, avatarName and kidsProfileTypeId are
 * mutable vars, and every other field is read-only.
 */
package com.tordanor.android.base_core.domain

import kotlinx.serialization.Serializable

@Serializable
data class Profile(
    val id: Int? = null,
    var name: String = "",
    val kidsProfile: Boolean = false,
    val locked: Boolean = false,
    var avatarName: String? = null,
    var kidsProfileTypeId: Int? = null
)
