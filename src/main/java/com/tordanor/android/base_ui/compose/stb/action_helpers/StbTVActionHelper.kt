/*
 * Builds TvAction.UpdateModelAction values for TV screens. A category action carries a LIST model
 * state for the source type and no channel, while a play action carries a PLAYER state with the
 * chosen channel. Both pass the navigation identification and false as the last argument.
 */
package com.tordanor.android.base_ui.compose.stb.action_helpers

import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_core.TvModel

// TV

fun formTvCategoryAction(identification: NavigationItems, type: SourceDataType): TvAction.UpdateModelAction {
    val tvModelState = TvModel.GlobalTvModelState.LIST(type)
    val action = TvAction.UpdateModelAction(tvModelState, null, identification, false)
    val tvListItem = NavigationItems.TV_LIST
    return action
}

fun formTvPlayAction(item: ChannelItem, identification: NavigationItems, type: SourceDataType): TvAction.UpdateModelAction {
    val tvModelState = TvModel.GlobalTvModelState.PLAYER(type)
    return TvAction.UpdateModelAction(tvModelState, item, identification, false)
}
