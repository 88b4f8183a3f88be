/*
 * Pairs a key's action with an optional symbol and caller.
 */
package com.tordanor.android.base_ui.compose.stb.keyboard

data class KeyClickData(
    val callerParams: CallerParams?,
    val action: KeyboardActionNew,
    val symbol: String?
)
