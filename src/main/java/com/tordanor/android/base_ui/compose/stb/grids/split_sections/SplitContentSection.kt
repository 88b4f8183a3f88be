/*
 * Pairs a section title and its SectionState with a primary flag.
 */
package com.tordanor.android.base_ui.compose.stb.grids.split_sections

data class SplitContentSection(val title: String, val state: SectionState, val isPrimary: Boolean)
