/*
 * Sealed states for a TV grid: Content holds the items, their scroll state and the callbacks,
 * Loading and Empty are tied to a category id, and Ignore means nothing to draw.
 */
package com.tordanor.android.tv_ui.presentation.mobile.compose.main.grid_component

import androidx.compose.foundation.lazy.grid.LazyGridState
import com.tordanor.android.base_core.domain.BaseIdEntity

sealed class TvGridContent {

    /**
     * Holds a live LazyGridState and lambdas, so data-class equality compares those fields by
     * reference.
     */
    data class Content(val id: String, val data: List<BaseIdEntity>, val gridState: LazyGridState, val loadPageIfNeed: (Int) -> Unit, val channelClick: (BaseIdEntity) -> Unit, val bundleClick: (BaseIdEntity) -> Unit) : TvGridContent()

    data class Loading(val categoryId: Int) : TvGridContent()

    data class Empty(val id: String, val categoryId: Int) : TvGridContent() // TODO make it more explanatory

    data object Ignore : TvGridContent()
}
