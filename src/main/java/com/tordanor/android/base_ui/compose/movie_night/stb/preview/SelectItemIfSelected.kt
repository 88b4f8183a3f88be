/*
 * Passes an item on as the selection only while isSelected holds true; otherwise nothing happens.
 */
package com.tordanor.android.base_ui.compose.movie_night.stb.preview

import androidx.compose.runtime.State

import com.tordanor.android.base_core.domain.movie_night.MovieNightItem
import com.tordanor.android.base_ui.compose.stb.base_details_screen.StbFakeFocusEngine

internal fun selectItemIfSelected(
    fakeFocusEngine: StbFakeFocusEngine,
    item: MovieNightItem,
    onSelectEvent: (MovieNightItem) -> Unit,
    isSelected: State<Boolean>
) {
    if (isSelected.value) {
        // The engine is updated before onSelectEvent runs, so the callback sees the engine already
        // holding this item.
        fakeFocusEngine.updateSelectedItem(item)
        onSelectEvent(item)
    }
}
