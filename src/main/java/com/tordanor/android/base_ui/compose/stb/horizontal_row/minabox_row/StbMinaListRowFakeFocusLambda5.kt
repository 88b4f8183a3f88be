/*
 * Holds every argument that StbBaseMinaListFakeFocusableRowPaging needs and passes them on when
 * invoked, so the row can be handed around as one callable object. Because invoke is an operator,
 * an instance is called like a function, and because it is @Composable, that call must happen
 * inside composition. Nothing is computed here: the paging source, the item and row composables,
 * the sizes and the focus callbacks are forwarded unchanged.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.paging.PagingSourceImpl
import kotlin.reflect.KFunction3

class StbMinaListRowFakeFocusLambda5(
    private val pagingSource: PagingSourceImpl<TotalDataSource<BaseIdEntity>, BaseIdEntity, BaseIdEntity>,
    private val itemContent: (state: DrawState, item: BaseIdEntity, rowKey: String, itemWidth: Float, isFakeLineRow: Boolean, rowClick: KFunction3<String, Int, BaseIdEntity, Unit>, rowFocus: StbBaseHorizontalRowFocusListener?, selectListener: (Boolean, Int) -> Unit) -> Unit,
    private val state: MinaListState,
    private val scrollOffset: Float,
    private val rowKey: String,
    private val onItemFocus: KFunction3<Int, String, Boolean, Unit>,
    private val onItemSelected: (BaseIdEntity) -> Unit,
    private val rowContent: @Composable (BaseIdEntity, Int, Boolean, Boolean) -> Unit,
    private val itemUpdater: @Composable () -> Unit,
    private val itemWidth: Float,
    private val itemSpacing: Float,
    private val dimensions: MinaListPxDimensions,
    private val contentKey: String,
    private val index: Int,
    private val onItemChanged: @Composable () -> Unit,
    private val stubItem: BaseIdEntity,
    private val extraItem: BaseIdEntity,
    private val rowPadding: Dp,
) {

    @Composable
    operator fun invoke() {
        // Arguments are positional and several share a type: scrollOffset, itemWidth and
        // itemSpacing are Float, rowKey and contentKey are String, and stubItem and extraItem are
        // BaseIdEntity. Reordering either parameter list can swap them without a compile error.
        StbBaseMinaListFakeFocusableRowPaging(
            pagingSource,
            itemContent,
            state,
            scrollOffset,
            rowKey,
            onItemFocus,
            onItemSelected,
            rowContent,
            itemUpdater,
            itemWidth,
            itemSpacing,
            dimensions,
            contentKey,
            index,
            onItemChanged,
            stubItem,
            extraItem,
            rowPadding
        )
    }
}
