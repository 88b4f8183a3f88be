package com.tordanor.android.base_ui.compose.mobile.components.popups

import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_ui.compose.stb.PopupDto

/**
 * itemId always equals id; the other fields override PopupDto's members.
 */
data class PartnersProductDialogDto(
    override val partnerProductAccess: PurchaseInfo?,
    override val externalId: String?,
    override val priceSettings: List<*>?,
    override val id: Int,
) : PopupDto(itemId = id)
