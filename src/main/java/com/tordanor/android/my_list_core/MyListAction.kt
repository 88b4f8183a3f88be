/*
 * Defines the list screen's actions as EpgAction types: a stateless initial action and a selection
 * carrying an optional source type, sub-entity, action and navigation target.
 */
package com.tordanor.android.my_list_core

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.epg_core.entity.EpgAction

object MyListAction {
    class InitialAction : EpgAction() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is InitialAction
        }

        /**
         * All InitialAction instances are equal, so a constant hash keeps hashCode consistent with
         * equals.
         */
        override fun hashCode(): Int {
            return 0
        }
    }

    data class SelectAction(
        val type: SourceDataType?,
        val subSelected: BaseNameEntity?,
        val action: Action?,
        val to: NavigationItems?
    ) : EpgAction()
}
