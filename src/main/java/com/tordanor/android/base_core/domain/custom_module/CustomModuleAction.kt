/*
 * Declares the two actions a custom module handles: a bare initial action and a selection action
 * that bundles a source type, sub-selection, action and navigation target.
 */
package com.tordanor.android.base_core.domain.custom_module

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseAction
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType

sealed class CustomModuleAction() : BaseAction() {
    data object InitialAction : CustomModuleAction()

    /**
     * Every field may be null, but only subSelected has a default, so callers must still pass
     * type, action and to, even when they are null.
     */
    data class SelectAction(
        val type: SourceDataType?,
        val subSelected: BaseNameEntity? = null,
        val action: Action?,
        val to: NavigationItems?,
    ) :
        CustomModuleAction()
}
