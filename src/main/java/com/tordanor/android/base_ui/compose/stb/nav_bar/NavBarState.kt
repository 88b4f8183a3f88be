/*
 * Immutable snapshot of navigation bar state that NavBarController replaces by copy, with defaults
 * meaning unfocused, no tab and an empty tab list.
 */
package com.tordanor.android.base_ui.compose.stb.nav_bar

import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_core.domain.TabFeature
import java.lang.ref.WeakReference
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf

/**
 * Focus requesters are held through WeakReference, so this state does not keep them from being
 * garbage collected.
 */
data class NavBarState(
    val isFocused: Boolean = false,
    val contentRequester: WeakReference<FocusRequester>? = null,
    val navBarItem: TabFeature? = null,
    val barItems: PersistentList<TabFeature> = persistentListOf(),
    val barItemSelectedRequester: WeakReference<FocusRequester>? = null,
    val defaultContentRequesterForFeature: WeakReference<FocusRequester>? = null,
    val externalKeyAction: WeakReference<OnKeyAction>? = null,
    val isVisibleByDefault: Boolean = false,
)
