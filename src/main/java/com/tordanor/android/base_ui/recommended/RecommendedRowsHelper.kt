/*
 * Builds the ordered row list for the set-top-box layout: for Vod and then TvChannel, it takes the
 * first input row of that content type and keeps it only if its items are non-null and non-empty.
 */
package com.tordanor.android.base_ui.recommended

import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.RowWrapper
import kotlinx.collections.immutable.PersistentList

val rowTypes = listOf(CustomContentType.Vod, CustomContentType.TvChannel)

fun transformToAdapterModelStbCompose(data: PersistentList<RowWrapper>): ArrayList<RowWrapper> {
    return ArrayList<RowWrapper>().apply {
        for (type in rowTypes) {
            // find returns only the first match, so later rows of the same type are dropped, and a
            // type with no row adds nothing.
            val currentRow = data.find { it.type.contentType == type }
            if (currentRow != null) {
                if (!currentRow.items.isNullOrEmpty()) {
                    add(currentRow)
                }
            }
        }
    }
}
