/*
 * Wraps the mobile bundle card composable as a reusable lambda value.
 */
package com.tordanor.android.base_ui.bundles.mobile

import androidx.compose.runtime.Composable
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.my_list_ui.MobileBundleCard

/**
 * Ignores the click callback and always passes 0.
 */
val mobileBundleCardLambda: @Composable (BundleItem, () -> Unit) -> Unit = { item, _ ->
    MobileBundleCard(item, 0)
}
