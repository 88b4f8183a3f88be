/*
 * Represents a section as empty, loading, or holding a persistent list of untyped items.
 */
package com.tordanor.android.base_ui.compose.stb.grids.split_sections

import kotlinx.collections.immutable.PersistentList

sealed class SectionState {
    data object Empty : SectionState()
    data object Loading : SectionState()
    data class Data(val items: PersistentList<Any>) : SectionState()
}
