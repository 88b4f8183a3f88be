/*
 * Holds the Compose state of a custom top bar, made of its params, its visibility and its logo.
 * When created, it collects a params flow in the given scope and rebuilds the whole state on each
 * emission. Callers can also toggle visibility, but the bar is shown only when it has items or a
 * logo.
 */
package com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.NavigationItems
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class TopAppBarController(
    topBarParamsFunc: (() -> StateFlow<CustomTopBarParams>?)?,
    scope: CoroutineScope?,
) {
    /**
     * The bar starts hidden, with no items and the login identifier, until the flow emits.
     */
    private val _topBarState: MutableState<CustomTopBarState> = mutableStateOf(
        CustomTopBarState(
            params = CustomTopBarParams(persistentListOf(), NavigationItems.LOGIN.identifier),
            isVisible = false,
            logoUrl = getAppLogo()
        )
    )
    val topBarState: State<CustomTopBarState> = _topBarState

    init {
        scope?.launch {
            // With no scope, no function or a null flow, the state keeps its initial value for
            // good.
            val flow = topBarParamsFunc?.invoke() ?: return@launch

            flow.collect { params ->
                val newLogo = getAppLogo()
                val isAppLogoVisible = newLogo != null
                // The logo is re-read on each emission, so kids mode or theme changes show up with
                // the next params.
                _topBarState.value = CustomTopBarState(
                    params,
                    params.items.isNotEmpty() || isAppLogoVisible,
                    newLogo
                )
            }
        }
    }

    fun isTopBarEnable(navItem: NavigationItems): Boolean {
        // Depends only on the current params, which count as enabled when they have at least one
        // item.
        return !topBarState.value.params.items.isEmpty()
    }

    fun updateBarVisibility(value: Boolean) {
        // Returns without rebuilding the state when the requested visibility already matches.
        if (value != topBarState.value.isVisible) {
            val underlying = topBarState.value
            val newLogo = getAppLogo()
            val isAppLogoVisible = newLogo != null

            _topBarState.value = CustomTopBarState(
                underlying.params,
                value && (underlying.params.items.isNotEmpty() || isAppLogoVisible),
                newLogo
            )
        }
    }

    companion object {
        @JvmStatic
        fun getAppLogo(): Any? {
            val appConf = AppConfigProvider.config
            return if (appConf.getIsKidsProfileActive()) {
                null // app logo is not displayed in kids mode
            } else {
                // Prefers the package icon URL and falls back to the theme's background logo id,
                // hence the Any? result.
                appConf.packageAppIconUrl ?: appConf.getBackgroundAppLogoId(appConf.selectedAppTheme)
            }
        }
    }
}
