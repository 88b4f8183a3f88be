/*
 * Checks the order in which MasterBrain delivers events to registered use cases. Each test builds
 * a brain with three recording fakes keyed by CORE, LOGIN and MOVIES internal identifiers. Each
 * fake appends its name and the event to the shared received list, so that list shows delivery
 * order. Each test sends one BrainAction and compares the whole list.
 */
package com.tordanor.android.base_core.domain.main_frame

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.NavigationItems
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class MasterBrainTest {

    /**
     * Each test gets a fresh instance, so the list starts empty for every test.
     */
    private val received = mutableListOf<Pair<String, Event>>()

    /**
     * Actions are ignored; only brain events are recorded, tagged with the given name.
     */
    private fun useCase(name: String) = object : BaseUseCase {
        override fun onAction(action: Action) {}
        override suspend fun onBrainEvent(event: Event) {
            received.add(name to event)
        }
    }

    /**
     * A new brain per call; mapOf keeps insertion order, so the fakes are listed as core, login,
     * movies.
     */
    private fun brain() = MasterBrain().apply {
        initialize(
            mapOf(
                NavigationItems.CORE.internalIdentifier to UseCaseHolder(useCase("core")),
                NavigationItems.LOGIN.internalIdentifier to UseCaseHolder(useCase("login")),
                NavigationItems.MOVIES.internalIdentifier to UseCaseHolder(useCase("movies"), true),
            )
        )
    }

    @Test
    fun navigationSetsUpTheDestinationBeforeTheCoreNavigates() = runBlocking {
        // The setup that MOVIES is expected to receive before the core navigates.
        val setup = CommonAction.DirectNavigateAction(NavigationItems.MOVIE_PREVIEW, null, NavigationItems.HOME)
        // Only five arguments are passed. The core's event carries false and then true, while the
        // next test passes true and false and gets them back.
        brain().onAction(BrainAction.NavigateAction(NavigationItems.HOME, NavigationItems.MOVIES, NavigationItems.MOVIES, setup, false))

        // MOVIES gets the setup with HOME as origin first, then the core gets the navigation, so
        // the destination is ready before the core moves.
        assertEquals(
            listOf(
                "movies" to BrainEvent.PreNavigationSetupEvent(setup, NavigationItems.HOME),
                "core" to BrainEvent.NavigateEvent(NavigationItems.HOME, NavigationItems.MOVIES, NavigationItems.MOVIES, false, true),
            ),
            received
        )
    }

    @Test
    fun navigationToAnUnregisteredModuleDropsOnlyItsSetup() = runBlocking {
        // EPG is not registered in brain(), so there is no use case to receive this setup.
        val setup = CommonAction.DirectNavigateAction(NavigationItems.EPG, null, NavigationItems.HOME)
        // Both flags are passed explicitly here, true then false.
        brain().onAction(BrainAction.NavigateAction(NavigationItems.HOME, NavigationItems.EPG, NavigationItems.EPG, setup, true, false))

        // Only the core's navigation is delivered; the missing destination does not stop it.
        assertEquals(listOf("core" to BrainEvent.NavigateEvent(NavigationItems.HOME, NavigationItems.EPG, NavigationItems.EPG, true, false)), received)
    }

    @Test
    fun logoutClearsEveryOtherUseCaseBeforeTheCore() = runBlocking {
        // Logout takes no arguments.
        brain().onAction(BrainAction.LogoutAction)

        // The non-core use cases get ClearEvent in map order, and the core gets LogoutEvent last.
        assertEquals(listOf("login" to BrainEvent.ClearEvent, "movies" to BrainEvent.ClearEvent, "core" to BrainEvent.LogoutEvent), received)
    }
}
