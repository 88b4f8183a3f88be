/*
 * Holds every argument of one StbEpgGridComponentContent call, including two changed-flag words,
 * so the call can be replayed later as a Function2 taking a Composer and an Int. Each invoke
 * forwards the stored values unchanged to DrawableUtils.StbEpgGridComponentContent with the given
 * composer, so a repeated run renders with the same inputs as the first.
 */
package com.tordanor.android.epg_ui.presentation.stb

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.focus.FocusRequester

import coil3.util.DrawableUtils

import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.common.entity.HashMapDto
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuidePxDimensions

import kotlin.reflect.KFunction

// Recomposition entry for StbEpgGridComponentContent
class StbEpgGridComponentContentRestartLambda(
    val selectedChannelId: Int?,
    val focusedChannelId: Int?,
    val focusedEpgInfo: Pair<*, *>?,
    val pileOfProperties: ProgramGuidePxDimensions,
    val setHeightInList: KFunction<*>,
    val source: PagingSource<*>?,
    val nameMapOfChannelCategories: HashMapDto,
    val leftFocusRequester: FocusRequester,
    val searchIconFocusRequester: FocusRequester,
    val categoryFocusRequester: FocusRequester,
    val clickOnChannel: KFunction<*>,
    val actionEpg: KFunction<*>,
    val scrollToItem: Function1<*, *>,
    val epgType: SourceDataType,
    val changed: Int,
    val changed1: Int
) : Function2<Composer?, Int?, Unit> {
    /**
     * The Int parameter is ignored; the flags come only from the stored changed and changed1
     * fields.
     */
    override fun invoke(composer: Composer?, int: Int?) {
        // Only changed gets its lowest bit forced on before updateChangedFlags, for example 0b110
        // becomes 0b111, while changed1 is passed through as stored.
        DrawableUtils.StbEpgGridComponentContent(
            selectedChannelId,
            focusedChannelId,
            focusedEpgInfo,
            pileOfProperties,
            setHeightInList,
            source,
            nameMapOfChannelCategories,
            leftFocusRequester,
            searchIconFocusRequester,
            categoryFocusRequester,
            clickOnChannel,
            actionEpg,
            scrollToItem,
            epgType,
            composer,
            Updater.updateChangedFlags(changed or 0b1),
            Updater.updateChangedFlags(changed1)
        )
    }
}
