/*
 * Closes the set at four background kinds, so a when over it can omit else.
 */
package com.tordanor.android.base_core.domain

sealed class BackgroundType {
    data object Unset : BackgroundType()
    data object Color : BackgroundType()
    data object Image : BackgroundType()
    data object GRADIENT : BackgroundType()
}
