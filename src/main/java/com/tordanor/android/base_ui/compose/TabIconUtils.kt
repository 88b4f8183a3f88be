/*
 * Gives the placeholder section icon for a tab's position, in either its filled or outline form.
 */
package com.tordanor.android.base_ui.compose

import com.net11tvplayer.android.R

val stubIcons: List<Int> = listOf(R.drawable.ic_section_1, R.drawable.ic_section_2, R.drawable.ic_section_3, R.drawable.ic_section_4, R.drawable.ic_section_5)
val stubIconsFilled: List<Int> = listOf(R.drawable.ic_section_1_filled, R.drawable.ic_section_2_filled, R.drawable.ic_section_3_filled, R.drawable.ic_section_4_filled, R.drawable.ic_section_5_filled)

fun provideStubIconByOrder(order: Int, filled: Boolean): Int {
    if (filled) {
        // The order wraps over the five icons: order 7 gives index 2, the third icon.
        return stubIconsFilled[order % stubIconsFilled.size]
    }
    return stubIcons[order % stubIcons.size]
}
