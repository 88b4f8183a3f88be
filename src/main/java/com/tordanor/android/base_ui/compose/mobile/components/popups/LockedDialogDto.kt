/*
 * Popup payload for a locked item. It is keyed by the item's id and carries a callback to run
 * afterwards.
 */
package com.tordanor.android.base_ui.compose.mobile.components.popups

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_ui.compose.stb.PopupDto

data class LockedDialogDto(
    val item: BaseNameEntity,
    val postAction: () -> Unit,
) :
    PopupDto(id = item.id)
