package com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid

import androidx.collection.MutableScatterMap
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material.`Colors$$ExternalSyntheticOutline0`
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.Thread_jvmKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusRestorerKt
import androidx.compose.ui.input.key.Key_androidKt
import androidx.lifecycle.compose.`LifecycleEffectKt$$ExternalSyntheticLambda1`
import androidx.tv.material3.Border
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.CardKt
import androidx.tv.material3.Glow
import com.moengage.inapp.internal.`ViewBuilder$$ExternalSyntheticOutline0`
import com.moengage.pushbase.internal.`MemoryCache$$ExternalSyntheticLambda1`
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_ui.compose.stb.CardHelperKt
import com.tordanor.android.base_ui.compose.stb.StbTypeKt
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenStateListener
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController

/**
 * Item body for one grid cell. It draws a fixed-size card for the entity at the given index and
 * wires up focus, key and click handling.
 */
class StbBasicVerticalGridKtExternalSyntheticLambda11(
    val onItemIndex: (Int) -> Unit,
    val defaultEntity: BaseNameEntity,
    val pendingMap: MutableScatterMap<*, *>?,
    val width: Float,
    val height: Float,
    val enabled: Boolean,
    val onFocused: (Int) -> Unit,
    val index: Int,
    val keepFocus: Boolean,
    val navController: NavBarController?,
    val focusRequester: FocusRequester?,
    val focusManager: FocusManager?,
    val isActive: Boolean,
    val itemsState: State<List<BaseNameEntity?>>,
    val cornerRadius: Float,
    val onClickCallback: (Int) -> Unit,
    val content: Function8<BaseNameEntity?, Modifier, MutableInteractionSource?, FocusRequester?, Function2<Composer, Int, Unit>, Int, Composer, Int, Unit>,
    val cardIndex: Int,
    val listener: StbBaseListScreenStateListener?,
    val gridIndex: Int,
    val firstContentFlag: Boolean,
    val secondContentFlag: Boolean,
    val thirdContentFlag: Boolean
) : Function4<Any?, Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        val itemIndex = p2 as Int
        val composer = p3 as Composer
        var changedFlags = p4 as Int
        val composerImpl = composer as ComposerImpl
        // Mark the item index as changed or unchanged for the recomposition flags
        if ((changedFlags and 0x30) == 0) {
            changedFlags = changedFlags or if (composerImpl.changed(itemIndex)) 32 else 16
        }
        // The body is skipped only when these masked bits equal exactly 144. Any other combination
        // forces it to run.
        val parametersChanged = (changedFlags and 0x91) != 144
        if (composerImpl.shouldExecute(changedFlags and 1, parametersChanged)) {
            // itemIndex must lie within the current list, or the lookup throws. A null entry falls
            // back to defaultEntity.
            var entity = itemsState.value[itemIndex]
            onItemIndex(itemIndex)

            if (entity == null) entity = defaultEntity

            // Remembered slots are matched by call position. These rememberedValue reads must keep
            // the same order on every composition.
            val empty = Composer.Empty
            val rememberedRequester = composerImpl.rememberedValue()
            val cardFocusRequester = (if (rememberedRequester === empty) {
                `Colors$$ExternalSyntheticOutline0`.m_2(composerImpl)
            } else {
                rememberedRequester
            }) as FocusRequester
            val rememberedSource = composerImpl.rememberedValue()
            val interactionSource = (if (rememberedSource === empty) {
                `Colors$$ExternalSyntheticOutline0`.m(composerImpl)
            } else {
                rememberedSource
            }) as MutableInteractionSource
            var rememberedShape = composerImpl.rememberedValue()
            if (rememberedShape === empty) {
                // The shape is built on first composition only, so cornerRadius is read just once
                // per slot.
                rememberedShape = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(cornerRadius)
                composerImpl.updateRememberedValue(rememberedShape)
            }
            val shape = rememberedShape as RoundedCornerShape
            val rememberedKeyState = composerImpl.rememberedValue()
            val keyState = (if (rememberedKeyState === empty) {
                // The key counter starts at 0.
                `ViewBuilder$$ExternalSyntheticOutline0`.m(0, composerImpl)
            } else {
                rememberedKeyState
            }) as MutableIntState
            val entityId = entity.id
            val keyIntState = keyState as ParcelableSnapshotMutableIntState
            // The group is keyed by the entity id together with the current key counter
            composerImpl.startMovableGroup(1519796865, "$entityId${keyIntState.intValue}")

            val map = pendingMap
            // The effect lambda is rebuilt whenever the entity or map instance changes.
            val effectChanged = composerImpl.changedInstance(entity) or composerImpl.changedInstance(map)
            var effect = composerImpl.rememberedValue()
            if (effectChanged || effect === empty) {
                effect = `LifecycleEffectKt$$ExternalSyntheticLambda1`(entity, 20, map, keyIntState)
                composerImpl.updateRememberedValue(effect)
            }
            // With a Unit key the effect starts when the group enters and is disposed when it
            // leaves. A new group key counts as leaving and entering again.
            Updater.DisposableEffect(Unit, effect as Function1<*, *>, composerImpl)

            val sizeModifier = FocusRestorerKt.focusRequester(
                SizeKt.height_3ABfNKs(SizeKt.width_3ABfNKs(Modifier, width), height),
                cardFocusRequester
            )
            // The key handler is rebuilt if any captured input changes. The flag test covers
            // itemIndex when the caller already knows it changed.
            val keyHandlerChanged = composerImpl.changed(enabled) or
                composerImpl.changed(onFocused) or
                ((changedFlags and 0x70) == 32) or
                composerImpl.changed(index) or
                composerImpl.changed(false) or
                composerImpl.changed(keepFocus) or
                composerImpl.changed(navController) or
                composerImpl.changed(focusRequester) or
                composerImpl.changedInstance(focusManager) or
                composerImpl.changed(isActive) or
                composerImpl.changed(itemsState)
            var keyHandler = composerImpl.rememberedValue()
            if (keyHandlerChanged || keyHandler === empty) {
                // The handler gets both this card's own requester and the outer focusRequester, so
                // it can move focus between them.
                keyHandler = `StbBasicVerticalGridKt$StbLazyVerticalGridWithDefaultModNew$1$3$1$1$2$1`(
                    enabled,
                    onFocused,
                    itemIndex,
                    index,
                    keepFocus,
                    navController,
                    cardFocusRequester,
                    focusRequester,
                    focusManager,
                    isActive,
                    itemsState
                )
                composerImpl.updateRememberedValue(keyHandler)
            }
            val keyModifier = Key_androidKt.onKeyEvent(sizeModifier, keyHandler as Function1<*, *>)
            var clickHandler = composerImpl.rememberedValue()
            // The click handler is created on first composition only. It keeps the entity,
            // defaultEntity and onClickCallback from that moment.
            if (clickHandler === empty) {
                clickHandler = `MemoryCache$$ExternalSyntheticLambda1`(entity, 26, defaultEntity, onClickCallback)
                composerImpl.updateRememberedValue(clickHandler)
            }
            val onClick = clickHandler as Function0<*>
            val cardShape = CardDefaults.shape(shape = shape)
            // Only the container color is supplied here; the other colors use the library
            // defaults.
            val colors = CardDefaults.colors_5tl4gsc(
                StbTypeKt.getAppColors(composerImpl).surface.dark,
                0L,
                0L,
                0L,
                0L,
                0L,
                composerImpl,
                0,
                62
            )
            // The card has no border while unfocused and the shared default border when focused.
            val border = CardDefaults.border(
                Border.None,
                CardHelperKt.getDefaultFocusedCardBorder(shape, composerImpl),
                null,
                composerImpl,
                4
            )
            // The same no-glow value is used for both the normal and focused states.
            val glow = Glow.None
            CardKt.Card(
                onClick,
                keyModifier,
                null,
                cardShape,
                colors,
                null,
                border,
                CardDefaults.glow(glow, glow),
                interactionSource,
                Thread_jvmKt.rememberComposableLambda(
                    -1821413521,
                    StbBasicVerticalGridKtExternalSyntheticLambda14(
                        content,
                        entity,
                        interactionSource,
                        cardFocusRequester,
                        itemIndex,
                        cardIndex,
                        listener,
                        gridIndex,
                        firstContentFlag,
                        secondContentFlag,
                        thirdContentFlag
                    ),
                    composerImpl
                ),
                composerImpl,
                905969670,
                36
            )
            // This closes the movable group opened above; each start needs exactly one end.
            composerImpl.end(false)
        } else {
            composerImpl.skipToGroupEnd()
        }
        return Unit
    }
}
