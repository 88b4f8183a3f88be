/*
 * Sealed set of bundle actions, so a when over them can be exhaustive; a selection carries its
 * action and both navigation endpoints, and the bundle may be null.
 */
package com.tordanor.android.base_core.domain.bundles

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseAction
import com.tordanor.android.base_core.domain.NavigationItems

sealed class BundleAction : BaseAction() {

    object InitialAction : BundleAction()

    data class SelectBundle(val bundleItem: BundleItem?, val action: Action, val to: NavigationItems, val from: NavigationItems) : BundleAction()

    data class UpdateModelAction(val selectedBundle: BundleItem?, val state: BundleState, val previousNavItem: NavigationItems?) : BundleAction()

    object BackAction : BundleAction()
}
