/*
 * Keeps the bundle screen's state: the selected bundle, the current BundleState and a stack of
 * earlier navigation items whose top is previousNavItem. Setters and stack edits are internal, and
 * clear() resets all three.
 */
package com.tordanor.android.base_core.domain.bundles

import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.generateTvBundleCustomType

class BundleModel {
    // Navigation items visited before entering bundles; the last one is where "back" returns to
    private var navItemsHistoryStack: MutableList<NavigationItems> = mutableListOf()

    var selectedItem: BundleItem? = null
        internal set

    val previousNavItem: NavigationItems?
        get() {
            return navItemsHistoryStack.lastOrNull()
        }

    var state: BundleState = BundleState.List(generateTvBundleCustomType())
        internal set

    internal fun addPreviousGlobalState(state: NavigationItems) {
        // Skips the push when it equals the current top, so repeated entries from one place leave
        // one entry; duplicates that are not adjacent are kept.
        if (state != navItemsHistoryStack.lastOrNull()) navItemsHistoryStack.add(state)
    }

    internal fun removeStateLastFromStack() {
        if (navItemsHistoryStack.isNotEmpty()) {
            navItemsHistoryStack.removeAt(navItemsHistoryStack.lastIndex)
        }
    }

    internal fun clearHistoryStack() {
        navItemsHistoryStack.clear()
    }

    fun clear() {
        state = BundleState.List(generateTvBundleCustomType())
        selectedItem = null
        clearHistoryStack()
    }

}
