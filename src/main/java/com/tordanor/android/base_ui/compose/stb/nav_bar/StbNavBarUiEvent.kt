/*
 * Events for the STB nav bar: activate it for a tab feature with show flags, or disable it.
 */
package com.tordanor.android.base_ui.compose.stb.nav_bar

import com.tordanor.android.base_core.domain.TabFeature

sealed class StbNavBarUiEvent {
    data class Activate(
        val value: TabFeature?,
        val isNeedShow: Boolean,
        val isIgnoreShowValue: Boolean,
    ) : StbNavBarUiEvent()

    data object Disable : StbNavBarUiEvent()
}
