/*
 * Returns the logo URL from the controller's top bar state at each call, not a value captured at
 * construction.
 */
package com.tordanor.android.mainscreen_ui.presentation.mobile.compose

import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.CustomTopBarState
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.TopAppBarController

class TopBarLogoUrlProvider(private val controller: TopAppBarController) : () -> Any? {
    override fun invoke(): Any? {
        val state: CustomTopBarState = controller.topBarState.value
        return state.logoUrl;
    }
}
