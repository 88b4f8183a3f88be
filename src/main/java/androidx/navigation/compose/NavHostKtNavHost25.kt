/*
 * Drives a predictive back gesture from a flow of back events. It first primes the top two entries
 * for transition, then a classId 0 collector pushes each event's progress into the shared states.
 * When the flow completes normally, the entry that was on top when collection began is popped. If
 * collection is cancelled, only the flag is cleared and nothing is popped.
 */
package androidx.navigation.compose

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry

import java.util.concurrent.CancellationException

import kotlinx.coroutines.flow.Flow

suspend fun Flow<Any>.collectPredictiveBack(
    composeNavigator: ComposeNavigator,
    currentBackStack: State<List<NavBackStackEntry>>,
    progress: MutableFloatState,
    inPredictiveBack: MutableState<Boolean>,
) {
    // Stays null when the stack holds one entry or none, in which case nothing is prepared or
    // popped.
    var previousBackStackEntry: NavBackStackEntry? = null
    if (currentBackStack.value.size > 1) {
        progress.floatValue = 0f
        previousBackStackEntry = currentBackStack.value.lastOrNull()
        composeNavigator.prepareForTransition(previousBackStackEntry!!)
        composeNavigator.prepareForTransition(
            currentBackStack.value[currentBackStack.value.size - 2],
        )
    }
    try {
        collect(NavHostKtNavHost25Collector(currentBackStack, 0, inPredictiveBack, progress))
        if (currentBackStack.value.size > 1) {
            inPredictiveBack.value = false
            // Pops the entry recorded before collecting, not whatever entry is on top now.
            composeNavigator.popBackStack(previousBackStackEntry!!, false)
        }
    } catch (e: CancellationException) {
        if (currentBackStack.value.size > 1) {
            inPredictiveBack.value = false
        }
    }
}
