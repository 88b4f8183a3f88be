/*
 * Acts as a DisposableEffect body that scrolls the focus engine to the paged item whose id equals
 * itemId, reading elements as BaseNameEntity or MovieNightItem depending on the variant.
 */
package com.tordanor.android.vod_ui.presentation.stb.common.details

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.movie_night.MovieNightItem
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.paging.dataList
import com.tordanor.android.base_ui.compose.stb.base_details_screen.StbFakeFocusEngine

// Variant 0 reads the paged items as BaseNameEntity, any other variant as MovieNightItem
class StbVodDetailsGridScrollToSelected(
    val paging: PagingSource<*>,
    val engine: StbFakeFocusEngine,
    val itemId: Int?,
    val variant: Int
) : Function1<DisposableEffectScope, DisposableEffectResult> {

    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {

        // For example, ids 5, 9 and 12 with itemId 9 give index 1; a null element matches only
        // when itemId is also null.
        val index = when (variant) {
            0 -> this.paging.dataList.indexOfFirst { (it as BaseNameEntity?)?.id == itemId }
            else -> this.paging.dataList.indexOfFirst { (it as MovieNightItem?)?.id == itemId }
        }
        // A missing id leaves the scroll position unchanged.
        if (index != -1) {
            if (index != engine.selectedItem.value) {
                engine.scrollTo(index, false)
            }
        }

        // Nothing needs undoing on dispose, so an empty handler is returned.
        return scope.onDispose { }
    }

}
