/*
 * Content type provider that gives null for every item index.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row

object MinaListItemsNullContentType : (Int) -> Any? {
    override fun invoke(index: Int): Any? =
        null
}
