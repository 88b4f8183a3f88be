package com.tordanor.android.epg_ui.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.geometry.Offset
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuidePositionProviderImpl
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuideStateEpg

/**
 * A guide state that starts on channel row initialVerticalScrollValue and timeline interval
 * initialHorizontalScrollValue, unless initialOffset gives the start translate.
 */
@Composable
fun rememberProgramGuideStateEpg(
    initialVerticalScrollValue: Int = 0,
    initialHorizontalScrollValue: Int = 0,
    initialOffset: ProgramGuidePositionProviderImpl.() -> Offset = {
        Offset(
            getXPosition(initialHorizontalScrollValue, Alignment.Start, dimensions.channelWidth),
            getChannelPosition(initialVerticalScrollValue, Alignment.Top),
        )
    },
): ProgramGuideStateEpg = remember { ProgramGuideStateEpg(initialOffset) }
