/*
 * Defines every action a global search screen can dispatch as one sealed hierarchy, so handlers
 * can match all cases without an else branch.
 */
package com.tordanor.android.base_core.domain.global_search

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseAction
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.NavigationItems

sealed class GlobalSearchAction : BaseAction() {

    data object InitialAction : GlobalSearchAction()

    data object ClearAction : GlobalSearchAction()

    /**
     * isVoiceSearch defaults to false, so typed searches need not pass it.
     */
    data class SearchAction(val searchString: String, val isVoiceSearch: Boolean = false) : GlobalSearchAction()

    data class RequestAutocompleteAction(val searchString: String) : GlobalSearchAction()

    data class ChangeState(val state: GlobalSearchDomainState) : GlobalSearchAction()

    /**
     * selectedItem defaults to null, while action and to are nullable but must be passed
     * explicitly.
     */
    data class SelectAction(
        val selectedItem: BaseNameEntity? = null,
        val action: Action?,
        val to: NavigationItems?,
    ) : GlobalSearchAction()

    data class ChangeLangAction(val langCode: String) : GlobalSearchAction()
}
