/*
 * Resolves the enter transition (classId 0) or the exit transition (any other classId) when
 * animated content swaps between back stack entries. It takes the destination of the incoming or
 * outgoing entry and walks that destination's hierarchy, asking each level for a matching
 * transition. The first non-null result is returned, and if no level supplies one it falls back to
 * the captured transition or popTransition function. The pop variants are used whenever
 * navigator.isPop is true or the captured state flag is set.
 */
package androidx.navigation.compose

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.AnimatedContentTransitionScopeImpl
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy

/**
 * transition and popTransition are the host-level defaults, and each branch casts their result to
 * EnterTransition or ExitTransition.
 */
class NavHostKtExternalSyntheticLambda7(
    private val navigator: ComposeNavigator,
    private val popTransition: (AnimatedContentTransitionScopeImpl<*>) -> Any?,
    private val transition: (AnimatedContentTransitionScopeImpl<*>) -> Any?,
    private val state: MutableState<Boolean>,
    private val classId: Int,
) : Function1<AnimatedContentTransitionScopeImpl<*>, Any?> {

    override fun invoke(value: AnimatedContentTransitionScopeImpl<*>): Any? {
        @Suppress("UNCHECKED_CAST") val scope = value as AnimatedContentTransitionScope<NavBackStackEntry>
        return when (classId) {
            0 -> {
                // The entering side reads targetState. This entry's destination must be a
                // ComposeNavigator.Destination or the cast throws, while levels further up the
                // hierarchy may also be ComposeNavGraph instances.
                val destination = (value.targetState as NavBackStackEntry).destination as ComposeNavigator.Destination
                if (!navigator.isPop.value && !state.value) {
                    // the nearest destination in the hierarchy that declares its own transition wins over the host's
                    for (parent: NavDestination in destination.hierarchy) {
                        ((parent as? ComposeNavigator.Destination)?.enterTransition ?: (parent as? ComposeNavGraphNavigator.ComposeNavGraph)?.enterTransition)?.invoke(scope)?.let { return it }
                    }
                    // Reached only when no level in the hierarchy returned a non-null enter
                    // transition.
                    transition(value) as EnterTransition?
                } else {
                    // For example, with isPop false but state true this pop branch is taken, so a
                    // graph-level popEnterTransition can still win over popTransition.
                    for (parent: NavDestination in destination.hierarchy) {
                        ((parent as? ComposeNavigator.Destination)?.popEnterTransition ?: (parent as? ComposeNavGraphNavigator.ComposeNavGraph)?.popEnterTransition)?.invoke(scope)?.let { return it }
                    }
                    popTransition(value) as EnterTransition?
                }
            }
            else -> {
                // The exit side reads initialState, which is the entry being left, and walks that
                // entry's hierarchy instead.
                val destination = (value.initialState as NavBackStackEntry).destination as ComposeNavigator.Destination
                if (!navigator.isPop.value && !state.value) {
                    for (parent: NavDestination in destination.hierarchy) {
                        ((parent as? ComposeNavigator.Destination)?.exitTransition ?: (parent as? ComposeNavGraphNavigator.ComposeNavGraph)?.exitTransition)?.invoke(scope)?.let { return it }
                    }
                    transition(value) as ExitTransition?
                } else {
                    for (parent: NavDestination in destination.hierarchy) {
                        ((parent as? ComposeNavigator.Destination)?.popExitTransition ?: (parent as? ComposeNavGraphNavigator.ComposeNavGraph)?.popExitTransition)?.invoke(scope)?.let { return it }
                    }
                    popTransition(value) as ExitTransition?
                }
            }
        }
    }
}
