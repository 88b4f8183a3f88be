/*
 * Captures every argument of the StbEpgGrid composable and renders that grid when invoked, so the
 * call can be stored and passed around as a value; arguments are fixed once the object is built.
 */
package com.tordanor.android.epg_ui.presentation.stb

import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import coil3.util.StbEpgGrid
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuideItem
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuidePxDimensions

class StbEpgGridContent(
    private val dimensions: ProgramGuidePxDimensions,
    private val programAction: Function1<ProgramGuideItem.Program, Unit>,
    private val gridAction: Function0<Unit>,
    private val firstIndex: Int,
    private val secondIndex: Int,
    private val pair: Pair<Int, Int>,
    private val firstFocusRequester: FocusRequester,
    private val secondFocusRequester: FocusRequester,
    private val thirdFocusRequester: FocusRequester,
    private val channelAction: Function1<ProgramGuideItem.Channel?, Unit>,
    private val thirdIndex: Int?
) {
    @Composable
    operator fun invoke() {
        // Arguments are positional, so reordering constructor parameters without updating this
        // call would silently swap same-typed values such as the indexes or the three focus
        // requesters.
        StbEpgGrid(
            dimensions, programAction, gridAction, firstIndex, secondIndex,
            pair, firstFocusRequester, secondFocusRequester, thirdFocusRequester, channelAction, thirdIndex
        )
    }
}
