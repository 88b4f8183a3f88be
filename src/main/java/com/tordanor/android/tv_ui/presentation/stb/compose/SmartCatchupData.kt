/*
 * Pairs an optional channel id with a persistent, immutable list of smart catch-up programme
 * items.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose

import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem
import kotlinx.collections.immutable.PersistentList

data class SmartCatchupData(
    val channelId: Int?,
    val smartCatchupList: PersistentList<SmartCatchUpProgrammeItem>,
)
