package com.tordanor.android.base_ui.compose

import com.tordanor.android.base_core.domain.BaseIdEntity

/**
 * What a [UiUpdater] tells the composables that show an item whose state (payment, favourite) has
 * changed: one item, a set of items by type, or a special result for one item.
 */
sealed class UpdateEvent {
    abstract val item: BaseIdEntity

    /** The item itself was refreshed. */
    data class UpdateItem(override val item: BaseIdEntity) : UpdateEvent()

    /**
     * A container item (a bundle) was refreshed, and with it the items it holds: the ids in data,
     * all of the class named by typeValue; parentType names the class of the container.
     */
    data class UpdateBulkDto(
        override val item: BaseIdEntity,
        val typeValue: String,
        val parentType: String,
        val data: List<Int>,
    ) : UpdateEvent()

    /** Results for one item that the screens handle apart from a plain refresh. */
    sealed class UpdateSpecial : UpdateEvent()

    /** The purchase options for the item are known, with the cart to buy it in. */
    data class UpdateHowToWatchResult(
        override val item: BaseIdEntity,
        val shoppingCartToken: String?,
    ) : UpdateSpecial()
}
