/*
 * Serializable description of a custom module: only type is required, while title, identifier,
 * icon name and submodule list may be null.
 */
package com.tordanor.android.base_core.domain.custom_module

import kotlinx.serialization.Serializable

@Serializable
data class CustomModuleData(
    val title: String?,
    val localizedTitleKey: String?,
    val identifier: String?,
    var iconName: String?,
    val type: String,
    val modules: List<CustomSubModule>?,
)
