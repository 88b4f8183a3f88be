/*
 * Parses a type string: only an exact "dynamic" gives TypeDynamic, and anything else, null
 * included, gives TypeStatic.
 */
package com.tordanor.android.base_core.domain.custom_modules

fun getModuleTypeByString(input: String?): CustomModuleType {
    return if (input == "dynamic") CustomModuleType.TypeDynamic else CustomModuleType.TypeStatic
}
