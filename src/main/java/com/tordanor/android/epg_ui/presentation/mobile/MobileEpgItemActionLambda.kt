/*
 * Zero-argument callback forwarding an EPG item to one action: variants 1 and 2 pass the item,
 * others pass its id.
 */
package com.tordanor.android.epg_ui.presentation.mobile

import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem

class MobileEpgItemActionLambda(
    val action: (Any?) -> Unit,
    val item: EpgItem,
    val variant: Int
) : Function0<Unit> {
    override fun invoke() {
        when (this.variant) {
            1, 2 -> action(item)
            else -> action(item.id)
        }
    }
}
