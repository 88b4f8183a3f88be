/*
 * Serializable sub-module record in which only type is non-null and only iconName can be
 * reassigned.
 */
package com.tordanor.android.base_core.domain.custom_module

import kotlinx.serialization.Serializable

@Serializable
data class CustomSubModule(
    val title: String?,
    val localizedTitleKey: String?,
    val identifier: String?,
    var iconName: String?,
    val type: String
)
