/*
 * Issues a paging call for an index after a 50 ms pause, unless scrolling is active at the start.
 */
package com.tordanor.android.base_ui.compose.stb.grids

import kotlinx.coroutines.delay

internal suspend fun delayedPagingCall(isScrollActive: () -> Boolean, pagingFunc: (Int) -> Unit, index: Int) {
    if (isScrollActive()) return
    // Scroll state is not checked again after this pause.
    delay(50L)
    pagingFunc.invoke(index)
}
