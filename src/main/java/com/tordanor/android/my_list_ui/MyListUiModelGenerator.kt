package com.tordanor.android.my_list_ui

import androidx.compose.ui.input.key.type
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.my_list_ui.MyListUiModel

fun generateMyListUiModel(arguments: okhttp3.MultipartBody.Builder?, source: RowsPagingSource): MyListUiModel {
    return MyListUiModel(
        source,
        arguments?.boundary as SourceDataType?,
        arguments?.type as BaseNameEntity?
    )
}
