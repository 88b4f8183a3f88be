/*
 * Builds one cell of the vertical grid for a given item index. It reads the item from the shared
 * list state, falls back to defaultEntity for an empty slot, and renders a TV card whose body is
 * StbBasicVerticalGridCardContent. The focus requester, interaction source, shape and key counter
 * are remembered before a movable group keyed by entity id plus counter. The registration effect,
 * key handler and click handler live inside that group. pendingMap lets other code reach an item's
 * counter, and a new counter value gives a new group key and so fresh state inside the group.
 */
package com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid

import androidx.collection.MutableScatterMap
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.Glow
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.getDefaultFocusedCardBorder
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenStateListener
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController

class StbBasicVerticalGridCardItem(
    val onItemIndex: (Int) -> Unit,
    val defaultEntity: BaseNameEntity,
    val pendingMap: MutableScatterMap<Int, MutableIntState>?,
    val width: Float,
    val height: Float,
    val enabled: Boolean,
    val onFocused: (KeyEvent) -> Boolean,
    val index: Int,
    val keepFocus: Boolean,
    val navController: NavBarController,
    val focusRequester: FocusRequester?,
    val focusManager: FocusManager,
    val isActive: Boolean,
    val itemsState: State<List<BaseIdEntity?>>,
    val cornerRadius: Float,
    val onClickCallback: (Any) -> Unit,
    val content: Function8<BaseNameEntity?, Modifier, MutableInteractionSource?, FocusRequester?, Function2<Composer, Int, Unit>, Int, Composer, Int, Unit>,
    val cardIndex: Int,
    val listener: StbBaseListScreenStateListener,
    val gridIndex: Int,
    val firstContentFlag: Boolean,
    val secondContentFlag: Boolean,
    val thirdContentFlag: Boolean
) : Function4<Any?, Any?, Any?, Any?, Any?> {
    /**
     * p2 is the item index from the grid's items block, p3 the composer and p4 the changed flags;
     * p1 is not read.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        val itemIndex = p2 as Int
        val composer = p3 as Composer
        var changedFlags = p4 as Int
        val composerImpl = composer as ComposerImpl
        // Mark the item index as changed or unchanged for the recomposition flags
        if ((changedFlags and 0x30) == 0) {
            // Bits 4 and 5 describe the index argument. When the caller leaves both clear, the
            // index is compared with its slot: an unchanged index adds 16 and a new one adds 32.
            changedFlags = changedFlags or if (composerImpl.changed(itemIndex)) 32 else 16
        }
        // A skip needs the masked flags to equal exactly 144 (0x90), that is bit 0 clear with bits
        // 4 and 7 set. A changed index sets bit 5 instead of bit 4, so it forces a run.
        val parametersChanged = (changedFlags and 0x91) != 144
        if (composerImpl.shouldExecute(parametersChanged, changedFlags and 1)) {
            // itemIndex must lie within the current list, or the read throws, and a non-null
            // element must be a BaseNameEntity or the cast fails. onItemIndex is told about every
            // index that runs, empty slots included.
            var entity = itemsState.value[itemIndex] as BaseNameEntity?
            onItemIndex(itemIndex)

            // An empty slot renders with defaultEntity, whose id then also drives the group key
            // and the pendingMap entry.
            if (entity == null) entity = defaultEntity

            val empty = Composer.Empty
            // The four values remembered here are read in fixed order before the movable group, so
            // they stay with the grid slot even when the entity or its counter changes the group
            // key.
            val rememberedRequester = composerImpl.rememberedValue()
            val cardFocusRequester = (if (rememberedRequester === empty) {
                FocusRequester().also { composerImpl.updateRememberedValue(it) }
            } else {
                rememberedRequester
            }) as FocusRequester
            val rememberedSource = composerImpl.rememberedValue()
            val interactionSource = (if (rememberedSource === empty) {
                MutableInteractionSource().also { composerImpl.updateRememberedValue(it) }
            } else {
                rememberedSource
            }) as MutableInteractionSource
            var rememberedShape = composerImpl.rememberedValue()
            if (rememberedShape === empty) {
                // The shape is taken from cornerRadius only on the first run; later runs reuse the
                // stored shape.
                rememberedShape = RoundedCornerShape(cornerRadius.dp)
                composerImpl.updateRememberedValue(rememberedShape)
            }
            val shape = rememberedShape as RoundedCornerShape
            val rememberedKeyState = composerImpl.rememberedValue()
            val keyState = (if (rememberedKeyState === empty) {
                // The counter starts at 0, so a fresh cell showing entity id 42 opens its group
                // with key "420".
                mutableIntStateOf(0).also { composerImpl.updateRememberedValue(it) }
            } else {
                rememberedKeyState
            }) as MutableIntState
            val entityId = entity.id
            val keyIntState = keyState
            // The group is keyed by the entity id together with the current key counter
            composerImpl.startMovableGroup(1519796865, "$entityId${keyIntState.intValue}")

            val map = pendingMap
            // changedInstance compares by identity, so a new entity object with the same id still
            // rebuilds the effect lambda.
            val effectChanged = composerImpl.changedInstance(entity) or composerImpl.changedInstance(map)
            var effect = composerImpl.rememberedValue()
            if (effectChanged || effect === empty) {
                // Registered under the entity id, so an update of this item bumps its key counter.
                val effectEntity = entity
                // The effect stores this cell's counter state under the entity id and removes it
                // on dispose. Because the effect is keyed on Unit, it starts once per group, so a
                // rebuilt lambda takes effect only in a new group.
                effect = { scope: DisposableEffectScope ->
                    map?.set(effectEntity.id, keyIntState)
                    object : DisposableEffectResult {
                        override fun dispose() {
                            map?.remove(effectEntity.id)
                        }
                    }
                }
                composerImpl.updateRememberedValue(effect)
            }
            (disposableEffectCall as ComposableLambda)
                .invoke(Unit, effect as DisposableEffectScope.() -> DisposableEffectResult, composerImpl, 6)

            // The card's own requester is attached here, not the focusRequester passed in. The key
            // handler below receives both.
            val sizeModifier = Modifier.width(width.dp).height(height.dp).focusRequester(cardFocusRequester)
            // The handler is rebuilt when any input changes. (changedFlags and 0x70) == 32 stands
            // for a changed itemIndex, taken from the flags computed above instead of another slot
            // read.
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
                // GridKeyHandler gets the item index and the outer index separately. Its Boolean
                // result decides whether onKeyEvent consumes the event.
                keyHandler = GridKeyHandler(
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
            val keyModifier = sizeModifier.onKeyEvent(keyHandler as (KeyEvent) -> Boolean)
            var clickHandler = composerImpl.rememberedValue()
            // The handler is built only when its slot is empty, which inside the movable group
            // means once per entity id and counter value. It keeps the entity of the run that
            // first built it for that key.
            if (clickHandler === empty) {
                // A click on the stand-in for an unloaded item does nothing.
                val clickEntity = entity
                clickHandler = { if (clickEntity != defaultEntity) onClickCallback(clickEntity) }
                composerImpl.updateRememberedValue(clickHandler)
            }
            // The card receives the remembered shape and interaction source. Its body is a new
            // StbBasicVerticalGridCardContent built on every run, using the same requester and
            // source.
            val onClick = clickHandler as () -> Unit
            (cardCall as ComposableLambda).invoke(
                onClick,
                keyModifier,
                shape,
                interactionSource,
                StbBasicVerticalGridCardContent(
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
                ) as Function3<ColumnScope, Composer, Int, Unit>,
                composerImpl,
                0
            )
            // This call pairs with startMovableGroup above on the executed path; the skip branch
            // never opens the group.
            composerImpl.endMovableGroup()
        } else {
            composerImpl.skipToGroupEnd()
        }
        return Unit
    }
}

// Composables that the body above calls with its own composer.
internal val disposableEffectCall: @Composable (Any?, DisposableEffectScope.() -> DisposableEffectResult) -> Unit =
    { key, effect -> DisposableEffect(key, effect) }

// Only the container color is supplied; the other colors use the library defaults. The same
// no-glow value is used for both the normal and focused states.
private val cardCall: @Composable (() -> Unit, Modifier, RoundedCornerShape, MutableInteractionSource, Function3<ColumnScope, Composer, Int, Unit>) -> Unit =
    { onClick, modifier, shape, interactionSource, content ->
        Card(
            onClick,
            modifier,
            CardDefaults.shape(shape = shape),
            CardDefaults.colors(containerColor = appColors.surface.dark),
            border = CardDefaults.border(Border.None, getDefaultFocusedCardBorder(shape)),
            glow = CardDefaults.glow(Glow.None, Glow.None),
            interactionSource = interactionSource,
            content = { content.invoke(this, currentComposer, 0) }
        )
    }
