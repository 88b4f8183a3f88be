/*
 * Maps Gson-parsed appearance responses into domain appearance objects.
 * AppearanceResponse.transform passes each style slot to the background mapper and the module list
 * to the list mapper. Backgrounds in turn map their gradient configuration. String type fields
 * become enums through lookup functions that fall back to defaults on unknown values.
 */
package com.tordanor.android.data_net.appearance

import com.tordanor.android.base_core.domain.AppearanceData
import com.tordanor.android.base_core.domain.BackgroundType
import com.tordanor.android.base_core.domain.Configuration
import com.tordanor.android.base_core.domain.CustomBackground
import com.tordanor.android.base_core.domain.GradientType
import com.tordanor.android.base_core.domain.Property
import com.tordanor.android.base_core.domain.custom_module.CustomModuleData
import com.tordanor.android.base_core.domain.custom_module.CustomSubModule

/**
 * The three required styles are always mapped, while secondaryStyle and modules stay null when
 * absent instead of being replaced with defaults.
 */
fun AppearanceResponse.transform(): AppearanceData {

    return AppearanceData(
        backgroundStyle.transform(),
        mainStyle.transform(),
        additionalStyle.transform(),
        secondaryStyle?.transform(),
        modules?.transform()
    )
}

/**
 * A null type becomes an empty string, which reaches the else branch of getPosterBgTypeByString
 * and yields Unset; color and imageUrl pass through unchanged.
 */
fun BackgroundResponse.transform(): CustomBackground {
    return CustomBackground(
        getPosterBgTypeByString(type ?: ""),
        color,
        imageUrl,
        configuration?.transform()
    )
}

/**
 * A null type maps to Linear, a property with a null color gets 000000, and a null list becomes an
 * empty one, so Configuration always receives a list.
 */
fun ConfigurationResponse.transform(): Configuration {
    return Configuration(
        getGradientTypeByString(type ?: ""),
        angle,
        properties?.map { Property(it.color ?: "000000", it.percentage) } ?: listOf()
    )
}

/**
 * Only one level of nesting is mapped: sub-modules become CustomSubModule and their own modules
 * are dropped. Calling toString on a null type gives the string "null", not null. A null modules
 * list stays null.
 */
fun List<ModulesResponse>.transform(): List<CustomModuleData> {
    return map { response ->
        CustomModuleData(
            response.title,
            response.localizedTitleKey,
            response.identifier,
            response.iconName,
            response.type.toString(),
            response.modules?.map { response1 ->
                CustomSubModule(
                    response1.title,
                    response1.localizedTitleKey,
                    response1.identifier,
                    response1.iconName,
                    response1.type.toString()
                )
            }
        )
    }
}

/**
 * Matching is exact and case-sensitive, so "color" yields Unset, as do the empty string and any
 * unknown value.
 */
fun getPosterBgTypeByString(value: String): BackgroundType {

    return when (value) {
        "COLOR" -> BackgroundType.Color
        "IMAGE" -> BackgroundType.Image
        "UNSET" -> BackgroundType.Unset
        "GRADIENT" -> BackgroundType.GRADIENT
        else -> BackgroundType.Unset
    }
}

/**
 * Every input, known or not, yields Linear, so the type string does not change the result.
 */
fun getGradientTypeByString(value: String): GradientType {

    return when (value) {
        "LINEAR" -> GradientType.Linear
        else -> GradientType.Linear
    }
}
