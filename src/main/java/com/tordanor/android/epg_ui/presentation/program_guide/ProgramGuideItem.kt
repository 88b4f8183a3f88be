package com.tordanor.android.epg_ui.presentation.program_guide

/**
 * An item placed on the program guide: the now-line at x, or a timeline interval starting at x.
 */
sealed interface ProgramGuideItem {
    data class CurrentTime(val x: Float) : ProgramGuideItem
    data class Timeline(val x: Int) : ProgramGuideItem
}
