/*
 * Keeps a name and back-click callback and forwards them to MobileExtrasGridScreenSkeleton when
 * invoked.
 */
package com.tordanor.android.base_ui.compose.mobile.components.skeletons

import androidx.compose.runtime.Composable

internal class MobileExtrasGridScreenSkeleton2(
    private val name: String,
    private val backClick: () -> Unit,
) {
    @Composable
    operator fun invoke() =
        MobileExtrasGridScreenSkeleton(name, backClick)
}
