/*
 * Bundles the EPG core state with paging data into a value object for the UI. generateEpgUiModel
 * builds it from an EpgModel and keeps the paging source only if that source matches the requested
 * key. Equality covers all six fields, so a consumer that compares models sees a change when any
 * of them differs.
 */
package com.tordanor.android.epg_ui.presentation

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.epg_core.EpgModel
import com.tordanor.android.epg_core.EpgState
import kotlinx.collections.immutable.PersistentList

class EpgUiModel(
    val state: EpgState.Main,
    val selectedChannel: ChannelItem?,
    val sourceItems: PagingSource<BaseNameEntity>?,
    val sourceKey: String,
    val types: PersistentList<SourceDataType>?,
    val isFirstPagingWasCome: Boolean,
) {
    /**
     * Equality compares the whole state object, the nullable channel, the paging source, the key,
     * the types and the first-page flag.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EpgUiModel) return false

        if (state != other.state) return false
        if (selectedChannel != other.selectedChannel) return false
        if (sourceItems != other.sourceItems) return false
        if (sourceKey != other.sourceKey) return false
        if (types != other.types) return false
        if (isFirstPagingWasCome != other.isFirstPagingWasCome) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash uses only state.type, not the full state, so models whose states differ only in
        // other fields share this part of the hash.
        var result = state.type.hashCode()
        result = 31 * result + (selectedChannel?.hashCode() ?: 0)
        result = 31 * result + (sourceItems?.hashCode() ?: 0)
        result = 31 * result + sourceKey.hashCode()
        result = 31 * result + (types?.hashCode() ?: 0)
        result = 31 * result + isFirstPagingWasCome.hashCode()
        return result
    }

    override fun toString(): String {
        return "EpgUiModel(state=$state, selectedChannel=$selectedChannel, sourceItems=$sourceItems, sourceKey=$sourceKey, types=$types, isFirstPagingWasCome=$isFirstPagingWasCome)"
    }
}

/**
 * Takes the state and the selected channel from the EpgModel receiver, and the rest from the
 * arguments.
 */
fun EpgModel.generateEpgUiModel(
    pagingSource: PagingSource<BaseNameEntity>?,
    sourceKey: String,
    types: PersistentList<SourceDataType>?,
    isFirstPagingWasCame: Boolean,
): EpgUiModel {
    // The paging source is only kept when it belongs to the requested key
    val source = if (pagingSource != null && pagingSource.getIdentityKey() == sourceKey) pagingSource else null
    // A mismatched paging source becomes null here, while sourceKey is still passed through.
    return EpgUiModel(
        state,
        channelModel.selectedChannelItem,
        source,
        sourceKey,
        types,
        isFirstPagingWasCame
    )
}
