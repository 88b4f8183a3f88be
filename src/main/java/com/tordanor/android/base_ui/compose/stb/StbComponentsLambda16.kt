/*
 * Draws one settings row when called as composable content: a focusable row of fixed size, with a
 * title on the left and an optional description plus a status icon on the right. The constructor
 * captures the title, colours, flags and focus requester. `invoke` takes the composer and change
 * flags from its second and third arguments, and it never reads its first.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.room.Room

import coil3.size.getCheck

import com.moengage.inapp.internal.`ViewBuilder$$ExternalSyntheticOutline0`

/**
 * `titleColor` is a raw packed colour value. It is wrapped in `Color` only when the title is
 * drawn.
 */
class StbComponentsLambda16(

        val focusRequester : FocusRequester,
        val title: String,
        val titleColor: ULong,
        val description: String,
        val showArrow: Boolean,
        val isChecked: Boolean,
        val checkColor: Color,
) : Function3<Any, Any, Any, Any> {
    override fun invoke(p1: Any, p2: Any, p3: Any): Any {
        p2 as Composer
        val changed = p3 as Int
        // `changed and 0x11` equals 0x10 when the flags report no change. For example, 0x10 lets
        // the composer skip, while 0x11 gives 0x11 and forces the body to run. A skip calls
        // `skipToGroupEnd` instead.
        if (p2.shouldExecute((changed and 0x11) != 0x10, changed and 1)) Row(Modifier.focusRequester(focusRequester)
            .width(p2.getAppDimens().value784dp)
            .height(p2.getAppDimens().value83dp)
            .padding(start = p2.getAppDimens().value40dp, end = p2.getAppDimens().value40dp), verticalAlignment = Alignment.CenterVertically
        ) {

            // A `Row` offers each later child only the space left over. This part takes 70% of the
            // padded inner width, and the trailing part below fills the remaining 30%.
            Row(
                Modifier.fillMaxWidth(0.7F),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                StbTextTitle3Bold(title, Color(titleColor))
            }
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // An empty description draws nothing, so only the icon, if any, sits at the end.
                if (description.isNotEmpty()) {
                    StbTextBody1Regular(color = p2.getAppColors().textAndIcons.tertiary, text = description)
                }
                // A checked row always shows the check icon, even when `showArrow` is true. The
                // arrow appears only when `showArrow` is true and the row is unchecked. With both
                // false, no icon is drawn.
                if (showArrow && !isChecked) {
                    Icon(Room.getArrowForwardIos(), "", Modifier.size(`ViewBuilder$$ExternalSyntheticOutline0`.m(Modifier, p2.getAppDimens().value12dp, p2, p2).value32dp), tint = p2.getAppColors().textAndIcons.tertiary)
                } else if (isChecked) {
                    Icon(getCheck(), "", Modifier.size(`ViewBuilder$$ExternalSyntheticOutline0`.m(Modifier, p2.getAppDimens().value12dp, p2, p2).value32dp), tint = checkColor)
                }
            }
        } else p2.skipToGroupEnd()
        return Unit
    }
}
