/*
 * Requests focus on the given requester only when the caller marks it as the default and the
 * navigation bar does not hold focus.
 */
package com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake

import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController

internal suspend fun requestFocusIfNotFocused(
    isDefault: Boolean,
    navBarController: NavBarController,
    focusRequester: FocusRequester
) {
    if (isDefault && !navBarController.isFocused) {
        focusRequester.requestFocus()
    }
}
