/*
 * Wraps a channel entity as a composable that renders the featured channel card. Every kind value
 * takes the same path, and an entity that is not a ChannelItem makes the cast throw.
 */
package com.tordanor.android.mainscreen_ui.presentation.mobile.compose

import androidx.compose.runtime.Composable
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileChannelCardFeatured

class MobileMainScreenChannelCardContent(
    private val entity: BaseNameEntity,
    private val kind: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        when (kind) {
            0 -> MobileChannelCardFeatured(entity as ChannelItem)
            else -> MobileChannelCardFeatured(entity as ChannelItem)
        }
    }
}
