/*
 * Renders the mobile TV player screen and chooses between tablet components and a phone column
 * layout using one maximize flag. That flag comes from two sources. The first is an orientation
 * flag, set at first composition and refreshed by a configuration listener on the activity. The
 * second is a saveable flag that child components change through onUpdateMaximize. A derived state
 * reads the saveable flag on tablets and the orientation flag on phones. Its value drives
 * immersive mode, the rotation and fullscreen permissions on the FullScreenController, the top and
 * bottom bar visibility, and which layout is composed.
 */
package com.tordanor.media_ui.cast

import android.content.res.Configuration
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.res.painterResource
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_ui.FullScreenController
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.compose.mobile.components.custom_bottom_bar.LocalBottomBarController
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.LocalTopBarController
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.android.my_list_ui.getActivity
import com.tordanor.android.tv_ui.presentation.TvPlayerUiState
import com.tordanor.android.tv_ui.presentation.mobile.compose.player.preview.MobileTvPlayerPreviewComponent
import com.tordanor.android.tv_ui.presentation.mobile.compose.player.preview.TabletTvMaximizeComponent
import com.tordanor.android.tv_ui.presentation.mobile.compose.player.preview.TabletTvPreviewHorizontalComponent
import kotlin.reflect.KFunction

/**
 * TV player screen for mobile devices: picks the tablet or phone layout and wires
 * the bar visibility, maximize state and back handling.
 */
@Composable
fun MobileTvPlayerScreen(onActionFunc: KFunction<Unit>, uiState: TvPlayerUiState.UiPlayer, mediaObjectStateFunc: KFunction<*>) {

    // The direct cast throws ClassCastException unless the hosting context implements
    // FullScreenController.
    val fullscreenController = LocalContext.current as FullScreenController

    val bottomBarController = LocalBottomBarController.current
    // This runs during composition rather than in an effect, so the nav item is set again on every
    // recomposition.
    bottomBarController.setNavItem(NavigationItems.TV_PLAYER)

    // Tracks whether the activity is in landscape orientation
    val orientation = LocalConfiguration.current.orientation
    // remember has no keys, so only the orientation at first composition seeds this value; later
    // rotations reach it through the listener below.
    val currentIsMaximize = remember {
        mutableStateOf(orientation == Configuration.ORIENTATION_LANDSCAPE)
    }

    val activity = LocalContext.current.getActivity()
    // The lambda is remembered so that add and remove receive the same instance. It ignores its
    // argument and reads the activity's current configuration instead.
    val onOrientationChanged: (Configuration) -> Unit = remember {
        { _: Configuration ->
            currentIsMaximize.value =
                activity?.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE
        }
    }
    // Keyed on Unit, the listener is registered once and removed on dispose. If getActivity
    // returns null, nothing is registered and the flag keeps its initial value.
    DisposableEffect(Unit) {
        activity?.addOnConfigurationChangedListener(onOrientationChanged)
        onDispose {
            activity?.removeOnConfigurationChangedListener(onOrientationChanged)
        }
    }

    // derivedStateOf reads this State, so the derived value follows orientation changes without
    // being rebuilt.
    val currentIsMaximizeState = rememberUpdatedState(currentIsMaximize.value)
    // The saveable flag is seeded from orientation once and then changes only through
    // onUpdateMaximize. For example, a tablet opened in landscape starts at true and stays true
    // after rotating to portrait until a child calls onUpdateMaximize(false).
    val isMaximize = rememberSaveable {
        mutableStateOf(currentIsMaximizeState.value)
    }

    // The derived state below is remembered without keys, so it keeps the isTablet result from
    // first composition.
    val mobileDeviceType = isTablet()
    val isMaximizeState: State<Boolean> = remember {
        derivedStateOf {
            if (mobileDeviceType) {
                isMaximize.value
            } else {
                currentIsMaximizeState.value
            }
        }
    }

    val context = LocalContext.current
    val selectedChannel: ChannelItem? = uiState.selectedChannel

    // This restarts whenever the selected channel changes, and a null channel exits early.
    // Immersive mode is entered only when the derived flag is true and the device is currently in
    // landscape, so a tablet maximized in portrait does not enter it here.
    LaunchedEffect(key1 = selectedChannel) {
        if (uiState.selectedChannel == null) {
            return@LaunchedEffect
        }

        val newOrientation = context.resources.configuration.orientation
        var isNewMaximize = false
        if (newOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            isNewMaximize = true
        }

        if (isMaximizeState.value && isNewMaximize) {
            fullscreenController.enterImmersive()
        }
    }

    // This is entry setup: enter immersive mode if already maximized, then allow rotation and
    // fullscreen. Leaving the screen revokes rotation.
    DisposableEffect(Unit) {

        if (isMaximizeState.value) {
            fullscreenController.enterImmersive()
        }
        fullscreenController.allowRotation(true)
        fullscreenController.allowMakeFullScreen(true)

        onDispose {
            fullscreenController.allowRotation(false)
        }
    }

    // The effect re-runs on each flag change, and its onDispose revokes rotation just before the
    // new run grants it again. The net result is that rotation stays allowed, while
    // make-full-screen is allowed on tablets and disallowed on phones.
    if (mobileDeviceType) {
        val horizontal = isMaximizeState.value
        DisposableEffect(horizontal) {
            fullscreenController.allowRotation(true)
            fullscreenController.allowMakeFullScreen(true)

            onDispose {
                fullscreenController.allowRotation(false)
            }
        }
    } else {
        DisposableEffect(isMaximizeState.value) {
            fullscreenController.allowRotation(true)
            fullscreenController.allowMakeFullScreen(false)

            onDispose {
                fullscreenController.allowRotation(false)
            }
        }
    }

    // Children receive this lambda, and it writes only the saveable flag. On phones the derived
    // state reads orientation instead, so calling it does not change the layout there.
    val onUpdateMaximize = remember {
        { isMax: Boolean ->
            isMaximize.value = isMax
        }
    }

    // Bar visibility is applied during every recomposition. The top bar is hidden in both
    // branches, and the bottom bar is shown only when not maximized.
    if (isMaximizeState.value) {
        val topBarController = LocalTopBarController.current
        topBarController.updateBarVisibility(false)
        bottomBarController.ChangeCurrentVisibility(false)
    } else {
        val topBarController = LocalTopBarController.current
        topBarController.updateBarVisibility(false)
        bottomBarController.ChangeCurrentVisibility(true)
    }

    // The tablet path is taken when maximized or in landscape. For example, a tablet in landscape
    // with the saveable flag false shows the horizontal preview component.
    if (mobileDeviceType && (isMaximizeState.value || currentIsMaximizeState.value)) {

        if (isMaximizeState.value) {
            TabletTvMaximizeComponent(
                true,
                onActionFunc,
                uiState,
                mediaObjectStateFunc,
                onUpdateMaximize,
            )
        } else {
            TabletTvPreviewHorizontalComponent(
                onActionFunc,
                uiState,
                mediaObjectStateFunc,
                onUpdateMaximize,
            )
        }
    } else {
        Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {

            // 1.77779 is close to 16:9. When not maximized, the player height is the width divided
            // by 1.77779, so a 360 dp wide screen gives about 202 dp.
            val modifierPlayer =
                if (isMaximizeState.value) Modifier.fillMaxSize().semantics { } else Modifier.fillMaxWidth().aspectRatio(1.77779f).semantics { }

            MobileTvPlayerContent(
                onActionFunc,
                uiState,
                mediaObjectStateFunc,
                isMaximizeState.value,
                onUpdateMaximize,
                modifierPlayer
            )
            if (!isMaximizeState.value) {
                // weight(1f) gives the preview the column height left below the player.
                MobileTvPlayerPreviewComponent(
                    Modifier.weight(1f).semantics { },
                    uiState,
                    onActionFunc,
                    mediaObjectStateFunc,
                )
            }
        }
        // This is reached only in the non-tablet-path branch and only when not maximized, so a
        // maximized phone has no back chevron.
        if (!isMaximizeState.value) {
            Box(
                modifier = Modifier
                    .height(getAppDimens().value48dp)
                    .padding(start = getAppDimens().value16dp),
                contentAlignment = Alignment.Center,
            ) {
                val onBackDispatcherOwner = LocalOnBackPressedDispatcherOwner.current
                val onBackPressDispatcher = onBackDispatcherOwner?.onBackPressedDispatcher
                // Remembered without keys, this lambda keeps the dispatcher captured at first
                // composition. When no dispatcher owner exists, it falls back to
                // onActionFunc.call() with no arguments.
                val onBackClick = remember {
                    {
                        if (onBackPressDispatcher != null) {
                            onBackPressDispatcher.onBackPressed()
                        } else {
                            onActionFunc.call()
                        }
                    }
                }
                // The unbounded ripple has a 24 dp radius around a 20 dp icon, so the press
                // feedback spreads beyond the icon, but the clickable area stays at the icon's 20
                // dp size.
                Icon(
                    painter = painterResource(R.drawable.ic_redesign_chevron_left),
                    contentDescription = "",
                    modifier = Modifier
                        .size(getAppDimens().value20dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(
                                bounded = false,
                                radius = getAppDimens().value24dp,
                            ),
                            enabled = true,
                            role = Role.Button,
                            onClick = onBackClick,
                        ),
                    tint = getAppColors().textAndIcons.primary,
                )
            }
        }
    }
}
