/*
 * Holds one id-numbered SwitchingProvider per view model class and exposes them as a map from
 * class to provider, so whoever looks up a class gets a provider that builds that view model on
 * demand. Each provider is created while this object is being constructed and keeps a reference to
 * it, which is how the custom-module builds later reach savedStateHandle and singletonCImpl. The
 * ids run from 0 to 33 in declaration order, and the map below has one class-name string per
 * property. The assisted-injection map is empty.
 */
package com.tordanor.android

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import dagger.internal.LazyClassKeyMap
import javax.inject.Provider

/**
 * savedStateHandle defaults to null. Only ids 32 and 33 read it, so a component built without a
 * handle still builds every other view model normally. For those two ids, it yields a lookup key
 * ending in "/null". activityRetainedCImpl is a plain constructor parameter and is not kept as a
 * property.
 */
class `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl`(
    val singletonCImpl: DaggerApplicationTordanor_HiltComponents_SingletonC.SingletonCImpl,
    activityRetainedCImpl: DaggerApplicationTordanor_HiltComponents_SingletonC.ActivityRetainedCImpl,
    val savedStateHandle: SavedStateHandle? = null,
) : `ApplicationTordanor_HiltComponents$ViewModelC`() {
    /**
     * Property initializers run in declaration order during construction and pass `this` before
     * construction has finished. SwitchingProvider only stores that reference and reads from it
     * later, in get(). Each provider object is created once per component and reused by every
     * lookup. Two properties given the same id would both build the same view model.
     */
    val mainScreenViewModelProvider: `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider` =
        `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`(singletonCImpl, this, 0)

    /**
     * Ids 1 and 15 both use the catchup use case provider, and id 33 uses it as well.
     */
    val mobileCatchupViewModelProvider: `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider` =
        `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`(singletonCImpl, this, 1)

    /**
     * Ids 2 and 16 each take two arguments: the Epg use case, then the TV use case.
     */
    val mobileEpgViewModelProvider: `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider` =
        `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`(singletonCImpl, this, 2)

    /**
     * Id 3 reads the error use case through this object's singletonCImpl property. That is the
     * same object passed here as the first argument.
     */
    val mobileErrorViewModelProvider: `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider` =
        `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`(singletonCImpl, this, 3)

    val mobileGlobalSearchViewModelProvider: `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider` =
        `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`(singletonCImpl, this, 4)

    val mobileLiveEventsViewModelProvider: `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider` =
        `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`(singletonCImpl, this, 5)

    /**
     * Ids 6 and 20 receive different dependencies: LoginUseCase for this Mobile view model, and
     * LoginPresenterImpl for the Stb one.
     */
    val mobileLoginViewModelProvider: `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider` =
        `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`(singletonCImpl, this, 6)

    val mobileMainFrameViewModelProvider: `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider` =
        `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`(singletonCImpl, this, 7)

    val mobileMovieNightViewModelProvider: `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider` =
        `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`(singletonCImpl, this, 8)

    /**
     * Id 9 is the only id whose build also fetches a DispatcherProvider.
     */
    val mobileMoviesViewModelProvider: `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider` =
        `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`(singletonCImpl, this, 9)

    val mobileMyListViewModelProvider: `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider` =
        `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`(singletonCImpl, this, 10)

    val mobilePartnersProductViewModelProvider: `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider` =
        `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`(singletonCImpl, this, 11)

    /**
     * Id 12 fetches three providers. One of them is MasterBrain, which ids 32 and 33 also fetch.
     */
    val mobileSettingsViewModelProvider: `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider` =
        `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`(singletonCImpl, this, 12)

    val mobileTvShowViewModelProvider: `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider` =
        `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`(singletonCImpl, this, 13)

    val mobileTvViewModelProvider: `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider` =
        `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`(singletonCImpl, this, 14)

    /**
     * Ids 15 to 29 list the Stb view models in the same order that ids 1 to 14 list the Mobile
     * ones, with StbMainViewModel inserted at 22. For example, Mobile catchup at 1 pairs with Stb
     * catchup at 15, and Mobile TV at 14 pairs with Stb TV at 29.
     */
    val stbCatchupViewModelProvider: `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider` =
        `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`(singletonCImpl, this, 15)

    val stbEpgViewModelProvider: `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider` =
        `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`(singletonCImpl, this, 16)

    val stbErrorViewModelProvider: `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider` =
        `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`(singletonCImpl, this, 17)

    val stbGlobalSearchViewModelProvider: `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider` =
        `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`(singletonCImpl, this, 18)

    val stbLiveEventsViewModelProvider: `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider` =
        `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`(singletonCImpl, this, 19)

    val stbLoginViewModelProvider: `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider` =
        `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`(singletonCImpl, this, 20)

    val stbMainFrameViewModelProvider: `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider` =
        `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`(singletonCImpl, this, 21)

    /**
     * Id 22 builds from the same four providers, in the same order, as id 0
     * (mainScreenViewModelProvider).
     */
    val stbMainViewModelProvider: `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider` =
        `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`(singletonCImpl, this, 22)

    val stbMovieNightViewModelProvider: `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider` =
        `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`(singletonCImpl, this, 23)

    val stbMoviesViewModelProvider: `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider` =
        `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`(singletonCImpl, this, 24)

    val stbMyListViewModelProvider: `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider` =
        `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`(singletonCImpl, this, 25)

    val stbPartnersProductViewModelProvider: `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider` =
        `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`(singletonCImpl, this, 26)

    val stbSettingsViewModelProvider: `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider` =
        `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`(singletonCImpl, this, 27)

    val stbTvShowViewModelProvider: `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider` =
        `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`(singletonCImpl, this, 28)

    val stbTvViewModelProvider: `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider` =
        `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`(singletonCImpl, this, 29)

    /**
     * 33 is the highest id that get() handles. A new view model needs a new property here with the
     * next free id plus a matching branch in get(). Without the branch, its first get() throws
     * AssertionError.
     */
    val mobileBundleViewModelProvider: `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider` =
        `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`(singletonCImpl, this, 30)

    /**
     * Ids 30 and 31 both build from the bundle use case provider.
     */
    val stbBundleViewModelProvider: `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider` =
        `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`(singletonCImpl, this, 31)

    /**
     * Ids 32 and 33 are the only ids whose built view models depend on savedStateHandle, and they
     * depend on it through the custom-module use case lookup.
     */
    val mobileCustomModuleViewModelProvider: `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider` =
        `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`(singletonCImpl, this, 32)

    /**
     * A provider is reachable from outside only through its entry in getHiltViewModelMap(). That
     * entry's string must equal the fully qualified name of the class the provider builds. If such
     * a class is renamed or moved without updating its string, no class lookup reaches this
     * provider. The map cast is unchecked because of type erasure, so a value that is not a
     * ViewModel would fail only where a caller uses it as one.
     */
    val stbCustomModuleViewModelProvider: `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider` =
        `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl$SwitchingProvider`(singletonCImpl, this, 33)

    /** The view models by class name, as the activity component's view-model keys name them. */
    @Suppress("UNCHECKED_CAST")
    override fun getHiltViewModelMap(): Map<Class<*>, Provider<ViewModel>> = LazyClassKeyMap.of(
        mapOf(
            "com.tordanor.android.mainscreen_ui.presentation.MainScreenViewModel" to mainScreenViewModelProvider,
            "com.tordanor.android.catchup_ui.presentation.mobile.MobileCatchupViewModel" to mobileCatchupViewModelProvider,
            "com.tordanor.android.epg_ui.presentation.mobile.MobileEpgViewModel" to mobileEpgViewModelProvider,
            "com.tordanor.android.error_feature.presentation.mobile.MobileErrorViewModel" to mobileErrorViewModelProvider,
            "com.tordanor.android.base_ui.global_search.mobile.MobileGlobalSearchViewModel" to mobileGlobalSearchViewModelProvider,
            "com.tordanor.android.live_events_ui.presentation.mobile.MobileLiveEventsViewModel" to mobileLiveEventsViewModelProvider,
            "com.tordanor.android.login_ui.presentation.mobile.MobileLoginViewModel" to mobileLoginViewModelProvider,
            "com.tordanor.android.ui_mobile.MobileMainFrameViewModel" to mobileMainFrameViewModelProvider,
            "com.tordanor.android.base_ui.compose.movie_night.mobile.MobileMovieNightViewModel" to mobileMovieNightViewModelProvider,
            "com.tordanor.android.vod_ui.presentation.mobile.movies.MobileMoviesViewModel" to mobileMoviesViewModelProvider,
            "com.tordanor.android.my_list_ui.mobile.MobileMyListViewModel" to mobileMyListViewModelProvider,
            "com.tordanor.android.base_ui.partners.mobile.MobilePartnersProductViewModel" to mobilePartnersProductViewModelProvider,
            "com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsViewModel" to mobileSettingsViewModelProvider,
            "com.tordanor.android.vod_ui.presentation.mobile.tv_show.MobileTvShowViewModel" to mobileTvShowViewModelProvider,
            "com.tordanor.android.tv_ui.presentation.mobile.MobileTvViewModel" to mobileTvViewModelProvider,
            "com.tordanor.android.catchup_ui.presentation.stb.StbCatchupViewModel" to stbCatchupViewModelProvider,
            "com.tordanor.android.epg_ui.presentation.stb.StbEpgViewModel" to stbEpgViewModelProvider,
            "com.tordanor.android.error_feature.presentation.stb.StbErrorViewModel" to stbErrorViewModelProvider,
            "com.tordanor.android.base_ui.global_search.stb.StbGlobalSearchViewModel" to stbGlobalSearchViewModelProvider,
            "com.tordanor.android.live_events_ui.presentation.stb.StbLiveEventsViewModel" to stbLiveEventsViewModelProvider,
            "com.tordanor.android.login_ui.presentation.stb.StbLoginViewModel" to stbLoginViewModelProvider,
            "com.tordanor.android.ui_stb.mainframe.StbMainFrameViewModel" to stbMainFrameViewModelProvider,
            "com.tordanor.android.mainscreen_ui.presentation.atb.StbMainViewModel" to stbMainViewModelProvider,
            "com.tordanor.android.base_ui.compose.movie_night.stb.StbMovieNightViewModel" to stbMovieNightViewModelProvider,
            "com.tordanor.android.vod_ui.presentation.stb.movies.StbMoviesViewModel" to stbMoviesViewModelProvider,
            "com.tordanor.android.my_list_ui.stb.StbMyListViewModel" to stbMyListViewModelProvider,
            "com.tordanor.android.base_ui.partners.stb.StbPartnersProductViewModel" to stbPartnersProductViewModelProvider,
            "com.tordanor.android.settings_ui.presentation.stb.StbSettingsViewModel" to stbSettingsViewModelProvider,
            "com.tordanor.android.vod_ui.presentation.stb.tv_shows.StbTvShowViewModel" to stbTvShowViewModelProvider,
            "com.tordanor.android.tv_ui.presentation.stb.StbTvViewModel" to stbTvViewModelProvider,
            "com.tordanor.android.base_ui.bundles.mobile.MobileBundleViewModel" to mobileBundleViewModelProvider,
            "com.tordanor.android.base_ui.bundles.stb.StbBundleViewModel" to stbBundleViewModelProvider,
            "com.tordanor.android.mainscreen_ui.presentation.mobile.custom_module.MobileCustomModuleViewModel" to mobileCustomModuleViewModelProvider,
            "com.tordanor.android.mainscreen_ui.presentation.atb.custom_module.StbCustomModuleViewModel" to stbCustomModuleViewModelProvider,
        ) as Map<String, Provider<ViewModel>>
    )

    /**
     * Returns an empty map on every call, so no view model is found through the assisted map from
     * this component. All thirty-four view models are reached through getHiltViewModelMap().
     */
    override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = emptyMap()
}
