/*
 * Maps a row, passed as an untyped argument, to AutoScrollParams carrying this mapper's id when
 * the row is a banner and enabled is true; any other row, and null, maps to null.
 */
package com.tordanor.android.base_ui.compose.stb.row_wrapper_component

import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake.AutoScrollParams

class AutoScrollParamsMapper(
    val id: Long,
    val enabled: Boolean
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        // An argument that is not a RowWrapper throws ClassCastException, while null passes
        // through and yields null.
        val rowWrapper = p1 as RowWrapper?
        val contentType = rowWrapper?.type?.contentType
        return if (contentType is CustomContentType.Banner && enabled) {
            AutoScrollParams(id)
        } else {
            null
        }
    }
}
