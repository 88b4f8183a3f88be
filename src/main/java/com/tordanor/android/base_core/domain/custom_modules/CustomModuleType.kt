/*
 * Closed set of two singleton module kinds, static or dynamic, usable with serialization.
 */
package com.tordanor.android.base_core.domain.custom_modules

import kotlinx.serialization.Serializable

@Serializable
sealed class CustomModuleType {
    data object TypeStatic : CustomModuleType()
    data object TypeDynamic : CustomModuleType()
}
