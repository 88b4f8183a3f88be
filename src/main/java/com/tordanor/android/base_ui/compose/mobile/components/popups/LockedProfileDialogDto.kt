package com.tordanor.android.base_ui.compose.mobile.components.popups

import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_ui.compose.stb.PopupDto

/**
 * A null profile gives itemId -1.
 */
data class LockedProfileDialogDto(
    val item: Profile?,
    val postAction: () -> Unit,
) :
    PopupDto(itemId = item?.id ?: -1)
