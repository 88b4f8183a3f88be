/*
 * Stores every argument of a MobileVodCategoryContentScreen call and replays that call when
 * invoked as a (Composer?, Int) -> Unit function, supplying the received composer and flags
 * derived from the stored changed value.
 */
package com.tordanor.android.vod_ui.presentation.mobile.common

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.base_ui.compose.DeepLinkProvider

internal class MobileVodCategoryContentScreenLambda(
    private val contentItem: Function3<*, *, *, *>,
    private val source: RowsPagingSource,
    private val selectedSubId: Int?,
    private val selectedCategoryId: Int,
    private val name: String,
    private val backClick: () -> Unit,
    private val navigationItems: NavigationItems,
    private val changed: Int
) : Function2<Composer?, Int, Unit> {
    /**
     * Unlike the loading variant, this target takes composer and flags as its final arguments, and
     * the changedFlags parameter is ignored here too.
     */
    override fun invoke(composer: Composer?, changedFlags: Int) {
        // Re-runs the composable with the caller's flags and the force bit set
        DeepLinkProvider.MobileVodCategoryContentScreen(
            contentItem,
            source,
            selectedSubId,
            selectedCategoryId,
            name,
            backClick,
            navigationItems,
            composer,
            AnchoredGroupPath.updateChangedFlags(changed or 1)
        )
    }
}
