/*
 * Holds the item count and per-index callbacks for layout info, optional keys, content type and
 * composable content.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row

import androidx.compose.runtime.Composable


internal class MinaListItemContent(
    val count: Int,
    val layoutInfo: (Int) -> MinaListItem.ListItem,
    val key: ((Int) -> Any)?,
    val contentType: (Int) -> Any?,
    val itemContent: @Composable (Int) -> Unit,
)
