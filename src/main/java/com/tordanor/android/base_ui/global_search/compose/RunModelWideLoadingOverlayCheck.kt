package com.tordanor.android.base_ui.global_search.compose

import com.tordanor.android.base_core.domain.BaseIdEntity
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import com.tordanor.android.base_ui.compose.stb.grids.split_sections.SectionState
import com.tordanor.android.base_ui.compose.stb.grids.split_sections.SplitContentSection
import com.tordanor.android.base_ui.global_search.mobile.GlobalSearchUiState
import kotlinx.coroutines.android.awaitFrame
import kotlinx.coroutines.delay

/**
 * After the next frame, clears the loading overlay. Returns early without clearing it while a sub
 * item is selected and either the overlay is hidden or a section is still loading. When the selected
 * item lies outside the first visible rows of the first non-empty section, the header and grid offset
 * is reset first.
 */
suspend fun runModelWideLoadingOverlayCheck(
    splitSections: List<SplitContentSection>,
    state: GlobalSearchUiState.CommonSearch,
    headerAndGridAnimatable: Animatable<Offset, AnimationVector2D>,
    modelWideLoadingOverlay: MutableState<Boolean>,
) {
    awaitFrame()
    // Getting past these checks with a sub item selected means the overlay was showing and no
    // section was loading.
    if (modelWideLoadingOverlay.value) {
        val chipStillLoading = splitSections.any { it.state is SectionState.Loading }
        if (chipStillLoading && state.model.subSelected != null) {
            return
        }
    } else if (state.model.subSelected != null) {
        return
    }
    val subSelected = state.model.subSelected
    val shouldAutoDismiss = if (subSelected == null) {
        false
    } else {
        // This is -1 when no section holds items, and then the offset is kept.
        val firstDataIndex = splitSections.indexOfFirst { (it.state as? SectionState.Data)?.items?.isNotEmpty() == true }
        if (firstDataIndex < 0) {
            false
        } else {
            val resultItemId = splitSections.withIndex().firstNotNullOfOrNull { (sIdx, section) ->
                val items = (section.state as? SectionState.Data)?.items ?: return@firstNotNullOfOrNull null
                // Yields the section index and item index of the first item matching subSelected.
                items.withIndex().firstOrNull { (it.value as? BaseIdEntity)?.id == subSelected }?.let { sIdx to it.index }
            }
            when {
                resultItemId == null -> false
                resultItemId.first != firstDataIndex -> true
                else -> {
                    val visibleRowCount = 2
                    val maxVisibleItems = visibleRowCount * 4
                    // Two rows of four: an item at index 7 keeps the offset, and 8 or more resets
                    // it.
                    resultItemId.second >= maxVisibleItems
                }
            }
        }
    }
    if (shouldAutoDismiss) {
        headerAndGridAnimatable.snapTo(Offset.Zero)
        delay(10L)
    }
    // Cleared on every path past the early returns, including when nothing is sub-selected.
    modelWideLoadingOverlay.value = false
}
