/*
 * Replays a navigation-host composable call for recomposition. The controller, graph, modifier,
 * alignment and four transition functions captured here are passed to Trace.NavHost together with
 * the Composer supplied at invoke time. Every classId branch makes the same call.
 */
package androidx.navigation.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavGraph
import androidx.navigation.NavHostController
import androidx.tracing.Trace

/**
 * changed holds the flag word captured from the first call, and classId only selects a branch in
 * invoke.
 */
class NavHostKtExternalSyntheticLambda2(
    private val controller: NavHostController,
    private val graph: NavGraph,
    private val modifier: Modifier,
    private val alignment: Alignment,
    private val enter: Function1<Any?, Any?>,
    private val exit: Function1<Any?, Any?>,
    private val popEnter: Function1<Any?, Any?>,
    private val popExit: Function1<Any?, Any?>,
    private val changed: Int,
    private val classId: Int,
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, value: Int) {
        when (classId) {
            0 -> {
                // ORs 1 into the captured flags before updateChangedFlags turns them into the
                // value passed on. The other two branches derive the value the same way.
                val changed1 = Updater.updateChangedFlags(changed or 1)
                Trace.NavHost(controller, graph, modifier, alignment, enter, exit, popEnter, popExit, composer, changed1)
            }
            1 -> {
                val changed1 = Updater.updateChangedFlags(changed or 1)
                Trace.NavHost(controller, graph, modifier, alignment, enter, exit, popEnter, popExit, composer, changed1)
            }
            else -> {
                val changed1 = Updater.updateChangedFlags(changed or 1)
                Trace.NavHost(controller, graph, modifier, alignment, enter, exit, popEnter, popExit, composer, changed1)
            }
        }
    }
}
