/*
 * Pairs a catch-up programme, an optional channel and a callback taking a Boolean on finish.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.player

import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupProgramme

data class ProgramActionDto(val programme: CatchupProgramme, val finishAction: (Boolean) -> Unit, val channelItem: ChannelItem?)
