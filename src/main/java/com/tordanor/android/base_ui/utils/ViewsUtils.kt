/*
 * Renders the custom module screen in Compose. The entry composable shows the top and bottom bars,
 * selects the custom module navigation item, then hosts the content on a transparent surface. The
 * content collects the view model's module state. When that state holds data with non-blank HTML,
 * it resolves percentage sizes against the screen, appends margin-reset CSS and hands the result
 * to a web view. Any non-data state shows a skeleton placeholder with a progress indicator, plus a
 * top navigation whose back action calls exitDialog.
 */
package com.tordanor.android.base_ui.utils

import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_ui.compose.common.Keyboard
import com.tordanor.android.base_ui.compose.mobile.components.custom_bottom_bar.LocalBottomBarController
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.LocalTopBarController
import com.tordanor.android.mainscreen_ui.presentation.mobile.custom_module.MobileCustomModuleViewModel
import com.tordanor.android.my_list_ui.isPortrait
import com.tordanor.android.my_list_ui.keyboardAsState

@Composable
fun MobileCustomModuleMainScreen(
    viewModel: MobileCustomModuleViewModel,
    exitDialog: () -> Unit,
) {
    val topBarController = LocalTopBarController.current
    // These bar calls sit directly in the composable body rather than in an effect, so they run
    // again on every recomposition of this function.
    topBarController.updateBarVisibility(true)
    LocalBottomBarController.current.ChangeCurrentVisibility(true)
    LocalBottomBarController.current.setNavItem(NavigationItems.CUSTOM_MODULE)

    Surface(
        modifier = Modifier.fillMaxSize(),
        color = Color.Transparent,
    ) {
        MobileCustomModuleMainScreenContent(viewModel, exitDialog)
    }
}

@Composable
internal fun MobileCustomModuleMainScreenContent(
    model: MobileCustomModuleViewModel,
    exitDialog: () -> Unit,
) {
    // collectAsState recomposes this content each time customModule emits, which can switch
    // between the data and loading branches.
    val moduleData by model.customModule.collectAsState()
    val currentDpi = getAppDimens()

    when (val resultType = moduleData) {
        is Result.DataHolder -> {
            val data = (resultType as Result<CustomModuleUI>).data
            // A DataHolder whose html is null or blank renders nothing at all, not even the
            // loading placeholder.
            if (!data.html.isNullOrBlank()) {

                // remember has no keys, so this block runs once while the branch stays in
                // composition; later emissions with different data reuse the first result.
                val dynamicHtmlData = remember {
                    var height = data.height
                    var width = data.width

                    if (height != null) {
                        if (data.heightUnit.unitType == MeasureUnit.Persent) {
                            // Only percentage units are converted; for example, screenHeight 800
                            // with height 50 gives 400. Other units and null sizes pass through
                            // unchanged.
                            height = currentDpi.screenHeight * height / 100
                        }
                    }
                    if (width != null) {
                        if (data.widthUnit.unitType == MeasureUnit.Persent) {
                            width = currentDpi.screenWidth * width / 100
                        }
                    }

                    // The parentheses make the style suffix apply to both branches, whether the
                    // text goes through setStaticTextForCustomModule or is used as is.
                    val html = (if (data.showTextFinish != null) {
                        TordanorStaticMessage.setStaticTextForCustomModule(
                            data.html,
                            data.showTextFinish,
                        )
                    } else {
                        data.html
                    } + "<style> body {margin: 0px} * {margin: 0px!important} </style>")

                    // The sizes stored here are already resolved, but the original unit objects
                    // are kept alongside them.
                    DynamicHtmlData(
                        html,
                        height,
                        width,
                        data.heightUnit,
                        data.widthUnit,
                        data.backgroundColorHex,
                    )
                }

                // The background colour comes from the remembered data, so it also stays fixed at
                // its first computed value.
                CustomModuleWebView(
                    dynamicHtmlData = dynamicHtmlData,
                    Modifier.background(dynamicHtmlData.getBackgroundColor())
                        .fillMaxSize(),
                    model,
                )
            }
        }

        else -> {
            val isPortrait = isPortrait()
            // The spacer height pushes the skeleton toward the bottom of the screen; for example,
            // screenHeight 800, item height 100 and padding 16 give 800 - 100 - 32 = 668.
            val indexTitle =
                currentDpi.screenHeight - SkeletonIslandDefaults.SKELETON_ITEM_HEIGHT - AppDimens.verticalPadding * 2

            Column(
                modifier = Modifier
                    .background(backgroundDrawableBottomToTop()),
            ) {
                Box(
                    modifier = Modifier
                        .height(indexTitle.dp),
                )
                SkeletonLoaderIsland(
                    modifier = Modifier.fillMaxWidth()
                        .height(SkeletonIslandDefaults.SKELETON_ITEM_HEIGHT.dp),
                )
                // The progress indicator's top gap is 24 dp in portrait and
                // AppDimens.verticalPadding otherwise.
                Box(
                    modifier = Modifier.then(
                        if (isPortrait) {
                            Modifier.padding(top = 24.dp)
                        } else {
                            Modifier.padding(top = AppDimens.verticalPadding)
                        },
                    ),
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.align(Alignment.Center),
                        color = colorPink,
                    )
                }
            }
            // TopNavigation is emitted after the Column and only in the loading branch, so while
            // data is shown the back key is not routed to exitDialog here.
            TopNavigation(onBackKeyDown = exitDialog)
        }
    }
}
