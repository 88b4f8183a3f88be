/*
 * Serializable sub-module record; all fields but type are nullable, and only iconName is mutable.
 */
package com.tordanor.android.base_core.domain.custom_modules

import kotlinx.serialization.Serializable

@Serializable
data class CustomSubModule(
    val title: String?,
    val localizedTitleKey: String?,
    val identifier: String?,
    var iconName: String?,
    val type: String
)
