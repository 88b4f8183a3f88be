/*
 * Runs the phone My List screen from start to finish under Robolectric. Reflective proxies fill
 * the global config, localization and request-policy providers, and a real MyListUseCase and
 * MobileMyListViewModel sit over a proxied repository. The test waits for the view model to
 * publish Content before it composes anything. It then shows the screen inside the localizer and
 * bottom-bar locals and clicks the first clickable node. Finally it polls until the use case's
 * model records the selected item. The providers are initialized before the use case and view
 * model are created.
 */
package com.tordanor.android.my_list_ui.mobile.compose

import android.app.Application
import android.os.Looper
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ApplicationProvider
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.TestDispatchers
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.request_policy.RequestPolicyEngine
import com.tordanor.android.base_core.request_policy.RequestPolicyProvider
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.custom_bottom_bar.BottomBarController
import com.tordanor.android.base_ui.compose.mobile.components.custom_bottom_bar.LocalBottomBarController
import com.tordanor.android.my_list_core.MyListRepository
import com.tordanor.android.my_list_core.MyListUseCase
import com.tordanor.android.my_list_ui.mobile.MobileMyListViewModel
import com.tordanor.android.my_list_ui.stb.compose.MyListUiStateMain
import com.tordanor.android.settings_ui.presentation.stb.compose.ActivityComposeRule
import com.tordanor.android.settings_ui.presentation.stb.compose.GrayPaletteForTests
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The phone's my list: the view model's favourite rows as cards; a tap selects the item through the use case. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MobileMyListScreenTest {
    /**
     * Application context whose resources back the AppLocalizator given to the screen.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Hosts the composition; setContent, onAllNodes and waitUntil all go through this rule.
     */
    @get:Rule
    val rule = ActivityComposeRule()

    /**
     * Builds a JDK dynamic proxy that implements interface T and passes every call to answer with
     * the method name and its arguments. A call with no arguments reaches the proxy with null
     * args, so an empty array is passed and answer can index args without a null check. When
     * answer returns null, Boolean and Int methods get false and 0, because a proxy returning null
     * for a primitive return type throws NullPointerException. String methods get "" and every
     * other type gets null.
     */
    private inline fun <reified T> stub(crossinline answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            answer(method.name, args ?: emptyArray()) ?: when (method.returnType) {
                Boolean::class.javaPrimitiveType -> false
                Int::class.javaPrimitiveType -> 0
                String::class.java -> ""
                else -> null
            }
        } as T

    @Test
    fun aFavouriteMovieShowsAsACardAndATapSelectsIt() {
        // Movies are switched on and the test palette supplies the colours; every other AppConfig
        // call falls back to the defaults.
        AppConfigProvider.initialize(stub<AppConfig> { name, _ ->
            when (name) {
                "isMoviesEnable" -> true
                "getStbFlavourColor" -> GrayPaletteForTests
                else -> null
            }
        })
        // Every I18nEngine call answers with the proxy defaults.
        I18nEngineProvider.initialize(stub<I18nEngine> { _, _ -> null })
        // getServerOverloaded gets a real flow holding false, so anything reading it gets a
        // non-null flow.
        RequestPolicyProvider.initialize(stub<RequestPolicyEngine> { name, _ -> if (name == "getServerOverloaded") MutableStateFlow(false) else null })
        // Only the favourite movies row has content; the purchased rows are empty.
        val repository = stub<MyListRepository> { name, args ->
            if (name == "getRowContent") {
                // args[1] is the row's SourceDataType. Every type except MoviePurchasedType counts
                // as favourite here: MoviePurchasedType gets an empty list, and any other type
                // gets the single movie with id 7.
                val favourite = args[1] != SourceDataType.MoviePurchasedType
                DataResult.success(Content(content = if (favourite) listOf(Movie(7, "Liked")) else emptyList()))
            } else null
        }
        // The use case is real, so the click's effect is read from useCase.model rather than from
        // the view model.
        val useCase = MyListUseCase(MasterBrain(), repository, TestDispatchers(Dispatchers.Main, Dispatchers.IO, Dispatchers.Unconfined))
        val viewModel = MobileMyListViewModel(useCase)
        // Starts loading the rows.
        viewModel.onCreateLogic()
        // Polls for up to 10 seconds. Each pass sleeps 20 ms so background work can progress, then
        // idles the main looper to run the tasks posted to it. If the deadline passes, the loop
        // just ends and the later waitUntil fails instead.
        val deadline = System.currentTimeMillis() + 10_000
        while (viewModel.uiState.value !is MyListUiStateMain.Content && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        rule.setContent {
            // Provides the localizer built from the app's resources and a BottomBarController made
            // with three nulls around the screen.
            CompositionLocalProvider(
                LocalAppLocalizator provides AppLocalizator(app.resources),
                LocalBottomBarController provides BottomBarController(null, null, null),
            ) {
                MobileMyListScreen(viewModel)
            }
        }

        // The rows show after the content's short loading state.
        rule.waitUntil(10_000) { rule.onAllNodes(hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
        // Invokes the click handler directly through semantics, and onFirst takes the first
        // clickable node, which must be the movie card.
        rule.onAllNodes(hasClickAction()).onFirst().performSemanticsAction(SemanticsActions.OnClick)
        rule.waitUntil(10_000) { useCase.model.selectedItem != null }
        // 7 is the id of the only movie the repository returns.
        assertEquals(7, useCase.model.selectedItem?.id)
    }
}
