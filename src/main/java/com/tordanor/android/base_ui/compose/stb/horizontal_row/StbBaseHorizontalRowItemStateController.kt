/*
 * Keeps one item of a horizontal row in step with a shared row state stream. Each controller
 * collects the StateFlow returned by componentState on the IO dispatcher. From each emission it
 * works out whether its own index is focused, focus-visible and selected, and writes the results
 * into MutableState fields that composables read. When the item becomes focused, it reports a
 * SelectedRowValues to the shared lambda. It also emits Focus or Unfocus into the interaction
 * source, using the last seen focus interaction to decide whether a Focus emission is needed.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.Modifier

import com.tordanor.android.base_core.domain.BaseIdEntity

import kotlin.reflect.KFunction0

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.StateFlow

/**
 * componentState is called only once, inside the collector coroutine, so the flow it returns must
 * be ready by the time the scope runs that coroutine.
 */
internal class StbBaseHorizontalRowItemStateController(
    private val source: MutableInteractionSource,
    private val scope: CoroutineScope,
    componentState: KFunction0<StateFlow<InternalItemState?>>,
    private val index: Int,
    private val selectedItemSharedLambda: (selectedRowValues: SelectedRowValues) -> Unit,
    private val item: BaseIdEntity,
    private val previewContent: @Composable (Any?, Any?, Any?, Any?) -> Unit,
    private val click: (BaseIdEntity, Int) -> Unit,
    private val isSelectedStateEnable: Boolean,
    private val isRowScrollingActive: () -> Boolean,
    private val verticalIdentityKey: Int,
    private val verticalIndex: Int
) {
    @Volatile
    private var lastInteraction: Interaction? = null

    private val _isFocusVisible: MutableState<Boolean> = mutableStateOf(false)
    val isFocusVisible: MutableState<Boolean> = _isFocusVisible
    private val _isFocused: MutableState<Boolean> = mutableStateOf(false)
    val isFocused: MutableState<Boolean> = _isFocused
    private val _isSelected: MutableState<Boolean> = mutableStateOf(false)
    val isSelected: MutableState<Boolean> = _isSelected

    /**
     * One Focus instance is reused, so every Unfocus emitted below refers to the same Focus object
     * that was emitted earlier.
     */
    private val focusInteraction = FocusInteraction.Focus()

    init {
        scope.launch(Dispatchers.IO) {
            // Only Focus and Unfocus are recorded; any other interaction leaves lastInteraction as
            // it was.
            source.interactions.collect { interaction ->
                if (interaction is FocusInteraction.Focus) {
                    lastInteraction = interaction
                } else if (interaction is FocusInteraction.Unfocus) {
                    lastInteraction = interaction
                }
            }
        }

        scope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                componentState().collect() {
                    val internalState = it

                    // For example, focusedIndex 3 with isRowFocusEnable true makes only the item
                    // with index 3 focused. A null state makes every item unfocused, and therefore
                    // not focus-visible and not selected either.
                    val isFocused = internalState?.focusedIndex == index && internalState.isRowFocusEnable
                    val isFocusVisible = isFocused && internalState?.isFocusVisible == true
                    val isSelected = isFocused && isSelectedStateEnable

                    // The lambda fires only on the change from unfocused to focused, so repeated
                    // emissions for the same focus send nothing. isEnableForDraw is false while
                    // the row reports that it is scrolling.
                    if (isFocused != this@StbBaseHorizontalRowItemStateController.isFocused.value) {
                        if (isFocused) {
                            selectedItemSharedLambda(
                                SelectedRowValues(
                                    index = index,
                                    selectedItem = item,
                                    onClick = click,
                                    previewContent = previewContent,
                                    isEnableForDraw = !isRowScrollingActive(),
                                    verticalIdentityKey = verticalIdentityKey,
                                    verticalIndex = verticalIndex
                                )
                            )
                        }
                        _isFocused.value = isFocused
                    }

                    // Focus is emitted only when the last recorded interaction is not a Focus.
                    // Unfocus, by contrast, is emitted on every emission in which focus is not
                    // visible.
                    if (isFocusVisible) {
                        val isCurrentInteractionFocus = (lastInteraction is FocusInteraction.Focus)
                        if (isCurrentInteractionFocus.not()) {
                            if (isCurrentInteractionFocus.not()) {
                                scope.launch { source.emit(focusInteraction) }
                            }
                        }
                    } else {
                        scope.launch { source.emit(FocusInteraction.Unfocus(focusInteraction)) }
                    }

                    // Each state is written only when its value differs, so identical emissions
                    // cause no state write.
                    if (isFocusVisible != this@StbBaseHorizontalRowItemStateController.isFocusVisible.value) {
                        _isFocusVisible.value = isFocusVisible
                    }

                    if (isSelected != this@StbBaseHorizontalRowItemStateController.isSelected.value) {
                        _isSelected.value = isSelected
                    }
                }
            }
        }
    }

    /**
     * Reports the item again with isEnableForDraw set to true, but only while it is focused and
     * the reported scrolling is in progress; in every other case it does nothing.
     */
    fun updateIsScrollingInProgress(isActualScrollingInProgress: Boolean) {
        if (isFocused.value && isActualScrollingInProgress) {
            selectedItemSharedLambda(
                SelectedRowValues(
                    index = index,
                    selectedItem = item,
                    onClick = click,
                    previewContent = previewContent,
                    isEnableForDraw = true,
                    verticalIdentityKey = verticalIdentityKey,
                    verticalIndex = verticalIndex
                )
            )
        }
    }
}
