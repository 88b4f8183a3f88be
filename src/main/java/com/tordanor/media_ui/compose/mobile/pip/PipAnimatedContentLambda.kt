/*
 * Draws a full-size rectangle filled with a color and places one rewind button on top of it; which
 * button appears depends on classId. The color comes from startX, the button's inset from offset,
 * and clicks go to handler. The AnimatedVisibilityScope passed to invoke is not read, so the
 * animation itself is left to the caller.
 */
package com.tordanor.media_ui.compose.mobile.pip

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import com.tordanor.android.base_ui.compose.mobile.components.cards.isPortrait
import com.tordanor.android.base_ui.compose.stb.getAppDimens

// Full-size overlay with a rewind button at the start (classId 0) or at the end of the player.
internal class PipAnimatedContentLambda(private val startX : Long, private val offset : Dp, private val handler : PipPlayerHandler, private val classId : Int) {

    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        // Only 0 selects the start-aligned backward button; every other classId value falls
        // through to the end-aligned forward button.
        when (classId) {
            0 -> {
                Box(modifier = Modifier.fillMaxSize()) {
                    val alignment = Alignment.CenterStart
                    Canvas(modifier = Modifier.fillMaxSize().align(alignment)) {
                        // Color(ULong) reads its argument as raw packed color bits, so startX is a
                        // color value here and not a coordinate. toULong keeps the same bits, so a
                        // negative Long is reinterpreted rather than rejected.
                        drawRect(color = Color(startX.toULong()))
                    }
                    // remember with no keys builds the click lambda once for this composition
                    // position, so recompositions hand the button the same instance.
                    val onClick: () -> Unit = remember { { handler.onRewindBackward() } }
                    val buttonSize = getAppDimens().value45dp
                    val iconSize = getAppDimens().value32dp
                    // The start padding is offset / 4 in portrait and offset / 3 otherwise; for
                    // example, an offset of 120dp gives 30dp or 40dp.
                    MobilePlayerBaseOnScreenButton(
                        Modifier
                            .semantics { role = Role.Button }
                            .padding(start = offset / (if (isPortrait()) 4 else 3))
                            .align(alignment),
                        onClick,
                        2131231418,
                        true,
                        buttonSize,
                        iconSize
                    )
                }
            }

            else -> {
                Box(modifier = Modifier.fillMaxSize()) {
                    val alignment = Alignment.CenterEnd
                    Canvas(modifier = Modifier.fillMaxSize().align(alignment)) {
                        drawRect(color = Color(startX.toULong()))
                    }
                    // This branch mirrors the one above, but it is end-aligned and calls the
                    // forward rewind.
                    val onClick: () -> Unit = remember { { handler.onRewindForward() } }
                    val buttonSize = getAppDimens().value45dp
                    val iconSize = getAppDimens().value32dp
                    MobilePlayerBaseOnScreenButton(
                        Modifier
                            .semantics { role = Role.Button }
                            .padding(end = offset / (if (isPortrait()) 4 else 3))
                            .align(alignment),
                        onClick,
                        2131231417,
                        true,
                        buttonSize,
                        iconSize
                    )
                }
            }
        }
    }
}
