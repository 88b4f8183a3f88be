/*
 * Models the EPG main screen as Empty, Loading or Content. Content holds the paging source, the
 * chosen source type, the selected channel and the list of available types.
 */
package com.tordanor.android.epg_ui.presentation

import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.paging.PagingSource
import kotlinx.collections.immutable.PersistentList

sealed class EpgMainUiState {
    data object Empty : EpgMainUiState()

    data object Loading : EpgMainUiState()

    /**
     * Content is a plain class with hand-written equals and hashCode that compare all four fields,
     * so two Content values with equal fields count as equal.
     */
    class Content(
        val source: PagingSource<BaseNameEntity>?,
        val type: SourceDataType,
        val selectedItem: ChannelItem?,
        val types: PersistentList<SourceDataType>
    ) : EpgMainUiState() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Content) return false

            if (source != other.source) return false
            if (type != other.type) return false
            if (selectedItem != other.selectedItem) return false
            if (types != other.types) return false

            return true
        }

        override fun hashCode(): Int {
            // A null source adds 0, and each later field is folded in with the usual
            // multiply-by-31 step.
            var result = source?.hashCode() ?: 0
            result = 31 * result + type.hashCode()
            result = 31 * result + (selectedItem?.hashCode() ?: 0)
            result = 31 * result + types.hashCode()
            return result
        }

        override fun toString(): String {
            return "Content(source=$source, type=$type, selectedItem=$selectedItem, types=$types)"
        }
    }
}
