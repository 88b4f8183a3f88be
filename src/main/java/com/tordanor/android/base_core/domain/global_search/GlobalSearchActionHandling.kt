/*
 * Dispatches each logged Action to the GlobalSearchUseCase step it names. A valid new search query
 * clears any sub-selection, starts requestData, emits the resulting state and sends an analytics
 * event. An invalid or repeated query is dropped unless it came by voice; in that case the search
 * field is resynced and the current state is re-emitted. TV boxes keep autocomplete for typed
 * searches and do not switch to MainSearch here.
 */
package com.tordanor.android.base_core.domain.global_search

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.qa.SPlog

/**
 * Actions of any type not listed in the when are only logged and then ignored.
 */
internal suspend fun GlobalSearchUseCase.handleAction(action: Action) {
    SPlog.d("SEARCH_USECASE", " onAction " + action)
    when (action) {
        is GlobalSearchAction.InitialAction -> {
            formStartEvent(model.searchString)
        }
        is GlobalSearchAction.ClearAction -> clearContent()
        is GlobalSearchAction.ChangeLangAction -> setVoiceSearchLang(action.langCode)
        is GlobalSearchAction.SearchAction -> {
            handleSearchAction(action)
        }
        is GlobalSearchAction.SelectAction -> {
            // A null selected item stores a null sub-selection id, and automatic search is turned
            // off before navigating.
            updateModel { it.withSubSelected(action.selectedItem?.id).withAutoSearch(false) }
            navigate(action.action, action.to)
        }
        is GlobalSearchAction.ChangeState -> {
            changeState(action.state)
        }
        is GlobalSearchAction.RequestAutocompleteAction -> {
            requestAutocomplete(action.searchString)
        }
        is CommonAction.SearchAction -> navigate(action, action.to)
        is CommonAction.SetLastIncorrectPinCodeTime -> {
            globalSearchRepository.setLastIncorrectPinCodeTime(action.time)
        }
    }
}

private suspend fun GlobalSearchUseCase.handleSearchAction(action: GlobalSearchAction.SearchAction) {
    val searchString = action.searchString
    updateModel { it.withVoiceSearch(action.isVoiceSearch) }

    // Every search on a non-TV-box device clears autocomplete, but a TV box clears it only for
    // voice searches.
    if (appConfig.isTvBox.not() || action.isVoiceSearch) {
        clearAutocompleteState()
    }

    // Invalid or unchanged query: only a voice search resyncs the field and re-emits the state
    if (!isValidForSearch(searchString) || searchString == readModel { it.searchString }) {
        if (!action.isVoiceSearch) return

        updateModel { it.withSearchFieldResync() }
        val state = readModel { it.globalSearchState }
        refreshEvent(GlobalSearchEvent.StateChangedEvent(state))

        if (appConfig.isTvBox.not()) {
            if (action.isVoiceSearch) changeState(GlobalSearchDomainState.MainSearch)
        }
        return
    }

    // Sub-selection and auto-search are reset before the fetch starts, so results never appear
    // under a stale selection.
    updateModel { it.withSubSelected(null).withAutoSearch(false) }
    requestData(searchString)

    if (appConfig.isTvBox.not()) {
        if (action.isVoiceSearch) {
            updateModel {
                it.withGlobalSearchState(GlobalSearchDomainState.MainSearch)
                    .withSearchString(action.searchString)
            }
        }
    }
    refreshEvent(GlobalSearchEvent.StateChangedEvent(model.globalSearchState))
    sendAnalytixEvent(searchString, action.isVoiceSearch)
}
