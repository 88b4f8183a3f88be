/*
 * Holds the navigation bar's Compose state as one NavBarState, replaced by copy on every change.
 * Construction launches two coroutines in the given scope: one applies activate and disable events
 * to the current tab and focus, and the other copies each tab list into barItems. UI code then
 * calls the update methods to move focus between bar and content, keeping content focus requesters
 * only through weak references.
 */
package com.tordanor.android.base_ui.compose.stb.nav_bar

import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_core.domain.TabFeature
import java.lang.ref.WeakReference
import kotlinx.collections.immutable.PersistentList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlin.reflect.KProperty0

/**
 * Has no usable default: reading it without a provider above in the composition throws.
 */
val LocalNavBarController = compositionLocalOf<NavBarController> {
    error("NavBarController not present")
}

class NavBarController(
    val scope: CoroutineScope?,
    barEvents: KProperty0<SharedFlow<StbNavBarUiEvent>?>?,
    barStateFlow: KProperty0<StateFlow<PersistentList<TabFeature>>?>?,
) {
    /**
     * Delayed unfocus job from preExit; each call cancels the previous one, so only the latest can
     * run.
     */
    var ticker: Job? = null

    val _navBarState = mutableStateOf(NavBarState())
    /**
     * Starts true and is cleared by the first Activate event that carries a tab; nothing shown
     * sets it back.
     */
    var isBarBlocked = true

    val navBarState = _navBarState

    init {
        // Nothing is collected when scope or either property is null, and the state then stays at
        // its defaults.
        scope?.launch {
            barEvents?.invoke()?.collect { event ->
                when (event) {
                    is StbNavBarUiEvent.Activate -> {
                        val navBarItem: TabFeature? = event.value
                        val isFlow: Boolean = event.isNeedShow
                        val isFeatured: Boolean = event.isIgnoreShowValue
                        val oldValue = navBarState.value
                        if (navBarItem == null) {
                            disable()
                        } else {
                            // Needing show forces focus; otherwise ignoring the show value keeps
                            // the old focus, else focus drops. For example, isNeedShow false,
                            // isIgnoreShowValue true and old focused true stays focused.
                            val isFocusValue = if (isFeatured && isFlow) {
                                true
                            } else if (isFlow) {
                                true
                            } else if (isFeatured) {
                                oldValue.isFocused
                            } else {
                                false
                            }
                            isBarBlocked = false
                            // Both requesters are cleared on a new tab, so focus is not sent back
                            // to a requester set for the previous feature.
                            _navBarState.value = oldValue.copy(
                                isFocused = isFocusValue,
                                contentRequester = null,
                                navBarItem = navBarItem,
                                defaultContentRequesterForFeature = null,
                            )
                        }
                    }
                    StbNavBarUiEvent.Disable -> disable()
                }
            }
        }
        scope?.launch { barStateFlow?.invoke()?.collect { value -> _navBarState.value = _navBarState.value.copy(barItems = value) } }
    }

    fun updateNavBarState(
        isFocused: Boolean,
        contentRequester: FocusRequester? = null,
        isTopScreen: Boolean = false,
    ) {
        // While blocked the bar may only lose focus, never gain it; the content requester falls
        // back to the feature default when none is passed.
        if (isBarBlocked) {
            if (navBarState.value.isFocused) {
                _navBarState.value = navBarState.value.copy(
                    isFocused = false,
                    contentRequester = if (contentRequester == null) {
                        navBarState.value.defaultContentRequesterForFeature
                    } else {
                        WeakReference(contentRequester)
                    },
                    externalKeyAction = null,
                )
            }
            return
        }
        val definitive: WeakReference<FocusRequester>? =
            if (isTopScreen) {
                navBarState.value.contentRequester
            } else {
                contentRequester?.let { WeakReference(it) }
            }

        _navBarState.value = navBarState.value.copy(
            isFocused = isFocused,
            contentRequester = definitive,
            externalKeyAction = null,
        )
    }

    fun preExit(isVisibleByDefault: Boolean) {
        if (isVisibleByDefault) {
            ticker?.cancel()
            // After 250 ms the bar is unfocused only if it is still focused;
            // updateNavBarState(false) with no requester clears the stored one unless blocked.
            ticker = scope?.launch {
                delay(250)
                if (isFocused) {
                    updateNavBarState(false)
                }
            }
        } else {
            ticker?.cancel()
        }
    }

    fun disable() {
        _navBarState.value = navBarState.value.copy(
            isFocused = false,
            contentRequester = null,
            navBarItem = null,
            barItemSelectedRequester = null,
            defaultContentRequesterForFeature = null,
        )
    }

    fun setBasicContentRequesterForFeature(contentRequester: FocusRequester) {
        _navBarState.value = navBarState.value.copy(
            defaultContentRequesterForFeature = WeakReference(contentRequester),
        )
    }

    val isFocused: Boolean get() = navBarState.value.isFocused

    /**
     * True when any bar item shares the internal identifier of the Live tab's navigation item.
     */
    fun isQcsEnable(): Boolean =
        navBarState.value.barItems.any { it.navigationItem.internalIdentifier == TabFeature.Live.navigationItem.internalIdentifier }

    fun updateBarSelectedRequester(
        focusRequester: FocusRequester,
    ) {
        _navBarState.value = navBarState.value.copy(
            barItemSelectedRequester = WeakReference(focusRequester),
        )
    }

    fun updateBarDefaultVisibility(needToShow: Boolean) {
        if (navBarState.value.isVisibleByDefault != needToShow) {
            _navBarState.value = navBarState.value.copy(isVisibleByDefault = needToShow)
        }
    }
}
