/*
 * Wraps a scrolling-listener call as a (Composer, Int) function. classId 0 calls this package's
 * ScrollingListener, and any other value calls the one from minabox_row, with the same arguments.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row.ScrollingListener as MinaScrollingListener

@Suppress("ktlint:standard:function-expression-body")
class ScrollingListenerLambda(
	private val isScrollingActive: () -> Boolean,
	private val controller: StbBaseHorizontalRowItemStateController,
	private val classId: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int): Unit = when (classId) {
	    // p2 is ignored; each call passes updateChangedFlags(7) instead.
	    0 -> ScrollingListener(isScrollingActive, controller, p1, updateChangedFlags(7))
	    else -> MinaScrollingListener(isScrollingActive, controller, p1, updateChangedFlags(7))
    }
}
