/*
 * Maps each mobile route to its screen. Every destination gets its view model, passes it through
 * observed so that it is added to the screen's lifecycle, and then composes the screen with it.
 * The dynamic route also declares a string argument for its template. Several destinations also
 * ask the current media controller to reset the player. MobileMainAppScaffoldContent builds this
 * graph with its main focus callback as onNavigate, its action callback as onBackBtn and its event
 * callback as action.
 */
package com.tordanor.android.ui_mobile.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.tordanor.android.base_core.domain.DYNAMIC_SCREEN_ARG_ID
import com.tordanor.android.base_core.domain.DYNAMIC_SCREEN_ROUTE_TEMPLATE
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_ui.bundles.mobile.MobileBundleViewModel
import com.tordanor.android.base_ui.bundles.mobile.MobileBundlesScreen
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.compose.movie_night.mobile.MobileMovieNightScreen
import com.tordanor.android.base_ui.global_search.mobile.MobileGlobalSearchScreen
import com.tordanor.android.base_ui.partners.mobile.MobilePartnersScreen
import com.tordanor.android.catchup_ui.presentation.mobile.compose.MobileCatchupScreen
import com.tordanor.android.di.hiltViewModel
import com.tordanor.android.epg_ui.presentation.mobile.MobileEpgScreen
import com.tordanor.android.error_feature.presentation.mobile.compose.MobileErrorScreen
import com.tordanor.android.live_events_ui.presentation.mobile.compose.MobileLiveEventsScreen
import com.tordanor.android.login_ui.presentation.mobile.compose.LoginScreen
import com.tordanor.android.mainscreen_ui.presentation.mobile.compose.MobileMainScreenComponent
import com.tordanor.android.mainscreen_ui.presentation.mobile.custom_module.MobileCustomModuleMainScreen
import com.tordanor.android.my_list_ui.mobile.compose.MobileMyListScreen
import com.tordanor.android.settings_ui.presentation.mobile.compose.MobileSettingsScreen
import com.tordanor.android.tv_ui.presentation.mobile.compose.MobileTvScreen
import com.tordanor.android.ui_stb.mainframe.compose.RootScreen
import com.tordanor.android.vod_ui.presentation.mobile.movies.compose.MobileMoviesScreen
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.MobileTvShowsScreen

/**
 * The mobile main frame's destinations, one per NavigationItems route, in the order the main
 * frame registers them. onNavigate is the screens' exit-dialog callback and onBackBtn leaves the
 * error screen; action is the main frame's action callback, which no destination takes.
 */
fun NavGraphBuilder.mobileNavGraph(
    onNavigate: () -> Unit,
    onBackBtn: () -> Unit,
    action: (Any?) -> Unit,
) {
    // The view model type is inferred from LoginScreen's first parameter, so hiltViewModel needs
    // no type argument here. The same holds for every destination that passes
    // observed(hiltViewModel()) straight into its screen.
    composable(NavigationItems.LOGIN.internalIdentifier) { LoginScreen(observed(hiltViewModel()), onNavigate) }
    composable(NavigationItems.LIVE.internalIdentifier) { MobileTvScreen(observed(hiltViewModel()), onNavigate) }
    composable(NavigationItems.MOVIES.internalIdentifier) { MobileMoviesScreen(observed(hiltViewModel()), onNavigate) }
    composable(NavigationItems.TV_SHOW.internalIdentifier) { MobileTvShowsScreen(observed(hiltViewModel()), onNavigate) }
    composable(NavigationItems.EPG.internalIdentifier) {
        // resetPlayerIfNeed is called in the composable body, not in an effect, so it runs again
        // on every recomposition of this destination. Here it runs before the view model is
        // fetched.
        LocalMediaController.current.resetPlayerIfNeed(false, true, false)
        MobileEpgScreen(observed(hiltViewModel()), onNavigate)
    }
    composable(NavigationItems.HOME.internalIdentifier) { MobileMainScreenComponent(observed(hiltViewModel()), onNavigate) }
    // CORE is the scaffold's start destination. It shows the same RootScreen as the TV graph and
    // takes none of the callbacks.
    composable(NavigationItems.CORE.internalIdentifier) { RootScreen() }
    composable(NavigationItems.SETTINGS.internalIdentifier) {
        LocalMediaController.current.resetPlayerIfNeed(false, true, false)
        MobileSettingsScreen(observed(hiltViewModel()), onNavigate)
    }
    composable(NavigationItems.LIVE_EVENTS_MAIN.internalIdentifier) { MobileLiveEventsScreen(observed(hiltViewModel()), onNavigate) }
    composable(NavigationItems.CATCH_UP.internalIdentifier) { MobileCatchupScreen(observed(hiltViewModel()), onNavigate) }
    composable(NavigationItems.MY_LIST_MAIN.internalIdentifier) {
        // The val has no declared type, so the type argument is needed for inference. The view
        // model is fetched and registered before the player reset, the reverse of the EPG and
        // settings order.
        val viewModel = observed(hiltViewModel<com.tordanor.android.my_list_ui.mobile.MobileMyListViewModel>())
        // The player is reset before the list shows, as for partner products.
        LocalMediaController.current.resetPlayerIfNeed(false, true, false)
        MobileMyListScreen(viewModel)
    }
    // The bundle list, my list, partner product and movie night screens get no navigation
    // callback, only their view models.
    composable(NavigationItems.BUNDLE_LIST.internalIdentifier) { MobileBundlesScreen(observed(hiltViewModel<MobileBundleViewModel>())) }
    composable(NavigationItems.PARTNER_PRODUCT.internalIdentifier) {
        val viewModel = observed(hiltViewModel<com.tordanor.android.base_ui.partners.mobile.MobilePartnersProductViewModel>())
        LocalMediaController.current.resetPlayerIfNeed(false, true, false)
        MobilePartnersScreen(viewModel)
    }
    composable(NavigationItems.GLOBAL_SEARCH.internalIdentifier) {
        LocalMediaController.current.resetPlayerIfNeed(false, true, false)
        MobileGlobalSearchScreen(observed(hiltViewModel()), onNavigate)
    }
    // The error screen is the only destination that gets onBackBtn instead of onNavigate.
    composable(NavigationItems.ERROR.internalIdentifier) { MobileErrorScreen(observed(hiltViewModel()), onBackBtn) }
    composable(NavigationItems.MOVIE_NIGHT.internalIdentifier) { MobileMovieNightScreen(observed(hiltViewModel())) }
    // The route is a template, and navArgument declares DYNAMIC_SCREEN_ARG_ID's value as a string.
    composable(
        DYNAMIC_SCREEN_ROUTE_TEMPLATE,
        arguments = listOf(navArgument(DYNAMIC_SCREEN_ARG_ID) { type = NavType.StringType }),
    ) {
        MobileCustomModuleMainScreen(observed(hiltViewModel()), onNavigate)
    }
}
