/*
 * Handles a tap on a bundle. In guest mode it dispatches the sign-in or registration action;
 * otherwise it asks for a payment-state check on that bundle.
 */
package com.tordanor.android.base_ui.bundles.mobile

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseAction
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import kotlin.reflect.KFunction1

class MobileBundlesListBundleClick(private val onAction: KFunction1<BaseAction, Unit>) : (BundleItem) -> Unit {
    override fun invoke(item: BundleItem) {
        // The guest flag is read from the global config on every tap, so a mode change takes
        // effect without rebuilding this handler.
        if (AppConfigProvider.config.isGuestMode) {
            onAction.invoke(BrainAction.SignRegAction)
        } else {
            onAction.invoke(CommonAction.CheckPaymentStateAction(bundleItem = item))
        }
    }
}
