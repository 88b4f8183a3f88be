/*
 * Groups the CustomBackground styles and an optional custom module list, and is the argument type
 * of AppConfig.reinitFlavourColor.
 */
package com.tordanor.android.base_core.domain

import com.tordanor.android.base_core.domain.custom_module.CustomModuleData

data class AppearanceData(
    val backgroundStyle: CustomBackground,
    val mainStyle: CustomBackground,
    val additionalStyle: CustomBackground,
    val secondaryStyle: CustomBackground?,
    val modulesDto: List<CustomModuleData>?,
)
