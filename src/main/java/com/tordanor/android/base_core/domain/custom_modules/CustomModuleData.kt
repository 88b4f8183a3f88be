/*
 * Serializable description of one module; a null identifier marks a group whose sub-modules become
 * separate navigation items.
 */
package com.tordanor.android.base_core.domain.custom_modules

import kotlinx.serialization.Serializable

@Serializable
data class CustomModuleData(
    val title: String?,
    val localizedTitleKey: String?,
    val identifier: String?,
    var iconName: String?,
    val type: String,
    val innerTabsIds:List<String>?,
    val modules: List<CustomSubModule>?,
)
