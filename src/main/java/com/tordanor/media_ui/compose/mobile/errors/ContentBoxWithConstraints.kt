/*
 * Draws the locked-item screen inside a BoxWithConstraints: a hidden text field that collects a
 * PIN, a central locked panel, and previous and next chevron buttons on the left and right edges.
 * Remembered state holds the typed PIN, a derived view of it and an error flag.
 * ContentPinValueUpdater writes that state, while the getter, the text field and the central panel
 * read it. Item position params live in remembered state that a DisposableEffect refreshes
 * whenever the media item model changes, and they decide whether each chevron is active and
 * visible. Remembered values are matched by position in keyed replace groups, so the order of
 * these groups must stay the same between compositions.
 */
package com.tordanor.media_ui.compose.mobile.errors

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer

import com.tordanor.android.base_ui.StbBaseSkeletonsKt
import com.tordanor.android.base_ui.compose.CoilLoader
import com.tordanor.android.base_ui.utils.ViewsUtilsKt
import com.tordanor.media_ui.compose.MediaItemModel
import com.tordanor.media_ui.compose.mobile.ItemPositionParams
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler

/**
 * Content lambda that takes the box scope, the composer and change flags. itemId goes to the PIN
 * check, name to the central panel, requester and hideBars to the text field, and
 * playerStateHandler to the chevron click handlers.
 */
@Suppress("ClassName", "UNCHECKED_CAST")
class ContentBoxWithConstraints(
    private val playerMediaItemModel: Function0<MediaItemModel>,
    private val requester: FocusRequester,
    private val hideBars: Function0<Unit>,
    private val name: String,
    private val itemId: Int,
    private val playerStateHandler: MobilePlayerStateHandler,
) : Function3<BoxWithConstraintsScope, Composer, Int, Unit> {
    override fun invoke(boxWithConstraintsScope: BoxWithConstraintsScope, composer: Composer, int: Int) {
        // When the caller leaves the scope's bits (0b1110) empty, the composer is asked whether
        // the scope changed, and 0b100 (changed) or 0b10 (same) is stored in the flags.
        var int = int
        if (int and 0b1110 == 0) {
            int = int or
                if (composer.changed(boxWithConstraintsScope)) {
                    0b100
                } else {
                    0b10
                }
        }
        // Skip only when the scope is unchanged and the composer allows skipping
        if (int and 0b1011011 xor 0b10010 != 0 || !composer.skipping) {
            composer.startReplaceGroup(-269436133)
            var value: Any? = composer.rememberedValue()
            if (value === Composer.Empty) {
                // The PIN text starts empty and survives recomposition because it is remembered in
                // this group.
                value = mutableStateOf("")
                composer.updateRememberedValue(value)
            }
            val state: MutableState<String> = value as MutableState<String>
            composer.endReplaceGroup()
            composer.startReplaceGroup(-269433440)
            value = composer.rememberedValue()
            if (value === Composer.Empty) {
                // Wraps the raw PIN state in a derived state; the getter, the updater and the
                // central panel all read the PIN through it.
                value = derivedStateOf(ContentPinValueDerived(state))
                composer.updateRememberedValue(value)
            }
            val pinValueDerived: State<String> = value as State<String>
            composer.endReplaceGroup()
            composer.startReplaceGroup(-269429730)
            value = composer.rememberedValue()
            if (value === Composer.Empty) {
                // The error flag starts false. The updater sets it after a failed four-character
                // check and clears it on shorter input.
                value = mutableStateOf(false)
                composer.updateRememberedValue(value)
            }
            val isErrorInput: MutableState<Boolean> = value as MutableState<Boolean>
            composer.endReplaceGroup()
            composer.startReplaceGroup(-269427080)
            value = composer.rememberedValue()
            if (value === Composer.Empty) {
                // Built once and then reused. It reads the derived state remembered just above,
                // which is itself the same instance on every composition.
                value = ContentPinValueGetter(pinValueDerived)
                composer.updateRememberedValue(value)
            }
            val pinValueGetter: Function0<String> = value as Function0<String>
            composer.endReplaceGroup()
            composer.startReplaceGroup(-269422445)
            value = composer.rememberedValue()
            if (value === Composer.Empty) {
                value = ContentPinValueUpdater(itemId, state, isErrorInput, pinValueDerived)
                composer.updateRememberedValue(value)
            }
            val pinValueUpdater: Function1<String, Unit> = value as Function1<String, Unit>
            composer.endReplaceGroup()
            composer.startReplaceGroup(-269403991)
            value = composer.rememberedValue()
            if (value === Composer.Empty) {
                // Seeded from the model on first composition. After that, only
                // ContentItemPositionsEffect writes it.
                value = mutableStateOf(playerMediaItemModel().itemPositionParams)
                composer.updateRememberedValue(value)
            }
            val itemPositionsData: MutableState<ItemPositionParams> = value as MutableState<ItemPositionParams>
            composer.endReplaceGroup()
            val mediaItemModel: MediaItemModel = playerMediaItemModel()
            composer.startReplaceGroup(-269398658)
            // The effect lambda is rebuilt when a different playerMediaItemModel function is
            // passed, so the effect reads from the current provider.
            val isModelChanged: Boolean = composer.changed(playerMediaItemModel)
            value = composer.rememberedValue()
            if (isModelChanged || value === Composer.Empty) {
                value = ContentItemPositionsEffect(itemPositionsData, playerMediaItemModel)
                composer.updateRememberedValue(value)
            }
            val itemPositionsEffect: Function1<DisposableEffectScope, DisposableEffectResult> =
                value as Function1<DisposableEffectScope, DisposableEffectResult>
            composer.endReplaceGroup()
            // Keyed on the model returned above. When that model no longer equals the previous
            // one, the old effect is disposed and the new one copies the fresh position params
            // into itemPositionsData.
            AnchoredGroupPath.DisposableEffect(mediaItemModel, itemPositionsEffect, composer)
            // The previous button is disabled only at the first item of a non-circular list. For
            // example, isFirst=true and isCircleType=false give false, while isCircleType=true
            // keeps it enabled at the start.
            val isPrevEnable: Boolean =
                !(itemPositionsData.value.isFirst && !itemPositionsData.value.isCircleType)
            // The text field shows the PIN through the getter and reports each edit to the
            // updater.
            CoilLoader.MobilePlayerFakeTextField(pinValueGetter, pinValueUpdater, requester, hideBars, composer, 438)
            composer.startReplaceGroup(-269382163)
            value = composer.rememberedValue()
            if (value === Composer.Empty) {
                // Click handler that requests MediaAction.Prev only when the button is enabled.
                value = ContentPrevAction(playerStateHandler, isPrevEnable)
                composer.updateRememberedValue(value)
            }
            val onPrevClick: Function0<Unit> = value as Function0<Unit>
            composer.endReplaceGroup()
            // align is only available inside the box scope, hence the with block.
            val modifier: Modifier = with(boxWithConstraintsScope) {
                Modifier.align(Alignment.CenterStart)
            }
            composer.startReplaceGroup(-269369287)
            val isPrevChanged: Boolean = composer.changed(isPrevEnable)
            value = composer.rememberedValue()
            if (isPrevChanged || value === Composer.Empty) {
                // Rebuilt whenever isPrevEnable flips, so the layer alpha follows it: 1 when
                // enabled, 0 when disabled. The button keeps its layout slot but is not visible.
                value = ContentPrevAlpha(isPrevEnable)
                composer.updateRememberedValue(value)
            }
            val prevAlpha: Function1<GraphicsLayerScope, Unit> = value as Function1<GraphicsLayerScope, Unit>
            composer.endReplaceGroup()
            val prevModifier: Modifier = modifier.graphicsLayer(prevAlpha)
            // Padding and tint come from the app theme; both paddings use the same 20dp value.
            val paddingHorizontal = ViewsUtilsKt.getAppDimens(composer).value20dp
            val paddingVertical = ViewsUtilsKt.getAppDimens(composer).value20dp
            val tint = ViewsUtilsKt.getAppColors(composer).textAndIcons.primary
            StbBaseSkeletonsKt.MobilePlayerBaseOnScreenButton_pWqTlbw(
                prevModifier,
                onPrevClick,
                com.net11tvplayer.android.R.drawable.ic_redesign_chevron_left,
                isPrevEnable,
                paddingHorizontal,
                paddingVertical,
                tint,
                composer,
                0x30,
                0x0,
            )
            val contentModifier: Modifier = with(boxWithConstraintsScope) {
                Modifier.align(Alignment.Center)
            }
            // Reading pinValueDerived.value and isErrorInput.value during composition makes this
            // content recompose when either the PIN or the error flag changes.
            CoilLoader.MobilePlayerLockedComponentCentralContent(
                contentModifier,
                requester,
                name,
                pinValueDerived.value,
                isErrorInput.value,
                false,
                composer,
                196656,
                0,
            )
            // Same rule as isPrevEnable, applied to the last item: only the end of a non-circular
            // list disables the next button.
            val isNextEnable: Boolean =
                !(itemPositionsData.value.isLast && !itemPositionsData.value.isCircleType)
            composer.startReplaceGroup(-269344947)
            value = composer.rememberedValue()
            if (value === Composer.Empty) {
                value = ContentNextAction(playerStateHandler, isNextEnable)
                composer.updateRememberedValue(value)
            }
            val onNextClick: Function0<Unit> = value as Function0<Unit>
            composer.endReplaceGroup()
            composer.startReplaceGroup(-269333511)
            val isNextChanged: Boolean = composer.changed(isNextEnable)
            value = composer.rememberedValue()
            if (isNextChanged || value === Composer.Empty) {
                value = ContentNextAlpha(isNextEnable)
                composer.updateRememberedValue(value)
            }
            val nextAlpha: Function1<GraphicsLayerScope, Unit> = value as Function1<GraphicsLayerScope, Unit>
            composer.endReplaceGroup()
            // The next chevron uses the same button component as the previous one, aligned to the
            // centre-right edge, with an alpha layer that follows isNextEnable.
            val endContentModifier: Modifier = with(boxWithConstraintsScope) {
                Modifier.graphicsLayer(nextAlpha).align(Alignment.CenterEnd)
            }
            StbBaseSkeletonsKt.MobilePlayerBaseOnScreenButton_pWqTlbw(
                endContentModifier,
                onNextClick,
                com.net11tvplayer.android.R.drawable.ic_redesign_chevron_right,
                isNextEnable,
                ViewsUtilsKt.getAppDimens(composer).value20dp,
                ViewsUtilsKt.getAppDimens(composer).value20dp,
                ViewsUtilsKt.getAppColors(composer).textAndIcons.primary,
                composer,
                0x30,
                0x0,
            )
        } else {
            // Nothing is emitted; the composer keeps the previous output of this group.
            composer.skipToGroupEnd()
        }
    }
}
