/*
 * Holds an integer text id and an optional integer icon that defaults to null.
 */
package com.tordanor.android.base_core.domain

data class NotificationDTO constructor(
    val textResId: Int,
    val icon: Int? = null
)
