package com.tordanor.android.epg_ui.presentation.mobile

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_core.TvModel
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupAction
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupModel
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import com.tordanor.android.epg_core.entity.EpgAction
import com.tordanor.android.epg_ui.presentation.EpgCompositeUiProgram

/**
 * The phone guide's play buttons: the EPG use case's move to the channel's player, or to the
 * catch-up player for a programme with a recording, as the TV box's guide sends them, and a
 * guest's way to sign in.
 */
sealed class GridActions {
    abstract fun toAction(type: SourceDataType): Action?

    data object SignReg : GridActions() {
        override fun toAction(type: SourceDataType) = BrainAction.SignRegAction
    }

    data class PlayChannel(val item: EpgItem) : GridActions() {
        override fun toAction(type: SourceDataType) = EpgAction.MoveToPlayerAction(
            TvAction.UpdateModelAction(TvModel.GlobalTvModelState.PLAYER(type), item.tvChannel, NavigationItems.EPG, false),
            item.tvChannel,
        )
    }

    // The catch-up player opens on the programme's day; without a recording there is nothing to play.
    data class PlayCatchup(val program: EpgCompositeUiProgram.Program, val item: EpgItem, val type: SourceDataType) : GridActions() {
        override fun toAction(type: SourceDataType) = program.program.catchupProgramme?.let {
            EpgAction.MoveToCatchupPlayerAction(
                CatchupAction.UpdateModelAction(
                    CatchupModel.GlobalCatchupModelState.PLAYER(this.type), item.tvChannel.catchupItem, it,
                    DateFormatUtilsProvider.utils.formatMillisToMillisOfStartDay(it.startSec), NavigationItems.EPG, false, false,
                ),
                item.tvChannel,
            )
        }
    }
}
