/*
 * Turns a fixed integer id into a newly built view model, taking every constructor argument from a
 * provider property on singletonCImpl and casting it to the type that constructor expects.
 * ViewModelCImpl creates one instance per id, passes itself as viewModelCImpl, and hands these
 * instances out through its class-keyed map, so construction happens only when a caller invokes
 * get(). Nothing is cached: every get() builds a fresh object and asks each dependency provider
 * again. Ids 32 and 33 also read viewModelCImpl's savedStateHandle, and use it to pick through
 * MasterBrain which CustomModuleUseCase the new view model receives.
 */
package com.tordanor.android

import com.tordanor.android.base_core.domain.DYNAMIC_SCREEN_ARG_ID
import com.tordanor.android.base_core.domain.DYNAMIC_SCREEN_ROUTE_PREFIX
import com.tordanor.android.base_core.domain.DispatcherProvider
import com.tordanor.android.base_core.domain.bundles.BundleUseCase
import com.tordanor.android.base_core.domain.custom_module.CustomModuleUseCase
import com.tordanor.android.base_core.domain.global_search.GlobalSearchUseCase
import com.tordanor.android.base_core.domain.main_frame.MainFrameUseCase
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.movie_night.MovieNightUseCase
import com.tordanor.android.base_core.domain.partners_product.PartnersProductUseCase
import com.tordanor.android.base_ui.bundles.mobile.MobileBundleViewModel
import com.tordanor.android.base_ui.bundles.stb.StbBundleViewModel
import com.tordanor.android.base_ui.compose.movie_night.mobile.MobileMovieNightViewModel
import com.tordanor.android.base_ui.compose.movie_night.stb.StbMovieNightViewModel
import com.tordanor.android.base_ui.global_search.mobile.MobileGlobalSearchViewModel
import com.tordanor.android.base_ui.global_search.stb.StbGlobalSearchViewModel
import com.tordanor.android.base_ui.partners.mobile.MobilePartnersProductViewModel
import com.tordanor.android.base_ui.partners.stb.StbPartnersProductViewModel
import com.tordanor.android.catchup_core.CatchupUseCase
import com.tordanor.android.catchup_ui.presentation.mobile.MobileCatchupViewModel
import com.tordanor.android.catchup_ui.presentation.stb.StbCatchupViewModel
import com.tordanor.android.epg_core.EpgUseCase
import com.tordanor.android.epg_ui.presentation.mobile.MobileEpgViewModel
import com.tordanor.android.epg_ui.presentation.stb.StbEpgViewModel
import com.tordanor.android.error_core.ErrorUseCase
import com.tordanor.android.error_feature.presentation.mobile.MobileErrorViewModel
import com.tordanor.android.error_feature.presentation.stb.StbErrorViewModel
import com.tordanor.android.live_events_core.LiveEventsUseCase
import com.tordanor.android.live_events_ui.presentation.mobile.MobileLiveEventsViewModel
import com.tordanor.android.live_events_ui.presentation.stb.StbLiveEventsViewModel
import com.tordanor.android.login_core.LoginUseCase
import com.tordanor.android.login_ui.presentation.mobile.MobileLoginViewModel
import com.tordanor.android.login_ui.presentation.stb.StbLoginViewModel
import com.tordanor.android.login_ui.presenter.LoginPresenterImpl
import com.tordanor.android.mainscreen_core.MainScreenUseCase
import com.tordanor.android.mainscreen_ui.presentation.MainScreenViewModel
import com.tordanor.android.mainscreen_ui.presentation.atb.StbMainViewModel
import com.tordanor.android.mainscreen_ui.presentation.atb.custom_module.StbCustomModuleViewModel
import com.tordanor.android.mainscreen_ui.presentation.mobile.custom_module.MobileCustomModuleViewModel
import com.tordanor.android.my_list_core.MyListUseCase
import com.tordanor.android.my_list_ui.mobile.MobileMyListViewModel
import com.tordanor.android.my_list_ui.stb.StbMyListViewModel
import com.tordanor.android.settings_core.SettingsUseCase
import com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsViewModel
import com.tordanor.android.settings_ui.presentation.stb.StbSettingsViewModel
import com.tordanor.android.settings_ui.presenter.di.SettingsPresenterImpl
import com.tordanor.android.tv_core.TvUseCase
import com.tordanor.android.tv_ui.presentation.mobile.MobileTvViewModel
import com.tordanor.android.tv_ui.presentation.stb.StbTvViewModel
import com.tordanor.android.ui_mobile.MobileMainFrameViewModel
import com.tordanor.android.ui_stb.mainframe.StbMainFrameViewModel
import com.tordanor.android.vod_core.movies.MoviesUseCase
import com.tordanor.android.vod_core.tv_show.TvShowUseCase
import com.tordanor.android.vod_ui.presentation.mobile.movies.MobileMoviesViewModel
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.MobileTvShowViewModel
import com.tordanor.android.vod_ui.presentation.stb.movies.StbMoviesViewModel
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.StbTvShowViewModel
import dagger.internal.Provider

/**
 * Builds any of thirty-four view models from one class, chosen by id. Each id used here must match the
 * provider property in the view model component that passes it, or the wrong view model comes
 * back.
 */
class `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`(
    val singletonCImpl: DaggerApplicationTordanor_HiltComponents_SingletonC.SingletonCImpl,
    val viewModelCImpl: `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl`,
    val id: Int
) : Provider<Any> {
    /**
     * Kotlin evaluates constructor arguments left to right, so within a branch the providers are
     * asked in the order written. In branches 32 and 33 that order puts the MasterBrain lookup
     * first. Each `as` cast throws ClassCastException when a provider yields a value of another
     * type. A change to what a provider returns therefore breaks its branch at run time, not at
     * compile time.
     */
    override fun get(): Any {
        // Ids 0 to 33 are the only valid values. Any other id throws AssertionError carrying that
        // id.
        return when (id) {
            0 -> {
                // The constructor takes these in a fixed order: main-screen, TV, movie and TV-show
                // use cases. Reordering these lines only compiles if the constructor's parameter
                // types still line up.
                MainScreenViewModel(
                    singletonCImpl.provideMainScreenUseCaseProvider.get() as MainScreenUseCase,
                    singletonCImpl.provideTvUseCaseProvider.get() as TvUseCase,
                    singletonCImpl.provideMovieUseCaseProvider.get() as MoviesUseCase,
                    singletonCImpl.provideTvShowUseCaseProvider.get() as TvShowUseCase
                )
            }
            1 -> {
                MobileCatchupViewModel(singletonCImpl.provideCatchupUseCaseProvider.get() as CatchupUseCase)
            }
            2 -> {
                // Takes the Epg use case first and the TV use case second. Branch 16 passes the
                // same pair, in the same order, to StbEpgViewModel.
                MobileEpgViewModel(
                    singletonCImpl.provideEpgUseCaseProvider.get() as EpgUseCase,
                    singletonCImpl.provideTvUseCaseProvider.get() as TvUseCase
                )
            }
            3 -> {
                // Reaches the error use case through viewModelCImpl.singletonCImpl rather than
                // through this class's own singletonCImpl field. ViewModelCImpl passes its own
                // singletonCImpl when it builds this provider, so both paths read the same object.
                // Branch 17 uses the direct field.
                MobileErrorViewModel(
                    viewModelCImpl.singletonCImpl.provideErrorUseCaseProvider.get() as ErrorUseCase
                )
            }
            4 -> {
                MobileGlobalSearchViewModel(
                    singletonCImpl.provideGlobalSearchUseCaseProvider.get() as GlobalSearchUseCase
                )
            }
            5 -> {
                MobileLiveEventsViewModel(singletonCImpl.provideLiveEventsUseCaseProvider.get() as LiveEventsUseCase)
            }
            6 -> {
                // The Mobile login view model receives LoginUseCase. Branch 20 instead gives
                // StbLoginViewModel a LoginPresenterImpl, so the two login branches cannot be
                // edited as mirror images of each other.
                MobileLoginViewModel(singletonCImpl.provideLoginUseCaseProvider.get() as LoginUseCase)
            }
            7 -> {
                MobileMainFrameViewModel(
                    singletonCImpl.provideMainFrameUseCaseProvider.get() as MainFrameUseCase
                )
            }
            8 -> {
                MobileMovieNightViewModel(
                    singletonCImpl.provideMovieNightUseCaseProvider.get() as MovieNightUseCase
                )
            }
            9 -> {
                // Only the Mobile movies view model also receives a DispatcherProvider, as its
                // second argument. Branch 24 passes the movie use case alone.
                MobileMoviesViewModel(
                    singletonCImpl.provideMovieUseCaseProvider.get() as MoviesUseCase,
                    singletonCImpl.provideDispatcherProvider.get() as DispatcherProvider
                )
            }
            10 -> {
                MobileMyListViewModel(singletonCImpl.provideMyListUseCaseProvider.get() as MyListUseCase)
            }
            11 -> {
                MobilePartnersProductViewModel(singletonCImpl.providePartnersUseCaseProvider.get() as PartnersProductUseCase)
            }
            12 -> {
                // Three arguments in this order: settings use case, SettingsPresenterImpl,
                // MasterBrain. The MasterBrain provider here is the same one that
                // customModuleUseCase() reads.
                MobileSettingsViewModel(
                    singletonCImpl.provideSettingsUseCaseProvider.get() as SettingsUseCase,
                    singletonCImpl.provideSettingsPresenterProvider.get() as SettingsPresenterImpl,
                    singletonCImpl.provideMasterBrainProvider.get() as MasterBrain
                )
            }
            13 -> {
                MobileTvShowViewModel(singletonCImpl.provideTvShowUseCaseProvider.get() as TvShowUseCase)
            }
            14 -> {
                MobileTvViewModel(singletonCImpl.provideTvUseCaseProvider.get() as TvUseCase)
            }
            15 -> {
                StbCatchupViewModel(singletonCImpl.provideCatchupUseCaseProvider.get() as CatchupUseCase)
            }
            16 -> {
                StbEpgViewModel(
                    singletonCImpl.provideEpgUseCaseProvider.get() as EpgUseCase,
                    singletonCImpl.provideTvUseCaseProvider.get() as TvUseCase
                )
            }
            17 -> {
                StbErrorViewModel(singletonCImpl.provideErrorUseCaseProvider.get() as ErrorUseCase)
            }
            18 -> {
                StbGlobalSearchViewModel(singletonCImpl.provideGlobalSearchUseCaseProvider.get() as GlobalSearchUseCase)
            }
            19 -> {
                StbLiveEventsViewModel(singletonCImpl.provideLiveEventsUseCaseProvider.get() as LiveEventsUseCase)
            }
            20 -> {
                StbLoginViewModel(singletonCImpl.provideLoginPresenterProvider.get() as LoginPresenterImpl)
            }
            21 -> {
                StbMainFrameViewModel(singletonCImpl.provideMainFrameUseCaseProvider.get() as MainFrameUseCase)
            }
            22 -> {
                // Uses the same four providers in the same order as branch 0. A constructor change
                // to either main view model should be checked against the other branch.
                StbMainViewModel(
                    singletonCImpl.provideMainScreenUseCaseProvider.get() as MainScreenUseCase,
                    singletonCImpl.provideTvUseCaseProvider.get() as TvUseCase,
                    singletonCImpl.provideMovieUseCaseProvider.get() as MoviesUseCase,
                    singletonCImpl.provideTvShowUseCaseProvider.get() as TvShowUseCase
                )
            }
            23 -> {
                StbMovieNightViewModel(singletonCImpl.provideMovieNightUseCaseProvider.get() as MovieNightUseCase)
            }
            24 -> {
                StbMoviesViewModel(singletonCImpl.provideMovieUseCaseProvider.get() as MoviesUseCase)
            }
            25 -> {
                StbMyListViewModel(singletonCImpl.provideMyListUseCaseProvider.get() as MyListUseCase)
            }
            26 -> {
                StbPartnersProductViewModel(singletonCImpl.providePartnersUseCaseProvider.get() as PartnersProductUseCase)
            }
            27 -> {
                // Receives only the settings use case, while branch 12's Mobile settings view
                // model also takes SettingsPresenterImpl and MasterBrain.
                StbSettingsViewModel(singletonCImpl.provideSettingsUseCaseProvider.get() as SettingsUseCase)
            }
            28 -> {
                StbTvShowViewModel(singletonCImpl.provideTvShowUseCaseProvider.get() as TvShowUseCase)
            }
            29 -> {
                StbTvViewModel(singletonCImpl.provideTvUseCaseProvider.get() as TvUseCase)
            }
            30 -> {
                // Branches 30 and 31 share the bundle use case provider and differ only in the
                // class they build.
                MobileBundleViewModel(singletonCImpl.provideBundleUseCaseProvider.get() as BundleUseCase)
            }
            31 -> {
                StbBundleViewModel(singletonCImpl.provideBundleUseCaseProvider.get() as BundleUseCase)
            }
            32 -> {
                // The first argument is not a plain provider value. customModuleUseCase() selects
                // it from MasterBrain using the identifier saved for this view model, so two view
                // models built with different identifiers can end up with different use cases.
                MobileCustomModuleViewModel(
                    customModuleUseCase(),
                    singletonCImpl.provideTvUseCaseProvider.get() as TvUseCase,
                    singletonCImpl.provideMovieUseCaseProvider.get() as MoviesUseCase,
                    singletonCImpl.provideTvShowUseCaseProvider.get() as TvShowUseCase
                )
            }
            33 -> {
                // Matches branch 32, except that a CatchupUseCase sits between the TV and movie
                // use cases. Each of the two branches calls customModuleUseCase() itself, so every
                // build does its own MasterBrain lookup.
                StbCustomModuleViewModel(
                    customModuleUseCase(),
                    singletonCImpl.provideTvUseCaseProvider.get() as TvUseCase,
                    singletonCImpl.provideCatchupUseCaseProvider.get() as CatchupUseCase,
                    singletonCImpl.provideMovieUseCaseProvider.get() as MoviesUseCase,
                    singletonCImpl.provideTvShowUseCaseProvider.get() as TvShowUseCase
                )
            }
            else -> throw AssertionError(id)
        }
    }

    /** The use case that MasterBrain keeps for the dynamic route this view model's entry opened. */
    private fun customModuleUseCase(): CustomModuleUseCase {
        // Identifier is null in two cases: savedStateHandle is null, which is ViewModelCImpl's
        // default, or the handle holds no value under DYNAMIC_SCREEN_ARG_ID.
        val identifier = viewModelCImpl.savedStateHandle?.get<String>(DYNAMIC_SCREEN_ARG_ID)
        val masterBrain = singletonCImpl.provideMasterBrainProvider.get() as MasterBrain
        // A string template renders a null identifier as the text "null", so the key becomes the
        // prefix followed by "/null" and nothing fails at this step. With identifier "42", the key
        // is DYNAMIC_SCREEN_ROUTE_PREFIX followed by "/42". If MasterBrain returns null or a value
        // of another type, the cast to CustomModuleUseCase throws.
        return masterBrain.provideUseCase("$DYNAMIC_SCREEN_ROUTE_PREFIX/$identifier") as CustomModuleUseCase
    }
}
