/*
 * Packages the arguments of a MobileVodCategoryContentLoading call into a (Composer?, Int) -> Unit
 * function, so the call can be replayed with whatever composer it is handed.
 */
package com.tordanor.android.vod_ui.presentation.mobile.common

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import com.tordanor.android.base_ui.compose.DeepLinkProvider

internal class MobileVodCategoryContentLoadingLambda(
    private val changed: Int,
    private val default: Int,
    private val name: String,
    private val backClick: () -> Unit,
    private val isNeedHeader: Boolean
) : Function2<Composer?, Int, Unit> {
    /**
     * The changedFlags parameter is never read; the flags come from the changed value captured at
     * construction, so every call passes identical flags.
     */
    override fun invoke(composer: Composer?, changedFlags: Int) {
        // Re-runs the composable with the caller's flags and the force bit set
        DeepLinkProvider.MobileVodCategoryContentLoading(
            AnchoredGroupPath.updateChangedFlags(changed or 1),
            default,
            composer,
            name,
            backClick,
            isNeedHeader
        )
    }
}
