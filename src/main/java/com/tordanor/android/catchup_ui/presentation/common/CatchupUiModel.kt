/*
 * Bundles what the catchup screen needs into one comparable value: the selection and global state
 * from the use case's CatchupModel, the list and selected-catchup DTOs, the types list, and a
 * TvCategory derived from the state's type. The extension function below is how the model is
 * built. It reads the selection from CatchupModel's getters and passes the DTOs and types through
 * unchanged. Equality and hashing cover all eight properties, so two models built from equal
 * inputs are equal.
 */
package com.tordanor.android.catchup_ui.presentation.common

import com.tordanor.android.base_core.domain.getCategoryFromTypeTv
import com.tordanor.android.base_core.domain.tv_core.TvCategory
import com.tordanor.android.base_core.domain.tv_core.catchup.Catchup
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupModel
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupProgramme
import com.tordanor.android.catchup_core.entity.CatchupsDto
import com.tordanor.android.catchup_core.entity.SelectedCatchupDto

import kotlinx.collections.immutable.PersistentList

/**
 * selectedData holds the date that getSelectedDateForCurrentCatchup returns. selectedCategory is
 * always derived from state.type when the model is built by generateCatchupUIModel.
 */
class CatchupUiModel(
    val selectedCatchup: Catchup?,
    val selectedData: Long?,
    val selectedProgram: CatchupProgramme?,
    val state: CatchupModel.GlobalCatchupModelState,
    val catchupList: CatchupsDto?,
    val selectedCatchupDto: SelectedCatchupDto?,
    val types: PersistentList<*>?,
    val selectedCategory: TvCategory,
) {
    /**
     * Compares the eight properties in declaration order with null-aware != and stops at the first
     * difference.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CatchupUiModel) return false

        if (selectedCatchup != other.selectedCatchup) return false
        if (selectedData != other.selectedData) return false
        if (selectedProgram != other.selectedProgram) return false
        if (state != other.state) return false
        if (catchupList != other.catchupList) return false
        if (selectedCatchupDto != other.selectedCatchupDto) return false
        if (types != other.types) return false
        if (selectedCategory != other.selectedCategory) return false

        return true
    }

    /**
     * Starts from 0 when selectedCatchup is null. With every nullable property null, where s and c
     * are the hashes of state and selectedCategory, the result is s * 31^4 + c = 923521 * s + c.
     */
    override fun hashCode(): Int {
        var result = selectedCatchup?.hashCode() ?: 0
        result = 31 * result + (selectedData?.hashCode() ?: 0)
        result = 31 * result + (selectedProgram?.hashCode() ?: 0)
        result = 31 * result + (state.hashCode())
        result = 31 * result + (catchupList?.hashCode() ?: 0)
        result = 31 * result + (selectedCatchupDto?.hashCode() ?: 0)
        result = 31 * result + (types?.hashCode() ?: 0)
        result = 31 * result + (selectedCategory.hashCode())
        return result
    }

    /**
     * Prints every property in declaration order.
     */
    override fun toString(): String =
        "CatchupUiModel(selectedCatchup=$selectedCatchup, selectedData=$selectedData, " +
            "selectedProgram=$selectedProgram, state=$state, catchupList=$catchupList, " +
            "selectedCatchupDto=$selectedCatchupDto, types=$types, selectedCategory=$selectedCategory)"
}

/**
 * The screen's model from the use case's model: its selection and state, with the list, the
 * selected catchup's programmes and the types the last events brought.
 */
fun CatchupModel.generateCatchupUIModel(
    catchupList: CatchupsDto?,
    selectedCatchupDto: SelectedCatchupDto?,
    types: PersistentList<*>?,
): CatchupUiModel = CatchupUiModel(
    selectedCatchup = getSelectedCatchup(),
    selectedData = getSelectedDateForCurrentCatchup(),
    selectedProgram = selectedProgramme,
    state = globalState,
    catchupList = catchupList,
    selectedCatchupDto = selectedCatchupDto,
    types = types,
    selectedCategory = globalState.type.getCategoryFromTypeTv(),
)
