/*
 * Composes one cell of the vertical grid for a column index. It picks the entity at that index,
 * keeps a per-item counter in a shared map, tracks focus through an interaction source and draws
 * the cell through itemContent. The id and the counter form a key that restarts the focus effects
 * and the movable group around the cell, so a counter change rebuilds the cell. Focus is reported
 * during composition while the cell is focused, and also from effects that call
 * stbBasicVerticalGridSelectedItemFocus and requestFocusAfterFrame. The paging source is asked to
 * load for each column composed.
 */
package com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid

import androidx.collection.MutableScatterMap
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.focus.FocusRequester


import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.common.entity.FocusHelper

import kotlinx.coroutines.CoroutineScope

/**
 * Holds the values shared by all cells and has the shape of a lazy grid item lambda: item scope,
 * column index, composer and changed mask.
 */
class StbBasicVerticalGridItemContent(
    val fallbackEntity: BaseNameEntity,
    val stateMap: MutableScatterMap<Int, MutableIntState>,
    val focusHelper: ListFocusHelper,
    val onFocused: (FocusHelper?, BaseNameEntity?) -> Unit,
    val onExtra: () -> Int,
    val pagingSource: PagingSource<*>,
    val itemContent: (
        interactionSource: MutableInteractionSource,
        content: BaseNameEntity,
        requester: FocusRequester,
        isFocusable: Boolean,
        column: Int,
        composer: Composer,
        changed: Int,
    ) -> Unit,
    val changedFlags: Int,
    val entities: State<List<BaseNameEntity?>>,
    val isReady: MutableState<Boolean>,
) : (LazyGridItemScope, Int, Composer, Int) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(LazyGridItemScope: LazyGridItemScope, column: Int, composer: Composer, changed: Int) {
        val composerImpl = composer as ComposerImpl
        var dirty = changed
        // mark whether the column argument changed since the last composition
        if ((dirty and 0x30) == 0) {
            // Bits 0x30 hold the column's state; when the caller left them zero the composer
            // compares column itself and sets 32 for a new value or 16 for an equal one.
            dirty = dirty or (if (composerImpl.changed(column)) 32 else 16)
        }
        // Skipping is possible only when dirty masked with 0x91 is exactly 144, meaning bit 0 is
        // clear and both 0x10 and 0x80 are set; a dirty of 0xA0 has 0x20 instead of 0x10 and
        // always runs.
        if (composerImpl.shouldExecute((dirty and 0x91) != 144, dirty and 1)) {
            // Reading entities.value ties this cell to that state. A null at the column falls back
            // to fallbackEntity, and a column past the list's end throws.
            val content = entities.value[column] ?: fallbackEntity
            //remember/save items state
            var rememberedState = composerImpl.rememberedValue()
            // Only ids other than -1 get a counter in stateMap. For -1 the slot holds null, which
            // is not Composer.Empty, so no counter is made on later runs either. A second cell
            // with the same id replaces the map entry.
            if (rememberedState === Composer.Empty) {
                if (content.id != -1) {
                    rememberedState = mutableIntStateOf(0)
                    stateMap[content.id] = rememberedState
                } else {
                    rememberedState = null
                }
                composerImpl.updateRememberedValue(rememberedState)
            }
            val itemBasicState = rememberedState as MutableIntState?

            val disposeChanged = composerImpl.changedInstance(stateMap) or composerImpl.changedInstance(content)
            var rememberedDisposable = composerImpl.rememberedValue()
            if (disposeChanged || rememberedDisposable === Composer.Empty) {
                // Keyed on Unit, the effect runs once, so onDispose removes the id of the content
                // captured on that first run, even if a newer lambda is stored later.
                val disposableEffect: DisposableEffectScope.() -> DisposableEffectResult = {
                    onDispose {
                        if (content.id != -1) {
                            stateMap.remove(content.id)
                        }
                    }
                }
                rememberedDisposable = disposableEffect
                composerImpl.updateRememberedValue(disposableEffect)
            }
            (disposableEffectCall as ComposableLambda)
                .invoke(Unit, rememberedDisposable as DisposableEffectScope.() -> DisposableEffectResult, composerImpl, 6)

            var rememberedSource = composerImpl.rememberedValue()
            if (rememberedSource === Composer.Empty) {
                rememberedSource = MutableInteractionSource()
                composerImpl.updateRememberedValue(rememberedSource)
            }
            val interactionSource = rememberedSource as MutableInteractionSource
            // isFocused turns true only when focus interactions are emitted into this source,
            // which is handed to itemContent below.
            val isFocused = (collectIsFocusedCall as ComposableLambda).invoke(interactionSource, composerImpl, 6) as State<Boolean>
            var rememberedRequester = composerImpl.rememberedValue()
            if (rememberedRequester === Composer.Empty) {
                rememberedRequester = FocusRequester()
                composerImpl.updateRememberedValue(rememberedRequester)
            }
            val requester = rememberedRequester as FocusRequester

            // Runs during composition on every pass while the cell is focused, recording the
            // column and reporting the current requester and content each time.
            if (isFocused.value) {
                focusHelper.lastFocusItemData = FocusItemDataExtendedEpisodes(column, false)
                onFocused(FocusHelper(requester, false), content)
            }

            // Id and counter are joined as text; id 42 with counter 3 gives "423", and a cell
            // without a counter gives "-1null" because a null Int prints as null.
            val stateKey = content.id.toString() + itemBasicState?.intValue?.toString()

            // Passing this value as the second key restarts the focus effect when readiness flips,
            // as well as when stateKey changes.
            val isReadyMarker = isReady.value

            // True only when the composer found a new column value, that is when bits 0x70 equal
            // 32.
            val columnChanged = (dirty and 0x70) == 32
            val focusEffectChanged = columnChanged or composerImpl.changed(onExtra) or
                composerImpl.changed(focusHelper) or composerImpl.changed(onFocused) or
                composerImpl.changedInstance(content)
            var rememberedFocusEffect = composerImpl.rememberedValue()
            if (focusEffectChanged || rememberedFocusEffect === Composer.Empty) {
                val focusEffect: suspend CoroutineScope.() -> Unit = {
                    stbBasicVerticalGridSelectedItemFocus(
                        column,
                        onExtra,
                        focusHelper,
                        onFocused,
                        requester,
                        content,
                        isReady
                    )
                }
                rememberedFocusEffect = focusEffect
                composerImpl.updateRememberedValue(focusEffect)
            }
            (launchedEffect2Call as ComposableLambda)
                .invoke(stateKey, isReadyMarker, rememberedFocusEffect as suspend CoroutineScope.() -> Unit, composerImpl, 0)

            // Called in composition, so it runs for the column each time this body executes.
            pagingSource.loadPageIfNeed(column)

            // the item is keyed by its state so that a state change recreates it
            composerImpl.startMovableGroup(-455229536, stateKey)
            // The last argument is itemContent's changed mask: bit 21 of changedFlags moves to
            // 0x40, 0x186 is always set, and dirty's column bits shift left by 9 into 0xe000, so
            // 0x20 becomes 0x4000, the slot of the fifth parameter, column.
            itemContent(
                interactionSource,
                content,
                requester,
                true,
                column,
                composerImpl,
                (((changedFlags shr 18) and 8) shl 3) or 0x186 or ((dirty shl 9) and 0xe000)
            )
            // This effect lives inside the movable group, so a new stateKey drops the old effect
            // and launches requestFocusAfterFrame again.
            val requestEffectChanged = columnChanged or composerImpl.changed(focusHelper)
            var rememberedRequestEffect = composerImpl.rememberedValue()
            if (requestEffectChanged || rememberedRequestEffect === Composer.Empty) {
                val requestEffect: suspend CoroutineScope.() -> Unit = {
                    requestFocusAfterFrame(column, focusHelper, requester)
                }
                rememberedRequestEffect = requestEffect
                composerImpl.updateRememberedValue(requestEffect)
            }
            (launchedEffectCall as ComposableLambda)
                .invoke(stateKey, rememberedRequestEffect as suspend CoroutineScope.() -> Unit, composerImpl, 0)
            composerImpl.endMovableGroup()
        } else {
            // Skipping keeps the earlier cell, its map entry and its remembered requester as they
            // were.
            composerImpl.skipToGroupEnd()
        }
    }

}

// Composables that the body above calls with its own composer.
private val collectIsFocusedCall: @Composable (MutableInteractionSource) -> State<Boolean> = { it.collectIsFocusedAsState() }
/**
 * Lets the two-key LaunchedEffect be invoked through ComposableLambda with this body's composer.
 */
private val launchedEffect2Call: @Composable (Any?, Any?, suspend CoroutineScope.() -> Unit) -> Unit =
    { key1, key2, block -> LaunchedEffect(key1, key2, block) }
