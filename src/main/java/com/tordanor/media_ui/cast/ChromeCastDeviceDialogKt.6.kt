/*
 * Provides two composable overloads of a horizontally scrolling TV row that share one setup
 * pattern. Each remembers a grid focus controller and a key map, then publishes an updater into
 * LocalUiUpdater once when it enters composition. Focus callbacks built from the controller are
 * attached as modifiers, and the same controller and map are handed to the item-content builder.
 * The second overload also takes nullable items and a stub generator, uses fixed spacing, and
 * attaches no focus restorer.
 */
package com.tordanor.media_ui.cast

import androidx.collection.MutableScatterMap
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRestorer
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.rememberStbGridFocusController
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import kotlinx.collections.immutable.PersistentList

/**
 * Non-null item overload: spacing and both colors come from the caller, and classValue is only
 * forwarded to the updater factory.
 */
@Composable
fun <T : Any> StbBaseTvLazyRow(
    modifier: Modifier = Modifier,
    itemSource: PersistentList<T?>,
    content: @Composable (item: T, isSelected: Boolean, isFocused: Boolean, isSettledNode: Boolean) -> Unit,
    onClick: (T) -> Unit,
    state: LazyListState,
    paddingValues: PaddingValues,
    exitExpendValue: Float,
    animateItemsThreshold: Float,
    maxExitDuration: Int? = null,
    itemSpacing: Dp,
    backgroundColor: Color = getAppColors().surface.dark,
    borderColorClippedExit: Color = getAppColors().surface.dark,
    classValue: String,
) {
    // The three focus callbacks below are remembered with this controller as key, so they are
    // rebuilt only when a different controller instance comes back.
    val focusController = rememberStbGridFocusController()

    // Read lazily by the items, so scrolling state is checked only when needed
    val isScrollingActive = remember { { state.isScrollInProgress } }

    val updater = LocalUiUpdater.current
    // Remembered so that the updater and the item content share one map instance across
    // recompositions.
    val keyRestrict = remember { MutableScatterMap<Int, Int>() }

    // Keyed on Unit, so this runs once per entry into composition; later changes to classValue do
    // not replace the updater. It overwrites whatever updater LocalUiUpdater held before.
    LaunchedEffect(key1 = Unit, block = {
        updater.value = createStbGridUpdater(keyRestrict, classValue)
    })

    val focusPropertiesAllowed = remember(focusController) { StbBaseTvLazyRowFocusProperties(focusController) }
    val focusRestorerAllowed = remember(focusController) { StbBaseTvLazyRowFocusRestorer(focusController) }
    val onItemFocused = remember(focusController) { StbBaseTvLazyRowFocusChanged(focusController) }

    // The caller's modifier comes first, followed by focus properties, the restorer, the focus
    // listener and then key interception, in that order.
    LazyRow(
        modifier = modifier
            .focusProperties(focusPropertiesAllowed)
            .focusRestorer(focusRestorerAllowed)
            .onFocusChanged(onItemFocused)
            .keyRestrictModForInterceptRow(keyHandle = StbBaseTvLazyRowKeyHandler),
        state = state,
        userScrollEnabled = true,
        contentPadding = paddingValues,
        horizontalArrangement = Arrangement.spacedBy(itemSpacing),
        content = StbBaseTvLazyRowItemsContent(
            items = itemSource,
            exitExpendValue = exitExpendValue,
            animateItemsThreshold = animateItemsThreshold,
            focusController = focusController,
            backgroundColor = backgroundColor,
            borderColorClippedExit = borderColorClippedExit,
            keyRestrict = keyRestrict,
            maxExitDuration = maxExitDuration,
            onItemChanged = onClick,
            itemContent = content,
            isScrollingProvider = isScrollingActive
        )
    )
}


/**
 * Nullable-item overload: item content and onClick receive T?, and stubItemGeneratorLambda maps an
 * index to an item that is passed on to the stub content builder.
 */
@Composable
fun <T : Any> StbBaseTvLazyRow(
    modifier: Modifier = Modifier,
    items: PersistentList<T?>,
    content: @Composable (item: T?, isSelected: Boolean, isFocused: Boolean, isSettledNode: Boolean) -> Unit,
    onClick: (T?) -> Unit,
    state: LazyListState,
    paddingValues: PaddingValues,
    exitExpendValue: Float,
    animateItemsThreshold: Float,
    stubItemGeneratorLambda: (index: Int) -> T?,
    maxExitDuration: Int? = null
) {
    // Read lazily by the items, so scrolling state is checked only when needed
    val isScrollingActive = remember { { state.isScrollInProgress } }
    // The row's focus modifiers and the item content share this controller.
    val focusController = rememberStbGridFocusController()
    val keyRestrict = remember { MutableScatterMap<Int, Int>() }
    val updater = LocalUiUpdater.current

    // Because it is keyed on Unit, the updater is built from the first items list only, and later
    // lists passed to this composable are not published again.
    LaunchedEffect(key1 = Unit, block = {
        updater.value = StbBaseTvLazyRowItemsEffect(
            items = items,
            lazyRowUpdater = updater,
            restrictKeyMap = keyRestrict
        )
    })

    // Unlike the first overload, no focus restorer is attached here.
    val focusPropertiesAllowed = remember(focusController) {
        StbBaseTvLazyRowItemFocusProperties(focusController)
    }
    val onItemFocused = remember(focusController) {
        StbBaseTvLazyRowItemFocusChanged(focusController)
    }

    // Item spacing is fixed at the app's value16dp instead of a caller value, and a different key
    // handler is used.
    LazyRow(
        modifier = modifier.focusProperties(focusPropertiesAllowed)
            .onFocusChanged(onItemFocused)
            .keyRestrictModForInterceptRow(
                keyHandle = StbBaseTvLazyRowKeyHandlerAlt,
            ),
        state = state,
        userScrollEnabled = true,
        contentPadding = paddingValues,
        horizontalArrangement = Arrangement.spacedBy(getAppDimens().value16dp),
        content = StbBaseTvLazyRowItemsStubContent(
            items = items,
            exitExpendValue = exitExpendValue,
            animateItemsThreshold = animateItemsThreshold,
            focusController = focusController,
            restrictKeyMap = keyRestrict,
            onItemChanged = onClick,
            stubItemGenerator = stubItemGeneratorLambda,
            maxExitDuration = maxExitDuration,
            itemContent = content,
            isScrollingProvider = isScrollingActive
        )
    )
}
