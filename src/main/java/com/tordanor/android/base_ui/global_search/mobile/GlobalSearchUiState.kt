package com.tordanor.android.base_ui.global_search.mobile

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.global_search.GlobalSearchModel

sealed class GlobalSearchUiState {
    data object Default : GlobalSearchUiState()

    /**
     * Only text search carries autocomplete results; voice search holds just the model.
     */
    data class CommonSearch(
        val model: GlobalSearchModel,
        val autocompleteResults: List<String>,
        // Whether the TV search is coming back to its keyboard, which then does not take focus anew.
        val isAfterCameFromKeyboard: Boolean = false,
    ) : GlobalSearchUiState()

    data class VoiceSearch(val model: GlobalSearchModel) : GlobalSearchUiState()
}
