/*
 * Picks the action a bundle click should send. In guest mode it sends a sign-in or registration
 * action. Otherwise it sends a payment-state check for the bundle. Instances serve as click
 * handlers because the class implements a no-argument function type.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.list

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import kotlin.reflect.KFunction1

internal class GuestModePaymentAction(private val onBundleClick: KFunction1<@ParameterName(name = "action") Action, Unit>, private val item : BundleItem?) : () -> Unit {

    override fun invoke() {
        if (AppConfigProvider.config.isGuestMode) {
            onBundleClick.invoke(BrainAction.SignRegAction)
        } else {
            // The item may be null and is passed into the payment check unchanged.
            onBundleClick.invoke(CommonAction.CheckPaymentStateAction(bundleItem = item))
        }
    }


}
