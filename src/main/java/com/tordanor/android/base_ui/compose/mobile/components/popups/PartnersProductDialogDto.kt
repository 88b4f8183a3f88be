package com.tordanor.android.base_ui.compose.mobile.components.popups

import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_ui.compose.stb.PopupDto

/**
 * The fields override PopupDto's members, id included.
 */
data class PartnersProductDialogDto(
    override val partnerProductAccess: PurchaseInfo?,
    override val externalId: String?,
    override val priceSettings: List<*>?,
    override val id: Int,
) : PopupDto(id = id)
