/*
 * Keeps a width as a raw Float along with a lambda, and on invoke either hands the width to that
 * lambda or draws the EPG top corner cell with it, wrapping the Float in Dp each time and
 * returning Unit.
 */
package com.tordanor.android.base_ui.compose.common

import androidx.compose.runtime.Composer
import androidx.compose.ui.unit.Dp
import com.tordanor.android.epg_ui.presentation.mobile.MobileTopCornerCell

// classId 0 runs a composable lambda taking the width, any other value draws the EPG corner cell.
class EventTimerLambda15(
    private val content: Function<*>,
    private val dp: Float,
    private val classId: Int
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when(classId) {
            0 -> {
                val localcontent = content as Function3<Dp, Composer, Int, Any?>
                // Branch 0 needs the Composer as the first argument and passes changed flags of 0;
                // p2 is not read.
                val p1 = p1 as Composer
                val dp = Dp(dp)
                localcontent(dp, p1, 0)
            }
            else -> {
                val localcontent = content as () -> Unit
                MobileTopCornerCell(null, localcontent, Dp(dp))
            }
        }
        return Unit
    }
}
