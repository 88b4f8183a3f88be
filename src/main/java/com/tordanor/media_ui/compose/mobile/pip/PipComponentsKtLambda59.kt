/*
 * Runs one of two composable bodies for the Pip player, chosen by classId and sharing one
 * PipPlayerHandler. Branch 0 shows an on-screen player button whose click goes to the handler when
 * visible, and otherwise passes a 48dp dimension on. The other branch fills a BoxWithConstraints
 * scope by calling MobilePlayerErrorComponent, ComposeTordanorVideo, PipPlayerProgress and the
 * rewind buttons, all driven by the same handler. Both bodies skip their work when the Compose
 * change bits report the receiver as unchanged.
 */
package com.tordanor.media_ui.compose.mobile.pip

import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.BoxWithConstraintsScopeImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsModifierKt
import androidx.room.Room

import coil3.util.BitmapsKt
import coil3.util.DrawableUtils

import com.moengage.inapp.internal.`ViewBuilder$$ExternalSyntheticOutline0`
import com.tordanor.android.base_ui.compose.stb.StbTypeKt
import com.tordanor.media_ui.compose.mobile.MobilePipActivityLambda20
import com.tordanor.media_ui.compose.mobile.errors.MobilePlayerErrorComponentKt
import com.tordanor.media_ui.compose.stb.StbLockedComponentKtLambda12

/**
 * Holds the handler that both bodies share; invoke takes the receiver, the composer and the Int
 * change bits.
 */
@Suppress("ktlint:standard:function-naming", "ktlint:standard:class-naming")
public class PipComponentsKtLambda59(
    @JvmField public val handler: PipPlayerHandler,
    // Selects which of the merged lambda bodies runs.
    @JvmField public val classId: Int,
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(
        receiver: Any?,
        composerArg: Any?,
        changedArg: Any?,
    ): Any? {
        when (classId) {
            0 -> {
                val visible = receiver as Boolean
                val composer = composerArg as Composer
                var dirty = changedArg as Int
                // This uses the same change check as the other button bodies: clear bits 1-2 mean
                // unknown, so the composer decides between 4 (changed) and 2 (same). With incoming
                // 16 and an unchanged value, the mask gives 18 and the body is skipped.
                if ((dirty and 6) == 0) {
                    dirty = dirty or if ((composer as ComposerImpl).changed(visible)) 4 else 2
                }
                val execute = (dirty and 0x13) != 18
                val impl = composer as ComposerImpl
                if (impl.shouldExecute(dirty and 1, execute)) {
                    val companion = Modifier
                    // Here visibility alone decides whether the button shows. The semantics block
                    // and the click lambda are built once, while their slots are empty, and then
                    // reused.
                    if (visible) {
                        impl.startReplaceGroup(-1331746605)
                        var semanticsBlock = impl.rememberedValue()
                        val empty = Composer.Empty
                        if (semanticsBlock === empty) {
                            semanticsBlock = StbLockedComponentKtLambda12(6)
                            impl.updateRememberedValue(semanticsBlock)
                        }
                        val modifier = SemanticsModifierKt.semantics(companion, false, semanticsBlock as Function1<*, *>)
                        var onClick = impl.rememberedValue()
                        if (onClick === empty) {
                            onClick = MobilePipActivityLambda20(handler, 2)
                            impl.updateRememberedValue(onClick)
                        }
                        DrawableUtils.MobilePlayerBaseOnScreenButton_pWqTlbw(
                            modifier, onClick as Function0<*>, 2131231401,
                            true, 0.0f, 0.0f, 0L, impl, 3120, 112,
                        )
                        impl.end(false)
                    } else {
                        impl.startReplaceGroup(-1331242824)
                        `ViewBuilder$$ExternalSyntheticOutline0`.`m$1`(
                            companion,
                            StbTypeKt.getAppDimens(impl).value48dp, impl, false,
                        )
                    }
                } else {
                    impl.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val scope = receiver as BoxWithConstraintsScopeImpl
                val composer = composerArg as Composer
                var dirty = changedArg as Int
                // The scope gets the same change check. Its bits, masked with 0xe, are passed on
                // to the rewind buttons so they can skip as well.
                if ((dirty and 6) == 0) {
                    dirty = dirty or if ((composer as ComposerImpl).changed(scope)) 4 else 2
                }
                val execute = (dirty and 0x13) != 18
                val impl = composer as ComposerImpl
                if (impl.shouldExecute(dirty and 1, execute)) {
                    val alignment = Alignment.Center
                    // The error component is centred in the box. Because Box draws later children
                    // over earlier ones, the calls that follow are layered on top in this order.
                    val modifier = with(BoxScopeInstance) { Modifier.align(alignment) }
                    MobilePlayerErrorComponentKt.MobilePlayerErrorComponent(0, 4, impl, modifier, handler, false)
                    Room.ComposeTordanorVideo(384, 1, impl, null, handler, false)
                    BitmapsKt.PipPlayerProgress(handler, impl, 0)
                    // The rewind buttons receive the box's maximum height, taken from the
                    // constraints scope.
                    PipComponentsKt.PipPlayerOnScreenRewindButtons_TDGSqEk(
                        scope, handler,
                        scope.getMaxHeight_D9Ej5fM(), impl, dirty and 0xe,
                    )
                } else {
                    impl.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
