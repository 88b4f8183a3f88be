/*
 * Describes a popup by its name and click callback, with id -1.
 */
package com.tordanor.android.base_ui.compose.stb

data class StbGuestPaidPopupDto(
    override val name: String,
    val clickAction: () -> Unit,
) : PopupDto(id = -1)
