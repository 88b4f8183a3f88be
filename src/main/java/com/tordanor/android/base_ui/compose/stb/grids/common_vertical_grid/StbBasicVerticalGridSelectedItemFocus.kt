/*
 * Requests focus for the selected grid item one frame after it is composed. It does nothing unless
 * this item is the selected one and no header is needed. It records the item in listFocusHelper
 * before the selection lambda runs.
 */
package com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_ui.compose.common.entity.FocusHelper

import kotlinx.coroutines.android.awaitFrame

internal suspend fun stbBasicVerticalGridSelectedItemFocus(
        index: Int,
        selectedIndexLambda: (() -> Int),
        listFocusHelper: ListFocusHelper,
        selectGridRequesterLambda: (FocusHelper?, BaseNameEntity?) -> Unit,
        requester: FocusRequester,
        stub: BaseNameEntity,
        isNeedHeaderState: MutableState<Boolean>
    ) {
        // Only the item at the selected index goes on; every other index returns at once.
        if (index != selectedIndexLambda.invoke()) return
        // While the header flag is true, the item does not request selection.
        if (isNeedHeaderState.value) return

        // The selection is checked again after this frame. If it moved meanwhile, the helper is
        // sent with isInitial = false.
        awaitFrame()
        // The stored data always has false as its second value, whatever the recheck below finds.
        listFocusHelper.lastFocusItemData = FocusItemDataExtendedEpisodes(index, false)
        selectGridRequesterLambda(
            FocusHelper(
                focusRequester = requester,
                isInitial = selectedIndexLambda.invoke() == index,
            ),
            stub,
        )
    }
