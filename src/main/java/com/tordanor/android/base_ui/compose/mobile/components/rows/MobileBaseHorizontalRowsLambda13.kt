/*
 * Holds the arguments of one call to either MobileBaseHorizontalRow or
 * StbTvPlayerCombinedInfoPrograms_4GbNoi8 and replays that call each time it is invoked with a
 * Composer. Each constructor fixes classId and stores its arguments in shared fields typed Any? or
 * as a common supertype. invoke then reads classId and casts each field back to the type that
 * constructor stored. So a field only ever holds what its own branch expects, and a wrong cast
 * would fail at invoke time, not at construction.
 */
package com.tordanor.android.base_ui.compose.mobile.components.rows

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem
import com.tordanor.android.tv_ui.presentation.stb.compose.player.combined_info.StbTvPlayerCombinedInfoPrograms_4GbNoi8

import java.util.ArrayList

import kotlinx.collections.immutable.PersistentList

/**
 * Shared restart lambda: [classId] 0 recomposes a horizontal row,
 * [classId] 1 recomposes the catch-up programmes list of the combined info panel.
 */
class MobileBaseHorizontalRowsLambda13 : Function2<Composer, Int, Unit> {
    private val classId: Int
    private val modifier: Modifier
    /**
     * Holds the content lambda when classId is 0, and the ArrayList of programmes when classId is
     * 1.
     */
    private val contentOrProgrammes: Any?
    private val onItemClick: (Any?) -> Any?
    private val listOrProgramme: Any?
    private val listState: LazyListState
    private val onAction: (Any?) -> Any?
    private val parentItemEntity: BaseNameEntity?
    private val parentIndexOrCallback: Any?
    private val itemWidthRatio: Float
    /**
     * These are the flags captured at construction. invoke passes these on, not its own changed
     * argument.
     */
    private val changedFlags: Int

    constructor(
        modifier: Modifier,
        programmes: ArrayList<*>,
        onItemClick: (Any?) -> Any?,
        programme: SmartCatchUpProgrammeItem?,
        listState: LazyListState,
        onAction: (Any?) -> Any?,
        channel: ChannelItem?,
        callback: () -> Any?,
        itemWidthRatio: Float,
        changedFlags: Int,
    ) {
        // The channel is kept in parentItemEntity, so ChannelItem has to be a BaseNameEntity for
        // this assignment to compile.
        this.classId = 1
        this.modifier = modifier
        this.contentOrProgrammes = programmes
        this.onItemClick = onItemClick
        this.listOrProgramme = programme
        this.listState = listState
        this.onAction = onAction
        this.parentItemEntity = channel
        this.parentIndexOrCallback = callback
        this.itemWidthRatio = itemWidthRatio
        this.changedFlags = changedFlags
    }

    constructor(
        modifier: Modifier,
        onItemClick: (Any?) -> Any?,
        listState: LazyListState,
        content: (Any?, Any?, Any?, Any?) -> Any?,
        list: PersistentList<*>,
        itemWidthRatio: Float,
        onAction: (Any?) -> Any?,
        parentItemEntity: BaseNameEntity?,
        parentIndex: Int?,
        changedFlags: Int,
    ) {
        this.classId = 0
        this.modifier = modifier
        this.onItemClick = onItemClick
        this.listState = listState
        this.contentOrProgrammes = content
        this.listOrProgramme = list
        this.itemWidthRatio = itemWidthRatio
        this.onAction = onAction
        this.parentItemEntity = parentItemEntity
        this.parentIndexOrCallback = parentIndex
        this.changedFlags = changedFlags
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        when (classId) {
            0 -> {
                // These casts rely on the row constructor having filled the fields. parentIndex
                // stays null when the row was given no index.
                val content = contentOrProgrammes as (Any?, Any?, Any?, Any?) -> Any?
                val list = listOrProgramme as PersistentList<*>
                val parentIndex = parentIndexOrCallback as Int?
                val flags = Updater.updateChangedFlags(changedFlags or 1)
                // Bit 1 of the stored flags is set before Updater.updateChangedFlags turns them
                // into the flags the row receives.
                MobileBaseHorizontalRow(
                    modifier, onItemClick, listState, content, list, itemWidthRatio, onAction,
                    parentItemEntity, parentIndex, composer, flags
                )
            }
            else -> {
                // These casts match the programmes constructor. The callback slot must hold a
                // no-argument function here.
                val programmes = contentOrProgrammes as ArrayList<*>
                val programme = listOrProgramme as SmartCatchUpProgrammeItem?
                val channel = parentItemEntity as ChannelItem?
                val callback = parentIndexOrCallback as () -> Any?
                val flags = Updater.updateChangedFlags(changedFlags or 1)
                // The programmes list receives the same flag treatment as the row branch: the
                // stored flags with bit 1 set, passed through Updater.updateChangedFlags.
                StbTvPlayerCombinedInfoPrograms_4GbNoi8(
                    modifier, programmes, onItemClick, programme, listState, onAction,
                    channel, callback, itemWidthRatio, composer, flags
                )
            }
        }
    }
}
