/*
 * Click handler that, when invoked, sends the bundle back action to the supplied action
 * dispatcher.
 */
package com.tordanor.android.base_ui.bundles.mobile

import com.tordanor.android.base_core.domain.BaseAction
import com.tordanor.android.base_core.domain.bundles.BundleAction
import kotlin.reflect.KFunction1

class MobileBundlesListBackClick(private val onAction: KFunction1<BaseAction, Unit>) : () -> Unit {
    override fun invoke() {
        onAction.invoke(BundleAction.BackAction)
    }
}
