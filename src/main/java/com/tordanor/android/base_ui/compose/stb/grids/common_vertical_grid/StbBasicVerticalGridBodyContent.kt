/*
 * Builds the body of a vertical grid screen as a composable object. It reads the paging helper's
 * content, remembers a grid focus requester and a map from item id to item state, and shows a
 * LazyVerticalGrid whose item builder is a StbBasicVerticalGridLazyContent. The same map instance
 * goes both to that builder and to an effect that runs handleEventAfterFrame, so both work on one
 * set of entries. After the grid, a second effect passes the grid requester and the nav bar
 * controller from composition to setBasicRequesterAfterFrame. Every remembered slot is read in a
 * fixed order on each run.
 */
package com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid

import androidx.collection.MutableScatterMap
import androidx.collection.mutableScatterMapOf
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.UiUpdater
import com.tordanor.android.base_ui.compose.common.LocalDimens
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenStateListener
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController

import kotlinx.coroutines.CoroutineScope

/**
 * Holds every input of the grid body as a property and has the (Composer, Int) -> Unit shape, so
 * the body can be stored and invoked again with a composer and the caller's changed mask.
 */
class StbBasicVerticalGridBodyContent(
    val pagingHelper: BasicPagingHelper,
    val entity: BaseNameEntity,
    val topPadding: Float,
    val sidePadding: Float,
    val startPadding: Float,
    val endPadding: Float,
    val cells: GridCells,
    val state: LazyGridState,
    val spacingA: Float,
    val spacingB: Float,
    val spacingC: Float,
    val flagA: Boolean,
    val function: (KeyEvent) -> Boolean,
    val depth: Int,
    val flagB: Boolean,
    val controller: NavBarController,
    val requester: FocusRequester?,
    val manager: FocusManager,
    val flagC: Boolean,
    val onKey: (Any) -> Unit,
    val listener: StbBaseListScreenStateListener,
    val listIndex: Int,
    val flagD: Boolean,
    val flagE: Boolean,
    val flagF: Boolean,
    val function2: @Composable (BaseNameEntity, Modifier, MutableInteractionSource, FocusRequester, @Composable () -> Unit, Int) -> Unit,
    val function3: (Int) -> Unit,
    val seed: Int,
) : (Composer, Int) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        val composerImpl = composer as ComposerImpl
        // With changed 0 or 3 the first argument is true and the body runs; with changed 2 the
        // composer decides, and may skip to the group end and keep the earlier output.
        if (composerImpl.shouldExecute((changed and 3) != 2, changed and 1)) {
            val content = pagingHelper.content
            // Each rememberedValue call reads the next slot of this group, so the remember steps
            // below must keep their order and stay unconditional, or a read would return another
            // step's value.
            var rememberedRequester = composerImpl.rememberedValue()
            if (rememberedRequester === Composer.Empty) {
                rememberedRequester = FocusRequester()
                composerImpl.updateRememberedValue(rememberedRequester)
            }
            val gridRequester = rememberedRequester as FocusRequester
            var rememberedMap = composerImpl.rememberedValue()
            if (rememberedMap === Composer.Empty) {
                // The map is created once and passed both to StbBasicVerticalGridLazyContent and
                // to handleEventAfterFrame, so both sides work on the same instance.
                rememberedMap = mutableScatterMapOf<Int, MutableIntState>()
                composerImpl.updateRememberedValue(rememberedMap)
            }
            val depthNodeMap = rememberedMap as MutableScatterMap<Int, MutableIntState>
            val updater: UiUpdater = composerImpl.consume(LocalUiUpdater)
            // Uses `or` rather than `||` so every changedInstance call runs and consumes its slot
            // even after an earlier one returned true.
            val subscribeChanged = composerImpl.changedInstance(entity) or composerImpl.changedInstance(updater) or
                composerImpl.changedInstance(depthNodeMap)
            var rememberedSubscribe = composerImpl.rememberedValue()
            if (subscribeChanged || rememberedSubscribe === Composer.Empty) {
                val subscribe: suspend CoroutineScope.() -> Unit = {
                    handleEventAfterFrame(entity, updater, depthNodeMap)
                }
                // The effect is keyed on Unit, so it launches on first composition only; a lambda
                // stored here later is not launched until the effect leaves and re-enters
                // composition.
                rememberedSubscribe = subscribe
                composerImpl.updateRememberedValue(subscribe)
            }
            (launchedEffectCall as ComposableLambda)
                .invoke(Unit, rememberedSubscribe as suspend CoroutineScope.() -> Unit, composerImpl, 6)

            val value16dp = composerImpl.consume(LocalDimens).value16dp
            // Start and end use sidePadding, while top and bottom add the dimension value to
            // topPadding; with value16dp of 16.dp and topPadding 8f, top and bottom each come to
            // 24.dp.
            val contentPadding = PaddingValues(
                start = sidePadding.dp,
                top = value16dp + topPadding.dp,
                end = sidePadding.dp,
                bottom = topPadding.dp + composerImpl.consume(LocalDimens).value16dp
            )
            val horizontalArrangement = Arrangement.spacedBy(composerImpl.consume(LocalDimens).value16dp)
            val verticalArrangement = Arrangement.spacedBy(composerImpl.consume(LocalDimens).value16dp)
            // startPadding and endPadding pad the grid from outside, on top of the sidePadding
            // inset in contentPadding; with startPadding 10f and sidePadding 6f the first column
            // starts 16.dp from the start edge. The requester precedes focusGroup so requests
            // address the group.
            val modifier = Modifier
                .testTag("StbVerticalBasicGrid")
                .padding(
                    start = startPadding.dp,
                    end = endPadding.dp
                )
                .focusRequester(gridRequester)
                .focusGroup()
            // KeyEventNotConsumed is stored once, so keyRestrictModForInterceptColumn gets the
            // same function instance on every run.
            var rememberedRestrictor = composerImpl.rememberedValue()
            if (rememberedRestrictor === Composer.Empty) {
                rememberedRestrictor = KeyEventNotConsumed
                composerImpl.updateRememberedValue(rememberedRestrictor)
            }
            val gridModifier = modifier.keyRestrictModForInterceptColumn(rememberedRestrictor as (KeyEvent) -> Boolean)

            // the grid content is rebuilt only when one of its inputs changed
            val gridContentChanged = composerImpl.changed(content) or composerImpl.changedInstance(entity) or
                composerImpl.changed(spacingA) or composerImpl.changedInstance(depthNodeMap) or
                composerImpl.changed(spacingB) or composerImpl.changed(spacingC) or
                composerImpl.changed(flagA) or composerImpl.changed(function) or
                composerImpl.changed(depth) or composerImpl.changed(false) or
                composerImpl.changed(flagB) or composerImpl.changed(controller) or
                composerImpl.changed(requester) or composerImpl.changedInstance(manager) or
                composerImpl.changed(flagC) or composerImpl.changed(onKey) or
                composerImpl.changed(listener) or composerImpl.changed(listIndex) or
                composerImpl.changed(flagD) or composerImpl.changed(flagE) or
                composerImpl.changed(flagF) or composerImpl.changed(function2) or
                composerImpl.changed(function3) or composerImpl.changed(seed)
            // function3 and seed are captured and compared as well, so a change to either rebuilds
            // the content.
            var rememberedGridContent = composerImpl.rememberedValue()
            // When any compared input differs, a new StbBasicVerticalGridLazyContent built from
            // the current values replaces the stored one; otherwise the grid receives the same
            // builder instance as before.
            if (gridContentChanged || rememberedGridContent === Composer.Empty) {
                rememberedGridContent = StbBasicVerticalGridLazyContent(
                    content,
                    function3,
                    entity,
                    depthNodeMap,
                    spacingB,
                    spacingC,
                    flagA,
                    function,
                    depth,
                    flagB,
                    controller,
                    requester,
                    manager,
                    flagC,
                    spacingA,
                    onKey,
                    function2,
                    seed,
                    listener,
                    listIndex,
                    flagD,
                    flagE,
                    flagF,
                )
                composerImpl.updateRememberedValue(rememberedGridContent)
            }
            (lazyVerticalGridCall as ComposableLambda)
                .invoke(cells, gridModifier, state, contentPadding, horizontalArrangement, verticalArrangement, rememberedGridContent as LazyGridScope.() -> Unit, composerImpl, 0)

            // This controller comes from composition and is separate from the controller property
            // given to the lazy content; only a change of this local value stores a new effect
            // lambda.
            val navBarController = composerImpl.consume(LocalNavBarController)
            val navBarChanged = composerImpl.changed(navBarController)
            var rememberedNavBarEffect = composerImpl.rememberedValue()
            if (navBarChanged || rememberedNavBarEffect === Composer.Empty) {
                val navBarEffect: suspend CoroutineScope.() -> Unit = {
                    setBasicRequesterAfterFrame(navBarController, gridRequester)
                }
                // Like the first effect, this one is keyed on Unit, so it runs once and is not
                // relaunched when the lambda is replaced.
                rememberedNavBarEffect = navBarEffect
                composerImpl.updateRememberedValue(navBarEffect)
            }
            (launchedEffectCall as ComposableLambda)
                .invoke(Unit, rememberedNavBarEffect as suspend CoroutineScope.() -> Unit, composerImpl, 6)
        } else {
            // Skipping keeps the grid, both effects, the requester and the map as they were.
            composerImpl.skipToGroupEnd()
        }
    }

}

// Composables that the body above calls with its own composer.
internal val launchedEffectCall: @Composable (Any?, suspend CoroutineScope.() -> Unit) -> Unit =
    { key, block -> LaunchedEffect(key, block) }
/**
 * Arguments are named because LazyVerticalGrid places reverseLayout after contentPadding and lists
 * the vertical arrangement before the horizontal one.
 */
private val lazyVerticalGridCall: @Composable (GridCells, Modifier, LazyGridState, PaddingValues, Arrangement.Horizontal, Arrangement.Vertical, LazyGridScope.() -> Unit) -> Unit =
    { cells, modifier, state, contentPadding, horizontal, vertical, content ->
        LazyVerticalGrid(cells, modifier, state, contentPadding, verticalArrangement = vertical, horizontalArrangement = horizontal, content = content)
    }
