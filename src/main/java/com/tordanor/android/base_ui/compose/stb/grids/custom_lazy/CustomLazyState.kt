/*
 * Holds the scroll and selection state shared by custom lazy grids: Compose states for initial
 * setup being done, a scroll being active and the current selection, plus flows for scroll
 * activity and the last completed scroll action. Subclasses decide how scroll activity changes.
 */
package com.tordanor.android.base_ui.compose.stb.grids.custom_lazy

import androidx.compose.runtime.mutableStateOf

import com.tordanor.android.base_ui.compose.stb.base_rows.ScrollAction
import com.tordanor.android.base_ui.compose.stb.grids.list.SelectedData

import kotlinx.coroutines.flow.MutableStateFlow

abstract class CustomLazyState(
    initialIndex : Int,
    initialSelectedData : SelectedData
) {
    val _isInitialComplete = mutableStateOf(false)
    val isInitialComplete = _isInitialComplete

    var scrollIsBlockedByUpdateData = false

    val _isScrollActiveFlow = mutableStateOf(false)
    val isScrollActiveFlow = _isScrollActiveFlow
    val _isScrollActiveStateFlow = MutableStateFlow(false)
    val isScrollActiveStateFlow = _isScrollActiveStateFlow
    /**
     * Seeded with an Initial action whose old and new index are equal, so collectors get a value
     * before any scroll completes.
     */
    val _lastCompleteScrollAction = MutableStateFlow<ScrollAction>(ScrollAction.Initial(initialIndex, initialIndex))
    val lastCompleteScrollAction = _lastCompleteScrollAction

    val _internalSelectedStateFlow = mutableStateOf(initialSelectedData)
    val internalStateFlow = _internalSelectedStateFlow


    abstract fun updateIsScrollingActive(isActive: Boolean)
}
