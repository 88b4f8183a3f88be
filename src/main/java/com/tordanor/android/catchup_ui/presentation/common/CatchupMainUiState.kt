/*
 * Models the main catchup screen as one of three states: Loading, Empty, or Content carrying the
 * screen's data. Content holds the types list, the optional selected programme, catchup and date,
 * the catchup list and selected-catchup DTOs, and the feature state. Content is a plain class
 * whose equals, hashCode and toString are written by hand over all seven properties, so two
 * Content instances built from equal values compare equal.
 */
package com.tordanor.android.catchup_ui.presentation.common

import com.tordanor.android.base_core.domain.tv_core.catchup.Catchup
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupModel
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupProgramme
import com.tordanor.android.catchup_core.entity.CatchupsDto
import com.tordanor.android.catchup_core.entity.SelectedCatchupDto

import kotlinx.collections.immutable.PersistentList

sealed class CatchupMainUiState : CatchupUiState {
    data object Loading : CatchupMainUiState()

    data object Empty : CatchupMainUiState()

    /**
     * Every property except types and featureState may be null, so Content can stand for a screen
     * with nothing selected yet.
     */
    class Content(
        val types: PersistentList<*>,
        val selectedProgram: CatchupProgramme?,
        val selectedCatchup: Catchup?,
        val selectedDate: Long?,
        val catchups: CatchupsDto?,
        val selectedCatchupData: SelectedCatchupDto?,
        val featureState: CatchupModel.GlobalCatchupModelState,
    ) : CatchupMainUiState() {
        /**
         * Checks identity first, then the type, then each property in declaration order; Kotlin's
         * != calls equals and treats two nulls as equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Content) return false

            if (types != other.types) return false
            if (selectedProgram != other.selectedProgram) return false
            if (selectedCatchup != other.selectedCatchup) return false
            if (selectedDate != other.selectedDate) return false
            if (catchups != other.catchups) return false
            if (selectedCatchupData != other.selectedCatchupData) return false
            if (featureState != other.featureState) return false

            return true
        }

        /**
         * A null nullable property adds 0, so with all five null the result is types.hashCode() *
         * 31^6 + featureState.hashCode(), with Int overflow wrapping.
         */
        override fun hashCode(): Int {
            var result = types.hashCode()
            result = 31 * result + (selectedProgram?.hashCode() ?: 0)
            result = 31 * result + (selectedCatchup?.hashCode() ?: 0)
            result = 31 * result + (selectedDate?.hashCode() ?: 0)
            result = 31 * result + (catchups?.hashCode() ?: 0)
            result = 31 * result + (selectedCatchupData?.hashCode() ?: 0)
            result = 31 * result + (featureState.hashCode())
            return result
        }

        /**
         * Lists every property in declaration order.
         */
        override fun toString(): String =
            "Content(types=$types, selectedProgram=$selectedProgram, selectedCatchup=$selectedCatchup, " +
                "selectedDate=$selectedDate, catchups=$catchups, selectedCatchupData=$selectedCatchupData, " +
                "featureState=$featureState)"
    }
}
