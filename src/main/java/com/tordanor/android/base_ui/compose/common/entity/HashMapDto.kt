package com.tordanor.android.base_ui.compose.common.entity

import androidx.compose.runtime.Immutable

/**
 * A hash map handed to composables as one stable value.
 */
@Immutable
data class HashMapDto<K, V>(val data: HashMap<K, V>)
