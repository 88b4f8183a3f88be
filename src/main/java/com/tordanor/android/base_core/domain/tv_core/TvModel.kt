/*
 * Holds the TV section's current screen state and selected channel, with the selection itself kept
 * in the shared ChannelModel. The state is a sealed GlobalTvModelState with three screen variants.
 * getStateByNavAndDataType builds a state from a navigation item, and getUpdateState swaps the
 * source type on an existing state. Selecting or clearing a channel also resets the cached current
 * programme.
 */
package com.tordanor.android.base_core.domain.tv_core

import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.GlobalModelState
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_core.epg.BaseEpgProgramme

class TvModel(
    val channelModel: ChannelModel
) {
    private var startPlaying: Long? = 0
    /**
     * Programme cached for the selected channel; reset to null whenever the selection changes.
     */
    private var nowProgramme: BaseEpgProgramme? = null
    /**
     * Starts on the main screen with no extras id and no back target.
     */
    private var globalTvModelState: GlobalTvModelState = GlobalTvModelState.MainScreen(null, null, SourceDataType.DefaultType)

    fun getGlobalTvState(): GlobalTvModelState = globalTvModelState

    fun setGlobalTvState(state: GlobalTvModelState) {
        globalTvModelState = state
    }

    fun clearSelectedChannel() {
        channelModel.selectedChannelItem = null
        nowProgramme = null
    }

    fun getSelectedChannelItem(): ChannelItem? = channelModel.selectedChannelItem

    /**
     * Returns null for any item other than TV_LIST, TV_PLAYER and LIVE. currentNavItem becomes the
     * back target for LIST and MainScreen; PLAYER ignores it.
     */
    fun getStateByNavAndDataType(navValue: NavigationItems, type: SourceDataType, currentNavItem: NavigationItems): GlobalTvModelState? {
        return when {
            navValue == NavigationItems.TV_LIST -> {
                GlobalTvModelState.LIST(type, currentNavItem)
            }
            navValue == NavigationItems.TV_PLAYER -> {
                GlobalTvModelState.PLAYER(type)
            }
            navValue == NavigationItems.LIVE -> {
                // Only a custom bundle source carries an extras id: a CustomBundleType whose
                // bundleItem id is 5 gives MainScreen(5, ...). Any other type, or a missing bundle
                // item, gives null.
                val extrasId = if (type is CustomSourceType.CustomBundleType) type.bundleItem?.id else null
                GlobalTvModelState.MainScreen(extrasId, currentNavItem, type)
            }
            else -> null
        }
    }

    /**
     * Keeps the variant and its other fields and replaces only type. A null state falls back to
     * the stored one, and the result is returned, not stored.
     */
    fun getUpdateState(type: SourceDataType, state: GlobalTvModelState? = null): GlobalTvModelState {
        val stateLocal = state ?: getGlobalTvState()
        return when (stateLocal) {
            is GlobalTvModelState.LIST -> {
                stateLocal.copy(type = type)
            }
            is GlobalTvModelState.PLAYER -> {
                stateLocal.copy(type = type)
            }
            is GlobalTvModelState.MainScreen -> {
                stateLocal.copy(type = type)
            }
        }
    }

    sealed class GlobalTvModelState(
        open val type: SourceDataType = SourceDataType.DefaultType,
        open val navValue: NavigationItems,
        open val backFromScreen: NavigationItems? = null
    ) : GlobalModelState {
        data class LIST(override val type: SourceDataType, override val backFromScreen: NavigationItems? = null) :
            GlobalTvModelState(type, NavigationItems.TV_LIST, backFromScreen)

        /**
         * PLAYER has no back target, so backFromScreen stays null.
         */
        data class PLAYER(override val type: SourceDataType) :
            GlobalTvModelState(navValue = NavigationItems.TV_PLAYER)

        data class MainScreen(val extrasId: Int?, override val backFromScreen: NavigationItems?, override val type: SourceDataType) :
            GlobalTvModelState(type, NavigationItems.LIVE, backFromScreen)
    }

    /**
     * Clears the cached programme first, so it never belongs to the previous channel.
     */
    fun setSelectedChannelItem(item: ChannelItem?) {
        nowProgramme = null
        channelModel.selectedChannelItem = item
    }

}
