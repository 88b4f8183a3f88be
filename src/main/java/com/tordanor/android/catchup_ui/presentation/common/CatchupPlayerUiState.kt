/*
 * Models the catchup player screen as either Loading or Content. Content requires a programme
 * list, a selected programme, a selected catchup, a date and a source type, none of them nullable.
 * Its equals, hashCode and toString are written by hand over these five properties, so Content
 * instances with equal values compare equal.
 */
package com.tordanor.android.catchup_ui.presentation.common

import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_core.catchup.Catchup
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupProgramme

import kotlinx.collections.immutable.PersistentList

sealed class CatchupPlayerUiState : CatchupUiState {
    data object Loading : CatchupPlayerUiState()

    class Content(
        val programs: PersistentList<*>,
        val selectedProgram: CatchupProgramme,
        val selectedCatchup: Catchup,
        val selectedDate: Long,
        val type: SourceDataType,
    ) : CatchupPlayerUiState() {
        /**
         * Folds the five properties into one hash with the multiplier 31. No property can be null,
         * so none needs a 0 fallback. The properties come in the order that equals checks them.
         */
        override fun hashCode(): Int {
            var result = programs.hashCode()
            result = 31 * result + (selectedProgram.hashCode())
            result = 31 * result + (selectedCatchup.hashCode())
            result = 31 * result + (selectedDate.hashCode())
            result = 31 * result + (type.hashCode())
            return result
        }

        /**
         * Returns false at the first property that differs; programs is compared with list equals.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Content) return false

            if (programs != other.programs) return false
            if (selectedProgram != other.selectedProgram) return false
            if (selectedCatchup != other.selectedCatchup) return false
            if (selectedDate != other.selectedDate) return false
            if (type != other.type) return false

            return true
        }

        /**
         * Prints every property in declaration order.
         */
        override fun toString(): String =
            "Content(programs=$programs, selectedProgram=$selectedProgram, selectedCatchup=$selectedCatchup, " +
                "selectedDate=$selectedDate, type=$type)"
    }
}
