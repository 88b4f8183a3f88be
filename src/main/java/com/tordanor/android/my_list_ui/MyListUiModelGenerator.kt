/*
 * Combines a rows paging source with a My List selection into the UI model.
 */
package com.tordanor.android.my_list_ui

import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.my_list_core.MyListModel
import com.tordanor.android.my_list_ui.MyListUiModel

fun generateMyListUiModel(arguments: MyListModel?, source: RowsPagingSource?): MyListUiModel {
    // With null arguments, the selected type and item are both null.
    return MyListUiModel(
        source,
        arguments?.selectedType,
        arguments?.selectedItem
    )
}
