/*
 * Pairs tab params with visibility; tabs draw only while isVisible is true.
 */
package com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar

data class CustomTopBarState(
    val params: CustomTopBarParams,
    val isVisible: Boolean,
    val logoUrl: Any?,
)
