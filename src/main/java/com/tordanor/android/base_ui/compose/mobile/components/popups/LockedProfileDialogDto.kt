package com.tordanor.android.base_ui.compose.mobile.components.popups

import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_ui.compose.stb.PopupDto

/**
 * A null profile gives id -1.
 */
data class LockedProfileDialogDto(
    val item: Profile?,
    val postAction: () -> Unit,
) :
    PopupDto(id = item?.id ?: -1)
