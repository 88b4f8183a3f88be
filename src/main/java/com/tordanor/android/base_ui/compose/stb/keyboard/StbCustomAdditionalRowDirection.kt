package com.tordanor.android.base_ui.compose.stb.keyboard

/**
 * Where the additional letters row opens: above the key or to its left.
 */
sealed class StbCustomAdditionalRowDirection {
    data object LEFT : StbCustomAdditionalRowDirection()
    data object UP : StbCustomAdditionalRowDirection()
}
