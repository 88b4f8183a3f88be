/*
 * Groups two EpgAction subclasses under one outer class. SelectAction carries a source type, a
 * sub-selection, an action and a navigation target. InitialAction carries no data. Both override
 * equals and hashCode, so separate instances with the same content compare equal.
 */
package com.tordanor.android.mainscreen_core.custom_module

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.epg_core.entity.EpgAction

class CustomModuleAction {
    /**
     * All four fields may be null, and equals treats two nulls in the same field as a match.
     */
    class SelectAction(val type: SourceDataType?, val subSelected: BaseNameEntity?, val action: Action?, val to: NavigationItems?) :
        EpgAction() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SelectAction) return false

            if (type != other.type) return false
            if (subSelected != other.subSelected) return false
            if (action != other.action) return false
            return to == other.to
        }

        /**
         * Folds the field hashes in with a multiplier of 31, counting null as 0, so all-null
         * fields give 0.
         */
        override fun hashCode(): Int {
            var result = type?.hashCode() ?: 0
            result = 31 * result + (subSelected?.hashCode() ?: 0)
            result = 31 * result + (action?.hashCode() ?: 0)
            result = 31 * result + (to?.hashCode() ?: 0)
            return result
        }
    }

    class InitialAction() : EpgAction() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is InitialAction) return false
            return true
        }

        /**
         * Every InitialAction equals every other, so a constant hash keeps hashCode consistent
         * with equals.
         */
        override fun hashCode(): Int = 0
    }
}
