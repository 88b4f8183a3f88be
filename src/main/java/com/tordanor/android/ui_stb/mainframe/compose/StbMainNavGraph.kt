/*
 * Builds the TV navigation graph. Each destination fetches its view model, passes it through
 * observed so that it joins the screen's lifecycle, and hands it to the screen. Only login and
 * movie night get the exit popup's show, and only the error screen gets exit. The media engine is
 * used only by home and search, which clear its storage. No destination here resets the player,
 * unlike several mobile ones.
 */
package com.tordanor.android.ui_stb.mainframe.compose

import androidx.compose.runtime.remember
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.tordanor.android.MediaEngineImpl
import com.tordanor.android.base_core.domain.DYNAMIC_SCREEN_ARG_ID
import com.tordanor.android.base_core.domain.DYNAMIC_SCREEN_ROUTE_TEMPLATE
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_ui.bundles.stb.StbBundleViewModel
import com.tordanor.android.utils.device.StbBundlesListScreen
import com.tordanor.android.base_ui.compose.movie_night.stb.StbMovieNightScreen
import com.tordanor.android.base_ui.compose.stb.popups.ExitPopupController
import com.tordanor.android.base_ui.global_search.compose.StbGlobalSearchScreen
import com.tordanor.android.base_ui.partners.stb.StbPartnersScreen
import com.tordanor.android.login_ui.presentation.stb.compose.StbLoginScreen
import com.tordanor.android.catchup_ui.presentation.stb.compose.StbCatchupScreen
import com.tordanor.android.di.hiltViewModel
import com.tordanor.android.epg_ui.presentation.stb.StbEpgScreen
import com.tordanor.android.error_feature.presentation.stb.compose.StbErrorScreen
import com.tordanor.android.live_events_ui.presentation.stb.compose.StbLiveEventsScreen
import com.tordanor.android.mainscreen_ui.presentation.atb.compose.StbMainScreen
import com.tordanor.android.mainscreen_ui.presentation.atb.custom_module.StbCustomModuleMainScreen
import com.tordanor.android.my_list_ui.stb.compose.StbMyListScreen
import com.tordanor.android.settings_ui.presentation.stb.compose.StbSettingsScreen
import com.tordanor.android.tv_ui.presentation.stb.compose.StbTvScreen
import com.tordanor.android.ui_mobile.compose.observed
import com.tordanor.android.vod_ui.presentation.stb.movies.compose.StbMoviesScreen
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.StbTvShowsScreen
import com.tordanor.media_ui.players.MediaEngine

/**
 * The TV main frame's destinations, one per NavigationItems route. Back on the login screen and
 * exit from movie night open the exit popup; the error screen leaves through exit. The home and
 * search destinations start from an empty media engine storage. onAction is the main frame's action
 * callback, which no destination takes.
 */
fun NavGraphBuilder.stbMainNavGraph(
    exitPopupController: ExitPopupController,
    mediaEngine: MediaEngine,
    exit: () -> Unit,
    onAction: (Any?) -> Unit,
) {
    // CORE composes the shared RootScreen, the same one the mobile graph uses.
    composable(NavigationItems.CORE.internalIdentifier) { RootScreen() }
    // Notifications are drawn over every screen by StbNotification; the route itself shows nothing.
    composable(NavigationItems.NOTIFICATION.internalIdentifier) { }
    // The explicit type argument names the bundle view model, while most other destinations infer
    // it from the screen's parameter.
    composable(NavigationItems.BUNDLE_LIST.internalIdentifier) { StbBundlesListScreen(observed(hiltViewModel<StbBundleViewModel>())) }
    composable(NavigationItems.EPG.internalIdentifier) { StbEpgScreen(observed(hiltViewModel())) }
    composable(NavigationItems.SETTINGS.internalIdentifier) { StbSettingsScreen(observed(hiltViewModel())) }
    // The error screen gets exit directly, with no exit popup in between.
    composable(NavigationItems.ERROR.internalIdentifier) { StbErrorScreen(observed(hiltViewModel()), exit) }
    // exitPopupController::show is a bound reference, so the screen calls show on this same
    // controller instance.
    composable(NavigationItems.LOGIN.internalIdentifier) { StbLoginScreen(observed(hiltViewModel()), exitPopupController::show) }
    composable(NavigationItems.HOME.internalIdentifier) {
        val viewModel = observed(hiltViewModel<com.tordanor.android.mainscreen_ui.presentation.atb.StbMainViewModel>())
        // remember runs the clear only when this destination enters composition, not on
        // recomposition, and here it comes after the view model is fetched and registered. The
        // cast throws ClassCastException if mediaEngine is any MediaEngine other than
        // MediaEngineImpl.
        remember { (mediaEngine as MediaEngineImpl).storage.clear() }
        StbMainScreen(viewModel)
    }
    composable(NavigationItems.GLOBAL_SEARCH.internalIdentifier) {
        // Here the storage is cleared before the search view model is fetched, the reverse of the
        // home order.
        remember { (mediaEngine as MediaEngineImpl).storage.clear() }
        StbGlobalSearchScreen(observed(hiltViewModel()))
    }
    // These destinations take only their view models, with no exit or popup callback.
    composable(NavigationItems.LIVE.internalIdentifier) { StbTvScreen(observed(hiltViewModel())) }
    composable(NavigationItems.CATCH_UP.internalIdentifier) { StbCatchupScreen(observed(hiltViewModel())) }
    composable(NavigationItems.LIVE_EVENTS_MAIN.internalIdentifier) { StbLiveEventsScreen(observed(hiltViewModel())) }
    composable(NavigationItems.MOVIES.internalIdentifier) { StbMoviesScreen(observed(hiltViewModel())) }
    composable(NavigationItems.TV_SHOW.internalIdentifier) { StbTvShowsScreen(observed(hiltViewModel())) }
    composable(NavigationItems.MY_LIST_MAIN.internalIdentifier) { StbMyListScreen(observed(hiltViewModel())) }
    // Movie night opens the same exit popup as login, through the same bound show.
    composable(NavigationItems.MOVIE_NIGHT.internalIdentifier) { StbMovieNightScreen(observed(hiltViewModel()), exitPopupController::show) }
    composable(NavigationItems.PARTNER_PRODUCT.internalIdentifier) { StbPartnersScreen(observed(hiltViewModel())) }
    composable(
        DYNAMIC_SCREEN_ROUTE_TEMPLATE,
        arguments = listOf(navArgument(DYNAMIC_SCREEN_ARG_ID) { type = NavType.StringType }),
    ) {
        // The route's string argument is declared above, and StbCustomModuleMainScreen itself gets
        // only its view model.
        StbCustomModuleMainScreen(observed(hiltViewModel()))
    }
}
