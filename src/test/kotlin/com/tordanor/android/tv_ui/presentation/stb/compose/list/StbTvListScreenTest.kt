/*
 * Renders the set-top-box channel list screen under Robolectric with thirty channels and checks
 * that clicking the first clickable button card sends exactly one request to play. A reflection
 * proxy answers the app config and i18n interfaces. The paging source is filled up front through
 * initByDataList. Every action from the screen or from the QCS controller lands in one list, which
 * the assertions read after the click. Both providers are initialized before setContent, so they
 * are in place when the screen composes.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.list

import android.app.Application
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_core.TvModel
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.base_core.paging.PagingOptions
import com.tordanor.android.base_core.paging.PagingRequestType
import com.tordanor.android.base_core.paging.PagingSourceImpl
import com.tordanor.android.base_core.paging.SuccessPagingWrapper
import com.tordanor.android.base_core.paging.default_environment.DefaultPagingRequestEngine
import com.tordanor.android.base_core.paging.default_environment.DefaultRequestOptions
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.LocalQcsController
import com.tordanor.android.base_ui.compose.stb.StbQCSController
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController
import com.tordanor.android.settings_ui.presentation.stb.compose.ActivityComposeRule
import com.tordanor.android.settings_ui.presentation.stb.compose.GrayPaletteForTests
import com.tordanor.android.tv_ui.presentation.TvListUiState
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The TV box's channel list: its grid of channels, where a chosen channel asks to play. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StbTvListScreenTest {
    /**
     * Used only to give the localizator its resources.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Hosts the composed content and supplies the node finders and the idle waits used below.
     */
    @get:Rule
    val rule = ActivityComposeRule()

    /**
     * Builds a dynamic proxy of interface T. Each call returns the answer registered under the
     * method's name, or else a zero-like default for its return type. The lookup goes by name
     * only, so overloads share one answer and arguments are ignored. Because of the elvis, a
     * registered null falls through to the default. Example: fake<AppConfig>("isTvBox" to true)
     * answers true to isTvBox, false to any other Boolean method and null to any object-returning
     * one. T must be an interface, as Proxy requires.
     */
    private inline fun <reified T> fake(vararg answers: Pair<String, Any?>): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            answers.toMap()[method.name] ?: when (method.returnType) {
                // Primitive return types need a non-null value: a proxy handler that returns null
                // for them makes the call throw a NullPointerException.
                Boolean::class.javaPrimitiveType -> false
                Int::class.javaPrimitiveType -> 0
                Long::class.javaPrimitiveType -> 0L
                Float::class.javaPrimitiveType -> 0f
                String::class.java -> ""
                else -> null
            }
        } as T

    /**
     * Every Action passed to onAction, in arrival order. JUnit builds a new instance for each
     * test, so the list starts empty each time.
     */
    private val sent = mutableListOf<Action>()
    /**
     * Passed as ::onAction to both the screen and the QCS controller, so actions from either path
     * end up in sent.
     */
    private fun onAction(action: Action) {
        sent.add(action)
    }

    @Test
    fun showsTheChannelsAndAChosenOneAsksToPlay() {
        // Only isTvBox, isShowPageIndicator and the STB colour are answered. Every other config
        // call gets the proxy's defaults.
        AppConfigProvider.initialize(fake<AppConfig>("isTvBox" to true, "isShowPageIndicator" to true, "getStbFlavourColor" to GrayPaletteForTests))
        // Every i18n call gets the proxy's default for its return type.
        I18nEngineProvider.initialize(fake<I18nEngine>())
        // Thirty items, where index i holds id i + 1 and name "ch" + i. The list is typed as
        // BaseNameEntity because the paging source and the request lambda take that type.
        val channels: List<BaseNameEntity> = List(30) { ChannelItem(channel = BaseChannel(id = it + 1, name = "ch$it", locked = false), catchupItem = null) }
        // The request lambda returns the same thirty channels for any requested page.
        // initByDataList preloads them, so the grid has items without waiting for a request.
        val source = PagingSourceImpl(
            DefaultPagingRequestEngine(
                DefaultRequestOptions(1, 0, SearchData(""), SourceDataType.TvRentedType, PagingRequestType.Default, "tv"),
                { page, _, _, _, _ -> SuccessPagingWrapper(true, true, channels, page, channels.size) },
                mutableMapOf(), Dispatchers.Unconfined,
            ),
            object : PagingOptions {
                // With 12 per page, the thirty channels make two full pages and a third page of 6.
                override val pageSize = 12
                override val prefetchDistance = 2
                override val isWithPlaceHolders = false
            },
            ChannelItem::class.java, restoreSelectedItem = null, mainDispatcher = Dispatchers.Unconfined,
        ).apply { initByDataList(channels) }
        // A Content state in list mode for the rented type, with the fourth channel (id 4) passed
        // as the selected one.
        val state = TvListUiState.Content(source, TvModel.GlobalTvModelState.LIST(SourceDataType.TvRentedType), channels[3] as ChannelItem)

        rule.setContent {
            // Supplies the nav bar controller, the QCS controller and the localizator as
            // composition locals around the screen. The QCS controller reports to the same
            // onAction as the screen.
            CompositionLocalProvider(
                LocalNavBarController provides NavBarController(null, null, null),
                LocalQcsController provides StbQCSController(null, null, ::onAction, false, false),
                LocalAppLocalizator provides AppLocalizator(app.resources),
            ) {
                // Gets the TV list route, 0, a predicate that answers false, and the prepared
                // state. The route is what the play action's backStateForStack must carry.
                StbTvListScreenContent(::onAction, NavigationItems.TV_LIST, 0, { false }, state)
            }
        }

        rule.onNodeWithTag("StbVerticalGridTVChannels").assertExists()
        // Matches clickable nodes with the Button role in the unmerged tree, so nodes merged into
        // a parent still count. The first match is clicked, whichever channel it shows.
        val cards = rule.onAllNodes(hasClickAction() and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button), useUnmergedTree = true)
        assertTrue(cards.fetchSemanticsNodes().isNotEmpty())
        cards.onFirst().performClick()
        // Lets the click's action reach sent before the assertions read it.
        rule.waitForIdle()

        // The channel plays in the list's type, and back from the player returns to the list.
        val play = sent.single() as TvAction.UpdateModelAction
        // The player state keeps the list's source type, TvRentedType.
        assertEquals(TvModel.GlobalTvModelState.PLAYER(SourceDataType.TvRentedType), play.state)
        assertEquals(NavigationItems.TV_LIST, play.backStateForStack)
        // Only membership among the thirty channels is checked, not equality with the selected
        // fourth one.
        assertTrue(channels.any { it == play.channelItem })
    }
}
