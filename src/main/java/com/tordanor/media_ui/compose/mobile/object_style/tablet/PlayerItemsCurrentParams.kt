/*
 * Holds the selected player item as Compose state, written through _params and read through
 * params.
 */
package com.tordanor.media_ui.compose.mobile.object_style.tablet

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

class PlayerItemsCurrentParams {
    val _params = mutableStateOf<PlayerItemsParams?>(null)
    val params: State<PlayerItemsParams?> = _params
}
