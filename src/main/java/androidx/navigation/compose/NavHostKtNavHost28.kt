/*
 * Seeks the transition toward the entry just below the top by the current gesture progress. For
 * example, with stack [A, B, C] and progress 0.4 it seeks to B at fraction 0.4, and with one entry
 * or none it does nothing.
 */
package androidx.navigation.compose

import androidx.compose.animation.core.SeekableTransitionState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry

suspend fun seekToPreviousEntry(
    transitionState: SeekableTransitionState<NavBackStackEntry>,
    currentBackStack: State<List<NavBackStackEntry>>,
    progress: MutableFloatState,
) {
    if (currentBackStack.value.size > 1) {
        transitionState.seekTo(
            fraction = progress.floatValue,
            targetState = currentBackStack.value[currentBackStack.value.size - 2],
        )
    }
}
