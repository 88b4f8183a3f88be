/*
 * Gives the start padding: with a vertical navigation bar, defaultPaddingLike168 as dp less
 * offset; otherwise value80dp, and offset is ignored.
 */
package com.tordanor.android.base_ui.utils

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_core.domain.AppConfigProvider

@Composable
public fun startPaddingByMenuType(offset: Dp): Dp {
    return if (AppConfigProvider.config.isVerticalNavBar) {
        getAppDimens().defaultPaddingLike168.dp - offset
    } else {
        getAppDimens().value80dp
    }
}
