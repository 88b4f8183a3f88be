package com.tordanor.android.tv_ui.presentation.stb.compose.list.shimmer

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha

import kotlinx.coroutines.CoroutineScope

class ShimmerController(private val scope: CoroutineScope) {


    internal val _shimmerState = mutableStateOf(ShimmerState(false))

    /**
     * Exposed read-only; composables that read value recompose when the backing mutable state
     * changes.
     */
    val shimmerState: State<ShimmerState> = _shimmerState

    // The shimmer follows the page indicator's state (syncShimmerWithPageState), so a scroll to
    // another row alone starts or stops nothing.
    fun onRowChanged(row: Int) {}

    // While the shimmer runs, it stands in for the cards, so the grid under it is not drawn.
    fun applyShimmerEffect(modifier: Modifier): Modifier = if (shimmerState.value.isActive) modifier.alpha(0f) else modifier
}
