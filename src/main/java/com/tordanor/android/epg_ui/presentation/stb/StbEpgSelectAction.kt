/*
 * Handles a select press in the set-top-box guide, or reports whether the guide is scrolling,
 * depending on someInt. For code 0 it finds the last focused channel, decides whether its current
 * programme is live, and then opens a dialog, moves to the player, or records the selection in the
 * global EPG state.
 */
package com.tordanor.android.epg_ui.presentation.stb

import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_core.TvModel
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.base_core.paging.dataList
import com.tordanor.android.epg_core.entity.EpgAction

class StbEpgSelectAction(
    private val controller: StbEpgController,
    private val someInt: Int,
) : () -> Any {

    override fun invoke(): Any {
        // Code 0 returns Unit after its side effects, and any other code returns a Boolean, hence
        // the Any result.
        return when (someInt) {
            0 -> {
                val updateSelectItem = controller.updateSelectItem
                val globalEpgState = controller.globalEpgState
                val epgState = globalEpgState.value
                // If no row matches the focused id, or the source is null, nothing happens.
                val selectedItem: EpgItem? = controller.source?.dataList?.firstOrNull { it?.id == epgState.lastFocusedChannelId }
                selectedItem?.let { item: EpgItem ->
                    val channelState = controller.provideActiveStateHolderForEpg(item.id)
                    val nowTime = System.currentTimeMillis()
                    val currentChannelProgram = controller.getProgram(channelState)
                    // Without a programme the whole visible interval is used
                    val minTime = currentChannelProgram?.epgProgramme?.startMillis ?: epgState.interval.timeRange.first
                    val maxTime = currentChannelProgram?.epgProgramme?.stopMillis ?: epgState.interval.timeRange.last
                    // Both ends are strict: a 10:00–11:00 programme is live at 10:30 but not at
                    // exactly 10:00.
                    val channelIsNowPlaying = minTime < nowTime && maxTime > nowTime
                    // True only when the channel is flagged locked, is not blocked by the access
                    // list, and isLockedChannelEnable returns false for its id.
                    val isChannelLocked =
                        !PinCodeLockedUtils.isLockedChannelEnable(channelState.channelId) && item.tvChannel.channel.locked && !item.tvChannel.channel.isBlockedByAcl

                    if (isChannelLocked) {
                        // Locked channels get the dialog without a programme, whatever the time.
                        updateSelectItem.invoke(
                            StbEpgDialogData(item, null,
                                {}, { controller.currentTimeStateFlow })
                        )
                    } else {
                        var selectedEpgItem: EpgItem?

                        if (channelIsNowPlaying)
                            // A remembered selection counts only while the channel is live;
                            // otherwise the code below always reaches the dialog.
                            selectedEpgItem = globalEpgState.value.lastSelectedEpgItem
                        else selectedEpgItem = null

                        // A second select on the same live channel moves to the player through
                        // onEpgAction, if one is set.
                        if (selectedEpgItem != null && item.id == selectedEpgItem.id) {
                            val updModelEvent = TvAction.UpdateModelAction(
                                TvModel.GlobalTvModelState.PLAYER(controller.type),
                                item.tvChannel,
                                NavigationItems.EPG,
                                false)
                            controller.onEpgAction?.invoke(EpgAction.MoveToPlayerAction(updModelEvent, item.tvChannel))
                        } else {

                            // A first selection of a live item only remembers it
                            if (channelIsNowPlaying && (globalEpgState.value.lastSelectedEpgItem == null || item.id != globalEpgState.value.lastSelectedEpgItem?.id)) {
                                controller._globalEpgState.value =
                                    globalEpgState.value.copy(lastSelectedEpgItem = item)
                            } else {
                                // Reached for channels that are not live, so a past or future
                                // programme opens the dialog with that programme.
                                updateSelectItem.invoke(
                                    StbEpgDialogData(item, currentChannelProgram,
                                        {}, { controller.currentTimeStateFlow })
                                )
                            }
                        }
                    }
                }
                Unit
            }
            else -> {
                controller.state.minaBoxState.isScrolling
            }
        }
    }

}
