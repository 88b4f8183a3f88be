/*
 * Maps a row index to the type of the row at that position in the provider's current rows content.
 */
package com.tordanor.android.mainscreen_ui.presentation.atb.compose.rows

import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.paging.row_paging.DataProvider
import com.tordanor.android.base_core.paging.row_paging.RowsContent

class StbMainScreenVerticalGridRowType(private val provider: DataProvider, classId: Int) : (Int) -> Any? {
  override fun invoke(index: Int): Any? {
    // getOrNull gives null for an out-of-range index, so the result is then null; a data value
    // that is not RowsContent makes the cast throw.
    return ((provider.data.value as RowsContent).content.getOrNull(index) as RowWrapper?)?.type
  }
}
