/*
 * Keeps one Compose-observable bottom bar state and feeds it from two optional flows collected in
 * the given scope. Nav bar events set whether the bar is on screen and which tab is selected,
 * while the tab list flow replaces the bar items. Composables read bottomBarState, and
 * ChangeCurrentVisibility and setNavItem also write to it. Every writer copies the latest value
 * and changes only its own fields.
 */
package com.tordanor.android.base_ui.compose.mobile.components.custom_bottom_bar

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.nav_bar.StbNavBarUiEvent
import com.tordanor.android.base_core.domain.TabFeature
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlin.reflect.KProperty0

/**
 * The properties are read only when each collector starts, so the flow they hold at that moment is
 * the one collected; a null scope means no flow is collected at all.
 */
class BottomBarController internal constructor(
    scope: CoroutineScope?,
    barStateFlow: KProperty0<StateFlow<ImmutableList<TabFeature>>?>?,
    barEvents: KProperty0<SharedFlow<StbNavBarUiEvent>?>?
) {
    /**
     * Starts hidden and not shown, with no selected tab, no items and no nav item until the flows
     * or setters fill them in.
     */
    private val _bottomBarState = mutableStateOf(BottomBarState(false, false, null, persistentListOf(), null))
    /**
     * This is the same MutableState object, so callers can also replace the whole state directly.
     */
    val bottomBarState: MutableState<BottomBarState> = _bottomBarState

    init {
        // collect suspends while its flow stays active, so each flow runs in its own coroutine
        // instead of one after the other.
        scope?.launch {
            barEvents?.let { events ->
                events()?.collect {
                    when (it) {
                        StbNavBarUiEvent.Disable -> {
                            _bottomBarState.value = bottomBarState.value.copy(
                                isVisibleOnScreen = false,
                                selectedBarItems = null
                            )
                        }

                        is StbNavBarUiEvent.Activate -> {
                            // An Activate event with a null value hides the bar and clears the
                            // selection, the same as Disable.
                            if (it.value == null) {
                                _bottomBarState.value = bottomBarState.value.copy(
                                    isVisibleOnScreen = false,
                                    selectedBarItems = null
                                )
                            } else {
                                _bottomBarState.value = bottomBarState.value.copy(
                                    isVisibleOnScreen = true,
                                    selectedBarItems = it.value
                                )
                            }
                        }
                    }
                }
            }
        }

        scope?.launch {
            barStateFlow?.let {
                it()?.collect {
                    _bottomBarState.value = bottomBarState.value.copy(
                        barItems = it
                    )
                }
            }
        }
    }

    @Composable
    fun ChangeCurrentVisibility(visible: Boolean) {
        // Comparing first means nothing is written and the window is left alone when the requested
        // visibility already matches.
        if (bottomBarState.value.isCurrentlyVisible != visible) {
            _bottomBarState.value = bottomBarState.value.copy(
                isCurrentlyVisible = visible
            )

            val context = LocalContext.current
            // This cast throws ClassCastException when the local context is not itself an
            // Activity.
            val window = (context as Activity).window
            val color = if (visible) {
                getAppColors().surface.dark.toArgb()
            } else {
                getAppColors().surface.dark.toArgb()
            }
            window.navigationBarColor = color
        }
    }

    /**
     * Passing null clears the stored navigation item.
     */
    fun setNavItem(items: NavigationItems?) {
        _bottomBarState.value = bottomBarState.value.copy(
            navItem = items
        )
    }
}
