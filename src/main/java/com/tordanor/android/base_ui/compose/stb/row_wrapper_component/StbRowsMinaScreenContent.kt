/*
 * Stores the arguments of a StbRowsMinaScreen call and repeats that call when invoked with a
 * composer in p1. p2 is ignored. Every stored value is passed through in order. changedFlags gets
 * bit 0 set before updateChangedFlags, changedFlags1 only goes through updateChangedFlags, and
 * defaultFlags is passed unchanged.
 */
package com.tordanor.android.base_ui.compose.stb.row_wrapper_component

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_core.paging.row_paging.DataProvider
import com.tordanor.android.base_ui.compose.stb.grids.lazy_layout_v3.RowsVerticalPositioning

class StbRowsMinaScreenContent(
    val provider: DataProvider,
    val widthRatio: Function3<*, *, *, *>,
    val titleFactory: Function7<*, *, *, *, *, *, *, *>,
    val horizontalTabsFactory: Function1<*, *>,
    val selectHorizontalTabFocusRequester: FocusRequester,
    val withTabStack: Boolean,
    val restorePositionItem: Long,
    val crossEnterIndex: Int?,
    val crossEnterBucketId: Int?,
    val preserveCrossEnterIndex: Boolean,
    val fetchNeeded: Boolean,
    val itemVerticalSpacing: Float,
    val isContentMoveUpEnabled: Boolean,
    val positioning: RowsVerticalPositioning,
    val changedFlags: Int,
    val changedFlags1: Int,
    val defaultFlags: Int
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Compared with the rows-screen call in PagingScreenContent, this call adds
        // restorePositionItem, preserveCrossEnterIndex and defaultFlags. It takes no background,
        // sideEffect, factory or onRowChanged.
        StbRowsMinaScreen_Qi0uq5o(
            provider,
            widthRatio,
            titleFactory,
            horizontalTabsFactory,
            selectHorizontalTabFocusRequester,
            withTabStack,
            restorePositionItem,
            crossEnterIndex,
            crossEnterBucketId,
            preserveCrossEnterIndex,
            fetchNeeded,
            itemVerticalSpacing,
            isContentMoveUpEnabled,
            positioning,
            p1 as Composer?,
            Updater.updateChangedFlags(changedFlags or 1),
            Updater.updateChangedFlags(changedFlags1),
            defaultFlags
        )
        return Unit
    }

}
