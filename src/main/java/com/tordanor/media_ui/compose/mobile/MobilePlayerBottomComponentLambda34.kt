/*
 * Composable content for an animated-visibility scope that draws a canvas, centred in a box, and
 * lays the remaining time over it as text. The canvas lambda is built from f1, f2 and the State
 * object f3. It is remembered with f1 and f2 as keys. Because f3 is passed as a State and not as a
 * read value, a change in it does not rebuild the lambda. classId selects both the drawing variant
 * and the text component. 0 selects the mobile label, and any other value selects the caption
 * style.
 */
package com.tordanor.media_ui.compose.mobile

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.tordanor.android.base_ui.compose.common.FadingEffectLambda1
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1B16Bold
import com.tordanor.android.base_ui.compose.stb.StbTextCaption1BoldTv

import kotlin.math.ceil

class MobilePlayerBottomComponentLambda34(
    private val f0: Float,
    private val f1: Long,
    private val f2: Float,
    private val f3: State<Boolean>,
    private val f4: MutableLongState,
    private val classId: Int,
) {
    @Composable
    fun AnimatedVisibilityScope.Content() {
        Box(
            modifier = Modifier.wrapContentSize(),
            contentAlignment = Alignment.Center,
        ) {
            val lambda = remember(f1, f2) {
                FadingEffectLambda1(
                    labelTextColor = f1,
                    desiredSize = f2,
                    isActive = f3,
                    // the mobile variant draws with variant 1, the STB one with variant 2
                    classId = if (classId == 0) 1 else 2,
                )
            }
            // f0 is taken as a dp value and fixes the canvas size in both directions.
            val modifier = Modifier.size(f0.dp)
            Canvas(modifier, lambda)

            // remaining time in whole seconds, rounded up
            val valueMs = f4.longValue / 1000.0
            // If the conversion throws, an empty string is shown instead of a number.
            val valueOfText = try {
                ceil(valueMs).toInt().toString()
            } catch (e: Exception) {
                ""
            }
            // Both branches get the same text and Color(f1), which reads the Long as a packed ARGB
            // value, so only the label component differs.
            when (classId) {
                0 -> {
                    TextLabel1B16Bold(
                        textValue = valueOfText,
                        color = Color(f1),
                        alignment = TextAlign.Center,
                    )
                }

                else -> {
                    StbTextCaption1BoldTv(
                        value = valueOfText,
                        color = Color(f1),
                        alignment = TextAlign.Center,
                    )
                }
            }
        }
    }
}
