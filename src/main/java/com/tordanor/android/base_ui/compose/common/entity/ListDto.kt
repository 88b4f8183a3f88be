package com.tordanor.android.base_ui.compose.common.entity

import androidx.compose.runtime.Immutable

/**
 * A list handed to composables as one stable value, so a row or grid recomposes only when the list
 * itself is replaced.
 */
@Immutable
data class ListDto<out T>(val data: List<T>)
