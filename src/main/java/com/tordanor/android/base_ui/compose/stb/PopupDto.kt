/*
 * Describes a popup: its item, optional header, subtitle and OK label resources, cancel flag, link
 * and cart token. Subclasses may override the open fields.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.annotation.StringRes

import com.tordanor.android.base_core.domain.content_set.PurchaseInfo

open class PopupDto(
    open val name: String = "",
    open val priceSettings: List<*>? = null,
    val isBlocked: Boolean = false,
    open val id: Int,
    open val externalId: String? = null,
    @StringRes val headerStringId: Int? = null,
    val subtitle: String? = null,
    @StringRes val okStringRes: Int? = null,
    val isCancelButtonEnable: Boolean = true,
    val externalLink: String? = null,
    val shoppingCartToken: String? = null,
) {
    /**
     * Stays null unless a subclass overrides it.
     */
    open val partnerProductAccess: PurchaseInfo?
        get() = null
}
