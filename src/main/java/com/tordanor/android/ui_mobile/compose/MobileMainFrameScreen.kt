package com.tordanor.android.ui_mobile.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.tordanor.android.base_ui.compose.mobile.components.custom_bottom_bar.LocalBottomBarController
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.LocalTopBarController
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.TopAppBarController
import com.tordanor.android.ui_mobile.MobileSingleActivity
import com.tordanor.android.ui_mobile.MobileSingleActivityLambda0

/**
 * MobileSingleActivity's content: the top and bottom bar controllers, fed by the main frame view
 * model's bar flows, around the root content (the composition locals and the main app screen).
 */
@Composable
fun MobileMainFrameScreen(activity: MobileSingleActivity) {
    val scope = rememberCoroutineScope()
    val viewModel = activity.viewModel
    val topBarController = remember { TopAppBarController({ viewModel.topBarParams }, scope) }
    val bottomBarController = viewModel.bottomBarController
    val rootContent = remember(activity) { MobileSingleActivityLambda0(activity, 1) }
    CompositionLocalProvider(
        LocalTopBarController provides topBarController,
        LocalBottomBarController provides bottomBarController,
    ) {
        rootContent(currentComposer, 0)
    }
}
