package com.tordanor.android.settings_core.entity

import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.epg_core.entity.EpgAction
import com.tordanor.android.settings_core.SettingsDomainState

open class SettingsAction : EpgAction() {

    class UpdateModelAction(index: Int, val state: SettingsDomainState) : EpgAction() {
        val backStateForStack: NavigationItems? = null
        /**
         * Equal state means equal actions, because backStateForStack is always null here.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is UpdateModelAction) return false

            if (state != other.state) return false
            if (backStateForStack != other.backStateForStack) return false

            return true
        }

        override fun hashCode(): Int {
            var result = state.hashCode()
            result = 31 * result + (backStateForStack?.hashCode() ?: 0)
            // This term is constant, so the hash still depends only on fields that equals
            // compares.
            result = 31 * result + false.hashCode()
            return result
        }
    }

    class SetProfilePinProtectionAction(val enabled: Boolean) : EpgAction() {
        /**
         * Actions with the same enabled flag compare equal and hash alike.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SetProfilePinProtectionAction) return false

            return enabled == other.enabled
        }

        override fun hashCode(): Int {
            return enabled.hashCode()
        }
    }
}
