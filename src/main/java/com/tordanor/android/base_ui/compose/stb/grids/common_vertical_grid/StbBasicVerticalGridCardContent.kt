/*
 * Wraps a card's body so the grid can pass it as card content. On each run it uses the Compose
 * changed flags to decide whether to skip, keeps one remembered inner lambda that renders the
 * selection provider, and calls the supplied content with the entity, modifier, source, requester,
 * that lambda, the index and the composer. The remembered lambda is the only state kept between
 * runs, and it is replaced whenever any value it captures changes.
 */
package com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenStateListener
import com.tordanor.android.base_ui.compose.stb.grids.StbGridSelectedProvider

/**
 * Card body: it creates the inner content lambda when its captures change and forwards the entity, interaction source
 * and requester to the supplied content.
 */
class StbBasicVerticalGridCardContent(
    val content: Function8<BaseNameEntity?, Modifier, MutableInteractionSource?, FocusRequester?, Function2<Composer, Int, Unit>, Int, Composer, Int, Unit>,
    val entity: BaseNameEntity?,
    val interactionSource: MutableInteractionSource?,
    val focusRequester: FocusRequester?,
    val index: Int,
    val cardIndex: Int,
    val listener: StbBaseListScreenStateListener,
    val gridIndex: Int,
    val firstContentFlag: Boolean,
    val secondContentFlag: Boolean,
    val thirdContentFlag: Boolean
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val composer = p2 as Composer
        val changedFlags = p3 as Int
        // Only bit 4 set with bit 0 clear counts as unchanged. Flags 16 give 16 and allow a skip,
        // while 0 or 17 give something other than 16 and force the body to run.
        val parametersChanged = (changedFlags and 0x11) != 16
        val composerImpl = composer as ComposerImpl
        if (composerImpl.shouldExecute(parametersChanged, changedFlags and 1)) {
            // Kotlin's or on Booleans does not short-circuit, so every changed call runs on every
            // pass and the slot order stays the same from run to run.
            val capturesChanged = composerImpl.changed(listener) or composerImpl.changed(index) or
                composerImpl.changed(focusRequester) or composerImpl.changed(gridIndex) or
                composerImpl.changed(entity) or composerImpl.changed(interactionSource) or
                composerImpl.changed(firstContentFlag) or composerImpl.changed(secondContentFlag) or
                composerImpl.changed(thirdContentFlag)
            var rememberedContent = composerImpl.rememberedValue()
            // The inner lambda is built on first composition and rebuilt whenever the listener,
            // index, flags or other captures change.
            if (capturesChanged || rememberedContent === Composer.Empty) {
                // The provider runs only when content invokes this lambda. By then focusRequester,
                // entity and interactionSource must be non-null, since each is unwrapped with !!.
                val lambda: @Composable () -> Unit = {
                    StbGridSelectedProvider(
                        listener,
                        index,
                        focusRequester!!,
                        gridIndex,
                        entity!!.id,
                        interactionSource!!,
                        firstContentFlag,
                        secondContentFlag,
                        thirdContentFlag
                    )
                }
                rememberedContent = lambda
                composerImpl.updateRememberedValue(rememberedContent)
            }
            // The last argument moves bit 24 of cardIndex into bit 3 and ORs it with a fixed
            // constant: cardIndex 0 gives 0x6db0 and 0x1000000 gives 0x6db8.
            content.invoke(
                entity,
                Modifier, interactionSource, focusRequester,
                rememberedContent as Function2<Composer, Int, Unit>,
                index,
                composerImpl,
                (cardIndex shr 21 and 8) or 0x6db0
            )
        } else {
            composerImpl.skipToGroupEnd()
        }
        return Unit
    }
}
