package com.tordanor.android.tv_ui.presentation.stb.compose

import kotlinx.collections.immutable.PersistentList

/**
 * Pairs a smart catchup list with its channel; channelId may be null.
 */
data class SmartCatchupData(
    val channelId: Int?,
    val smartCatchupList: PersistentList<SmartCatchupAdapterItem>,
)
