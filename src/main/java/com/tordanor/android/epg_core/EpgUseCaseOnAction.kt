/*
 * Dispatches EPG screen actions. Selection actions update the selected channel in the shared model
 * and emit events. Navigation and sign-in actions are forwarded to masterBrain. Because the when
 * is used as a statement, unmatched actions do nothing.
 */
package com.tordanor.android.epg_core

import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.getFeatureGlobalItem
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.tv_core.ChannelModel
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.epg_core.entity.EpgAction
import com.tordanor.android.epg_core.entity.EpgEvent

internal suspend inline fun EpgUseCase.handleAction(action: Action) {
    when (action) {
        is EpgAction.SelectChannel -> {
            (model.channelModel as ChannelModel).selectedChannelItem = action.value
            // The event carries the value just stored in the model.
            refreshEvent(
                EpgEvent.RefreshSelectedChannel(
                    (model.channelModel as ChannelModel).selectedChannelItem
                )
            )
        }

        is TvAction.RequestChannelByNumber -> getChannelByNumberFromStorage(action.number, action.isNeedDoOnlyInSelectedCategory)
        is EpgAction.SelectType -> {
            (model.channelModel as ChannelModel).selectedChannelItem = null
            // The selection is cleared and the state replaced before updateContent runs, so it
            // sees the new type with no selected channel.
            model.state = EpgState.Main(action.type)
            updateContent()
        }

        is EpgAction.InitialAction -> formStartEvent()
        is EpgAction.MoveToPlayerAction -> {
            // The last flag is the negation of the pin-lock check for the channel id. A null
            // channelItem is checked as id -1.
            masterBrain.onAction(
                BrainAction.NavigateAction(
                    NavigationItems.EPG,
                    NavigationItems.TV_PLAYER,
                    getFeatureGlobalItem(NavigationItems.TV_PLAYER),
                    action.value,
                    false,
                    !PinCodeLockedUtils.isLockedChannelEnable(action.channelItem?.id ?: -1),
                )
            )
        }

        is EpgAction.MoveToCatchupPlayerAction -> {
            (model.channelModel as ChannelModel).selectedChannelItem = action.channelItem
            // Unlike the live player case, this stores the channel as selected first and passes
            // the EPG feature item instead of the TV_PLAYER one.
            masterBrain.onAction(
                BrainAction.NavigateAction(
                    NavigationItems.EPG,
                    NavigationItems.CATCH_UP,
                    getFeatureGlobalItem(NavigationItems.EPG),
                    action.value,
                    false,
                    !PinCodeLockedUtils.isLockedChannelEnable(action.channelItem.id),
                )
            )
        }

        is BrainAction.SignRegAction -> {
            // The sign-in action is forwarded unchanged.
            masterBrain.onAction(action)
        }
    }
}
