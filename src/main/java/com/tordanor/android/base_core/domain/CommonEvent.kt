/*
 * Defines a closed set of shared events, each carrying its payload in read-only properties; since
 * it is sealed, a `when` over it can cover every case.
 */
package com.tordanor.android.base_core.domain

import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject

sealed class CommonEvent : BaseEvent() {
    /**
     * Null for all four subtypes, since none of them overrides it.
     */
    override val navItem: NavigationItems?
        get() = null

    /**
     * The callback, flags and token have defaults, so only the item and purchaseInfo must be
     * passed, and either can be null.
     */
    data class RefreshPaymentStateEvent(
        val item: BaseNameEntity?,
        val successAction: (() -> Unit)? = null,
        val isSseEvent: Boolean = false,
        val purchaseInfo: PurchaseInfo?,
        val isItemRefresh: Boolean = false,
        val shoppingCartToken: String? = null
    ) : CommonEvent()

    data class FavoriteChangedEvent(val isFavorite: Boolean) : CommonEvent()

    data class MediaObjectEvent(val mediaObject: TordanorMediaObject) : CommonEvent()

    data class InternalFeatureEvent(val baseIdEntity: BaseIdEntity) : CommonEvent()
}
