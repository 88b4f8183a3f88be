/*
 * Reports whether the stored grid state is currently scrolling, as a no-argument Boolean function.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.player

import androidx.compose.foundation.lazy.grid.LazyGridState

private class IsRightPartScrollActive(
    private val listState: LazyGridState
) : Function0<Boolean> {
    override fun invoke(): Boolean = listState.isScrollInProgress
}
