package com.tordanor.android.base_ui.compose.stb.grids.list

import androidx.compose.ui.layout.Placeable
import com.tordanor.android.base_ui.compose.stb.grids.custom_lazy.CustomLazyState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

/**
 * Slides the rows of one placement to their targets; once all of them have arrived, the rows
 * state is told that the scroll has ended. A new placement takes over from the running one.
 */
class AnimationController(private val scope: CoroutineScope, private val state: CustomLazyState) {
    private var animatedItems: List<PlaceableInfo>? = null
    private var job: Job? = null

    fun animate(items: List<PlaceableInfo>) {
        // Placement runs again on every animation frame; only a new measure pass starts animations.
        if (items === animatedItems) return
        animatedItems = items
        job?.cancel()
        job = scope.launch {
            items.map { item ->
                launch { item.translationValue.animatableValue.animateTo(item.translationValue.targetY) }
            }.joinAll()
            state.updateIsScrollingActive(false)
        }
    }
}

/**
 * Places each row at its start offset plus its running animation, and keeps the placement as the
 * snapshot the next measure pass starts from.
 */
fun PositionsProvider.placeItems(
    scope: Placeable.PlacementScope,
    items: List<PlaceableInfo>,
    animationController: AnimationController,
) {
    lastPlaceablesSnapShot.clear()
    lastPlaceablesSnapShot.addAll(items)
    animationController.animate(items)
    with(scope) {
        items.forEach { item ->
            val y = (item.y + item.translationValue.animatableValue.value).toInt()
            item.placeable.forEach { it.place(0, y) }
        }
    }
}
