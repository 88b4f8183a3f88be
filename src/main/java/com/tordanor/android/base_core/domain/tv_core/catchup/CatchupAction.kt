/*
 * Defines the closed set of catch-up screen actions, each a subtype of BaseAction, so a when over
 * CatchupAction can cover every case without an else branch. Actions with no data are singleton
 * objects, while actions that carry selections, dates or model state are data classes compared by
 * value.
 */
package com.tordanor.android.base_core.domain.tv_core.catchup

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseAction
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.analytics.ContentPlayReason

sealed class CatchupAction : BaseAction() {

    object InitialAction : CatchupAction()
    object OnBack : CatchupAction()
    object Live : CatchupAction()

    data class SelectType(val type: SourceDataType) : CatchupAction()

    object StartPipAction : CatchupAction()

    data class GoToMain(val from: NavigationItems) : CatchupAction()

    /**
     * Date and programme are nullable, so a catch-up can be selected without a preselected day or
     * programme.
     */
    data class SelectCatchupAction(val catchup: Catchup, val selectedDate: Long?, val selectedProgram: CatchupProgramme?) : CatchupAction()
    data class SelectLockedCatchupAction(val catchup: Catchup, val selectedDate: Long?, val selectedProgram: CatchupProgramme?) : CatchupAction()
    data class SelectProgramAction(val selectedProgram: CatchupProgramme) : CatchupAction()
    data class SelectCatchupDateAction(val date: Long) : CatchupAction()
    data class RequestUrlByProgrammeAction(val catchUpProgramme: CatchupProgramme?, val catchup: Catchup?) : CatchupAction()
    /**
     * Unlike RequestUrlByProgrammeAction, this takes an id and a non-null channel in place of a
     * Catchup.
     */
    data class RequestUrlByProgrammeActionDashboard(val catchUpProgramme: CatchupProgramme?, val catchupId: Int?, val catchupChannel: CatchupChannel) : CatchupAction()
    /**
     * Wraps another Action as its payload.
     */
    data class MoveToPlayerAction(val action: Action) : CatchupAction()
    /**
     * previousScreenState and playReason default to null, but both boolean flags must be passed at
     * every construction.
     */
    data class UpdateModelAction(
        val state: CatchupModel.GlobalCatchupModelState,
        val catchupItem: CatchupItem?,
        val programme: CatchupProgramme?,
        val date: Long?,
        val previousScreenState: NavigationItems? = null,
        val isWithNavigate: Boolean,
        val isWithRefreshScreen: Boolean,
        val playReason: ContentPlayReason? = null,
    ) : CatchupAction()
}
