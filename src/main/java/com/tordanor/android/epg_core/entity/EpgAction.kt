/*
 * Actions the EPG screen handles: choosing a channel or source type, the first load, and moves to
 * the live or catch-up player, each carrying another Action to forward.
 */
package com.tordanor.android.epg_core.entity

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseAction
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_core.ChannelItem

/**
 * The EPG screen's actions. Open, as the settings actions extend it too.
 */
open class EpgAction : BaseAction() {

    data class SelectChannel(val value: ChannelItem?) : EpgAction()

    data class SelectType(val type: SourceDataType) : EpgAction()

    data object InitialAction : EpgAction()

    /**
     * The channel may be null here, unlike the catch-up move below.
     */
    data class MoveToPlayerAction(val value: Action, val channelItem: ChannelItem?) : EpgAction()

    data class MoveToCatchupPlayerAction(val value: Action, val channelItem: ChannelItem) : EpgAction()
}
