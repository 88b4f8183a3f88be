/*
 * Pairs a color string with a percentage that stays null unless given.
 */
package com.tordanor.android.base_core.domain

data class Property(val color: String, val percentage: Int? = null)
