package com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid

import androidx.collection.MutableScatterMap
import androidx.compose.foundation.lazy.grid.LazyGridIntervalContent
import androidx.compose.foundation.text.`TextFieldCursorKt$$ExternalSyntheticLambda0`
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambdaImpl
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.paging.PagingSource

/**
 * Builds the lazy grid's content: an optional header slot followed by one slot per list entry.
 */
class StbBasicVerticalGridKtExternalSyntheticLambda17(
    val showHeader: MutableState<Boolean>,
    val headerContent: Function2<*, *, *>?,
    val entity: BaseNameEntity?,
    val focusHelper: ListFocusHelper,
    val itemContent: Function5<*, *, *, *, *, *>?,
    itemsState: MutableState<List<BaseNameEntity?>>,
    val scrollMap: MutableScatterMap<*, *>,
    val onLoadMore: () -> Unit,
    val pagingSource: PagingSource<*, *>?,
    val rowContent: Function7<*, *, *, *, *, *, *, *>?,
    val gridIndex: Int
) :
    Function1<Any?, Any?> {
    /**
     * Kept as read-only State; this builder never writes the list.
     */
    val itemsState: State<List<BaseNameEntity?>> = itemsState

    override fun invoke(p1: Any?): Any? {
        val content = p1 as LazyGridIntervalContent
        // When the header is shown it takes the first slot, so grid positions sit one ahead of
        // list indices.
        if (showHeader.value) {
            content.item(
                content = ComposableLambdaImpl(
                    -853231791,
                    `TextFieldCursorKt$$ExternalSyntheticLambda0`(
                        5,
                        headerContent,
                        entity,
                        focusHelper,
                        itemContent
                    ), true
                )
            )
        }
        // The count is read when the content is built; for example, 30 entries plus a header give
        // 31 slots.
        content.items(
            count = itemsState.value.size,
            itemContent = ComposableLambdaImpl(
                1005111709,
                StbBasicVerticalGridKtExternalSyntheticLambda20(
                    entity,
                    scrollMap,
                    focusHelper,
                    headerContent,
                    onLoadMore,
                    pagingSource,
                    rowContent,
                    gridIndex,
                    itemsState,
                    showHeader
                ),
                true
            )
        )
        return Unit
    }
}
