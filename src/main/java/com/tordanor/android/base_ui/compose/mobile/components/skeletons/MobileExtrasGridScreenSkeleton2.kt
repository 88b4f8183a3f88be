package com.tordanor.android.base_ui.compose.mobile.components.skeletons

import androidx.compose.runtime.Composable
import com.tordanor.android.push.NotificationUtils

internal class MobileExtrasGridScreenSkeleton2(
    private val name: String,
    private val backClick: () -> Unit,
) {
    @Composable
    operator fun invoke() =
        NotificationUtils.MobileExtrasGridScreenSkeleton(name, backClick)
}
