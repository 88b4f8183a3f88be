/*
 * Styles a grid item on the details screen from a shared fake-focus engine rather than real focus.
 * The engine's state decides whether this item is focused, which picks the background and gates
 * the forwarding of the engine's click events to onClick. If this item's grid is selected but has
 * no focus list yet, it first hands over fakeFocusIds.
 */
package com.tordanor.android.base_ui.compose.stb.base_details_screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.StbDpadColors
import kotlinx.collections.immutable.PersistentList
import kotlinx.coroutines.flow.collectLatest

class StbInternalGridItemFakeFocusControllerMod(
    private val fakeFocusEngine: StbFakeFocusEngine,
    private val onClick: () -> Unit,
    private val parentIndex: Int,
    private val id: Int,
    private val fakeFocusIds: PersistentList<Int>,
    private val colors: StbDpadColors,
) {
    @Composable
    fun invoke(modifier: Modifier): Modifier {
        var isItemFocused by remember { mutableStateOf(false) }
        val derivedFocusable by remember { derivedStateOf { isItemFocused } }
        // Click events are only handled while this item holds the fake focus
        LaunchedEffect(derivedFocusable) {
            if (derivedFocusable) {
                fakeFocusEngine.clickEvents.collectLatest {
                    onClick()
                }
            }
        }

        LaunchedEffect(Unit) {
            fakeFocusEngine.fakeFocusDetailsScreenState.collectLatest { fakeFocusState ->
                val isFocus = fakeFocusState.currentSelectedGridIndex == parentIndex && fakeFocusState.currentFocusItem == id
                when {
                    // On this branch isItemFocused keeps its previous value, so the item waits for
                    // a later emission after the engine receives the list.
                    fakeFocusState.currentSelectedGridIndex == parentIndex && fakeFocusState.focusItems == null -> {
                        fakeFocusEngine.updateFocusItems(fakeFocusIds)
                    }
                    else -> {
                        isItemFocused = isFocus
                    }
                }
            }
        }

        // For example, grid index 2 with current item 5 highlights only the item where parentIndex
        // is 2 and id is 5.
        return modifier.then(if (derivedFocusable) colors.focusedBgMod else colors.defaultBgMod)
    }
}
