package com.tordanor.android.base_ui.compose.common.entity

import androidx.compose.runtime.Immutable

/**
 * A map handed to composables as one stable value (keyboard layouts, EPG dates).
 */
@Immutable
data class MapDto<K, V>(val data: Map<K, V>)
