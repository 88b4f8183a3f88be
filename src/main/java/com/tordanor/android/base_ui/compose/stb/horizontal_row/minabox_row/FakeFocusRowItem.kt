/*
 * Composes one item of a paged horizontal row from a nullable entity and its index. A null entity
 * falls back to a default entity. The item remembers its own focus index and passes its index to
 * the paging source. Under a group keyed by entity id plus focus index, it registers that focus
 * index in the shared stateMap while the item stays composed, and it builds the row item
 * controller and the remembered focus, select and shape values. It then provides the key state
 * read from stateMap to FakeFocusRowItemContent through LocalInternalKeyStateProvider. stateMap
 * entries are keyed by entity id, so two items with the same id read and write one entry.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row

import androidx.collection.MutableScatterMap
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.unit.Dp

import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.paging.PagingSourceImpl
import com.tordanor.android.base_ui.compose.LocalInternalKeyStateProvider
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getDefaultFocusedCardBorder
import com.tordanor.android.base_ui.compose.stb.horizontal_row.StbBaseHorizontalRowItemStateController

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function4
import kotlin.jvm.functions.Function6
import kotlin.jvm.functions.Function8
import kotlin.reflect.KFunction

import unnamed.rememberedRowItemStateController

/**
 * dirty is passed unchanged to FakeFocusRowItemContent; it is a construction-time value, not the
 * per-call dirty0 that invoke computes from p4.
 */
internal class FakeFocusRowItem(
    private val defaultEntity: BaseIdEntity,
    private val pagingSource: PagingSourceImpl,
    private val stateMap: MutableScatterMap<Int, MutableIntState>,
    private val onClick: KFunction<*>,
    private val onFocus: Function1<*, *>,
    private val itemContent: Function6<*, *, *, *, *, *, *>,
    private val headerContent: Function2<*, *, *>,
    private val onBack: (() -> Unit),
    private val startIndex: Int,
    private val endIndex: Int,
    private val dirty: Int,
    private val cornerRadius: Float,
    private val content: Function8<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>,
) : Function4<BaseIdEntity?, Int, Composer?, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: BaseIdEntity?, p2: Int, p3: Composer?, p4: Int) {
        var dirty0 = p4
        with(p3 as ComposerImpl) {
            // When neither bit 1 nor bit 2 of p4 records p1's state, p1 is compared here. Bit 3
            // chooses changedInstance over changed, and the result adds 0b100 when p1 changed or
            // 0b010 when it did not.
            if (p4 and 0b0000_0000_0000_0000_0000_0000_0000_0110 == 0) dirty0 = dirty0 or if (if (p4 and 0b0000_0000_0000_0000_0000_0000_0000_1000 == 0) changed(p1) else changedInstance(p1)) 0b0000_0000_0000_0000_0000_0000_0000_0100 else 0b0000_0000_0000_0000_0000_0000_0000_0010
            // The same check for p2 uses bits 4 and 5: a changed index adds 0b100000 and an
            // unchanged one adds 0b010000, so p4 = 0 with an unchanged index gives dirty0 =
            // 0b10000.
            if (p4 and 0b0000_0000_0000_0000_0000_0000_0011_0000 == 0) dirty0 = dirty0 or if (changed(p2)) 0b0000_0000_0000_0000_0000_0000_0010_0000 else 0b0000_0000_0000_0000_0000_0000_0001_0000

            // The second argument is false only when dirty0 masked with 0b10010011 equals
            // 0b10010010, meaning force bit 0 is clear and bits 1, 4 and 7 are set; otherwise
            // skipToGroupEnd keeps the earlier output.
            if (shouldExecute(dirty0 and 1, dirty0 and 0b0000_0000_0000_0000_0000_0000_1001_0011 != 0b0000_0000_0000_0000_0000_0000_1001_0010)) {
                // A null p1 resolves to defaultEntity, so tempEntity and its id are never null
                // below.
                val (tempEntity) = if (p1 != null) listOf(p1) else listOf(defaultEntity)

                // focusIndex is remembered before the movable group opens, so it survives a change
                // of that group's key; it starts at 0.
                var rememberedFocusIndex = rememberedValue()
                if (rememberedFocusIndex == Composer.Empty) {
                    rememberedFocusIndex = mutableIntStateOf(0)
                    updateRememberedValue(rememberedFocusIndex)
                }
                val focusIndex = rememberedFocusIndex as MutableIntState

                // This runs with the item's index on every executed pass, not only on first
                // composition.
                pagingSource.loadPageIfNeed(p2)

                // The key joins the entity id and the current focus index. A new entity or a new
                // focusIndex.intValue makes the contents a different group, whose remembered
                // values are then created afresh.
                startMovableGroup(1176669000, "${tempEntity.id}${focusIndex.intValue}")
                // The effect lambda is rebuilt when tempEntity or stateMap is a different
                // instance, while the DisposableEffect call itself is keyed on Unit.
                val effectChanged = changedInstance(tempEntity) or changedInstance(stateMap)
                var effect = rememberedValue()
                if (effectChanged || effect == Composer.Empty) {
                    // On start the item's focus index is stored under its id. On dispose the entry
                    // is rewritten unless the index is -1, and only a -1 index removes the id from
                    // stateMap.
                    val newEffect: DisposableEffectScope.() -> DisposableEffectResult = {
                        stateMap[tempEntity.id] = focusIndex
                        onDispose {
                            if (focusIndex.intValue != -1) stateMap[tempEntity.id] = focusIndex
                            else {
                                stateMap.remove(tempEntity.id)
                            }
                        }
                    }
                    effect = newEffect
                    updateRememberedValue(effect)
                }
                DisposableEffect(Unit, effect as DisposableEffectScope.() -> DisposableEffectResult, this)

                // One remembered interaction source goes to both the controller and the content,
                // so they observe the same instance.
                var rememberedInteractionSource = rememberedValue()
                if (rememberedInteractionSource == Composer.Empty) {
                    rememberedInteractionSource = MutableInteractionSource()
                    updateRememberedValue(rememberedInteractionSource)
                }
                val interactionSource = rememberedInteractionSource as MutableInteractionSource

                // The controller is built from tempEntity, the resolved entity, not from the raw
                // p1, together with this item's index p2.
                val controller = rememberedRowItemStateController(
                    interactionSource, onClick, p2, onFocus, tempEntity, itemContent, headerContent, false, onBack, startIndex, endIndex, this
                )

                // This is remembered with no key, so the lambda keeps the controller captured on
                // the first executed pass; calling onItemFocus runs controller.onStart.
                var rememberedOnItemFocus = rememberedValue()
                if (rememberedOnItemFocus == Composer.Empty) {
                    rememberedOnItemFocus = { controller.onStart() }
                    updateRememberedValue(rememberedOnItemFocus)
                }
                val onItemFocus = rememberedOnItemFocus as () -> Unit

                // Like onItemFocus, this lambda is fixed to the first controller; calling
                // onItemSelect runs controller.onEnd.
                var rememberedOnItemSelect = rememberedValue()
                if (rememberedOnItemSelect == Composer.Empty) {
                    rememberedOnItemSelect = { controller.onEnd() }
                    updateRememberedValue(rememberedOnItemSelect)
                }
                val onItemSelect = rememberedOnItemSelect as () -> Unit

                // The shape is built from cornerRadius on the first pass only, because nothing
                // keys this remember.
                var rememberedShape = rememberedValue()
                if (rememberedShape == Composer.Empty) {
                    rememberedShape = RoundedCornerShape(Dp(cornerRadius))
                    updateRememberedValue(rememberedShape)
                }
                getDefaultFocusedCardBorder(rememberedShape as RoundedCornerShape, this)
                getAppColors(this).surface.dark

                // The key state is read from stateMap only once. The effect above writes the map
                // when it starts after composition is applied, so a first pass sees whatever an
                // earlier item with this id left there, or null.
                var rememberedKeyState = rememberedValue()
                if (rememberedKeyState == Composer.Empty) {
                    rememberedKeyState = stateMap[tempEntity.id]
                    updateRememberedValue(rememberedKeyState)
                }
                val keyState = rememberedKeyState as MutableIntState?

                startReplaceGroup(2121051528)
                // keyState may be null; whatever it holds is what LocalInternalKeyStateProvider
                // supplies to everything composed inside FakeFocusRowItemContent.
                CompositionLocalProvider(
                    LocalInternalKeyStateProvider provides keyState,
                    rememberComposableLambda(
                        340878918,
                        FakeFocusRowItemContent(
                            onBack, controller, content, tempEntity, onItemSelect, p2, onItemFocus, interactionSource, dirty
                        ),
                        this
                    ),
                    this,
                    56
                )
                endReplaceGroup()
                endMovableGroup()
            } else skipToGroupEnd()
        }
    }
}
