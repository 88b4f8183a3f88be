/*
 * Builds the app's Hilt dependency graph as a chain of components, each passing the
 * application-wide SingletonCImpl down to the next. SingletonCImpl wraps every one of its bindings
 * in a DoubleCheck provider during init, so nothing is constructed until the first get(), and
 * later calls reuse that object. Its typed getters serve the entry-point interfaces it implements.
 * Control flows from SingletonCImpl.retainedComponentBuilder() to ActivityRetainedCImpl, whose
 * activityComponentBuilder() yields an ActivityCImpl, which supplies the view-model key map and a
 * ViewModelCBuilder. Of the builder inputs, only the saved-state handle given to ViewModelCBuilder
 * is kept; the activity, the retained holder and the view-model lifecycle passed to the other
 * builders are discarded.
 */
package com.tordanor.android

import android.content.Context
import com.tordanor.android.base_core.AnnouncementsProcessing
import com.tordanor.android.base_core.domain.bundles.BundleUseCase
import com.tordanor.android.base_core.domain.global_search.GlobalSearchUseCase
import com.tordanor.android.base_core.domain.localization.I18nRepository
import com.tordanor.android.base_core.domain.main_frame.MainFrameRepository
import com.tordanor.android.base_core.domain.main_frame.MainFrameUseCase
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.movie_night.MovieNightUseCase
import com.tordanor.android.base_core.domain.partners_product.PartnersProductUseCase
import com.tordanor.android.catchup_core.CatchupUseCase
import com.tordanor.android.di.AppEntryPoint
import com.tordanor.android.epg_core.EpgUseCase
import com.tordanor.android.error_core.ErrorUseCase
import com.tordanor.android.live_events_core.LiveEventsUseCase
import com.tordanor.android.login_core.LoginUseCase
import com.tordanor.android.mainscreen_core.MainScreenUseCase
import com.tordanor.android.my_list_core.MyListUseCase
import com.tordanor.android.repository.gateways.db.SharedPreferencesGet
import com.tordanor.android.settings_core.SettingsUseCase
import com.tordanor.android.tv_core.TvUseCase
import com.tordanor.android.vod_core.movies.MoviesUseCase
import com.tordanor.android.vod_core.tv_show.TvShowUseCase
import com.tordanor.media_ui.players.MediaEngine
import com.tordanor.android.repository.gateways.net.ApiGet
import com.tordanor.android.repository.live_event.LiveEventNetSource
import com.tordanor.android.utils.SystemProviderImpl
import com.google.common.collect.ImmutableMap
import dagger.hilt.android.ActivityRetainedLifecycle
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import androidx.lifecycle.SavedStateHandle
import android.app.Activity
import dagger.hilt.android.internal.managers.ActivityComponentManager.ActivityComponentBuilderEntryPoint
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint as ActivityRetainedComponentBuilderEntryPoint
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint as ActivityRetainedLifecycleEntryPoint
import dagger.hilt.internal.GeneratedComponent
import dagger.internal.DoubleCheck
import dagger.internal.LazyClassKeyMap
import dagger.internal.Provider

/**
 * Has a private constructor and no members of its own, so it is never instantiated and only groups
 * the nested component and builder classes. The graph is started by constructing a SingletonCImpl
 * directly with an ApplicationContextModule.
 */
class DaggerApplicationTordanor_HiltComponents_SingletonC private constructor() {

    /**
     * The per-activity component. It holds both parent components so the view-model builders it
     * hands out reach the same singleton providers and the same retained component as the activity
     * itself.
     */
    class ActivityCImpl(
        @JvmField val singletonCImpl: SingletonCImpl,
        @JvmField val activityRetainedCImpl: ActivityRetainedCImpl
    ) : `ApplicationTordanor_HiltComponents$ActivityC`() {

        // Class names of the Hilt view models available to activities
        override fun getViewModelKeys(): Map<Class<*>, Boolean> {
            // Keys are fully qualified class-name strings rather than Class objects. Guava's
            // ImmutableMap builder throws IllegalArgumentException from build() if the same key is
            // put twice, so each view-model name must appear once.
            val map = ImmutableMap.builderWithExpectedSize<String, Boolean>(30)

            // LazyClassKeyMap.of turns the string-keyed map into a Map keyed by Class, matching a
            // looked-up class by its name. Because of this, a view model renamed or moved to
            // another package stops matching until its string here is changed to the new qualified
            // name.
            return LazyClassKeyMap.of(
                map.put("com.tordanor.android.mainscreen_ui.presentation.MainScreenViewModel",
                        true)
                    .put("com.tordanor.android.catchup_ui.presentation.mobile.MobileCatchupViewModel",
                        true)
                    .put("com.tordanor.android.epg_ui.presentation.mobile.MobileEpgViewModel", true)
                    .put("com.tordanor.android.error_feature.presentation.mobile.MobileErrorViewModel",
                        true)
                    .put("com.tordanor.android.base_ui.global_search.mobile.MobileGlobalSearchViewModel",
                        true)
                    .put("com.tordanor.android.live_events_ui.presentation.mobile.MobileLiveEventsViewModel",
                        true)
                    .put("com.tordanor.android.login_ui.presentation.mobile.MobileLoginViewModel",
                        true)
                    .put("com.tordanor.android.ui_mobile.MobileMainFrameViewModel", true)
                    .put("com.tordanor.android.base_ui.compose.movie_night.mobile.MobileMovieNightViewModel",
                        true)
                    .put("com.tordanor.android.vod_ui.presentation.mobile.movies.MobileMoviesViewModel",
                        true)
                    .put("com.tordanor.android.my_list_ui.mobile.MobileMyListViewModel", true)
                    .put("com.tordanor.android.base_ui.partners.mobile.MobilePartnersProductViewModel",
                        true)
                    .put("com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsViewModel",
                        true)
                    .put("com.tordanor.android.vod_ui.presentation.mobile.tv_show.MobileTvShowViewModel",
                        true)
                    .put("com.tordanor.android.tv_ui.presentation.mobile.MobileTvViewModel", true)
                    .put("com.tordanor.android.catchup_ui.presentation.stb.StbCatchupViewModel", true)
                    .put("com.tordanor.android.epg_ui.presentation.stb.StbEpgViewModel", true)
                    .put("com.tordanor.android.error_feature.presentation.stb.StbErrorViewModel",
                        true)
                    .put("com.tordanor.android.base_ui.global_search.stb.StbGlobalSearchViewModel",
                        true)
                    .put("com.tordanor.android.live_events_ui.presentation.stb.StbLiveEventsViewModel",
                        true)
                    .put("com.tordanor.android.login_ui.presentation.stb.StbLoginViewModel", true)
                    .put("com.tordanor.android.ui_stb.mainframe.StbMainFrameViewModel", true)
                    .put("com.tordanor.android.mainscreen_ui.presentation.atb.StbMainViewModel",
                        true)
                    .put("com.tordanor.android.base_ui.compose.movie_night.stb.StbMovieNightViewModel",
                        true)
                    .put("com.tordanor.android.vod_ui.presentation.stb.movies.StbMoviesViewModel",
                        true)
                    .put("com.tordanor.android.my_list_ui.stb.StbMyListViewModel", true)
                    .put("com.tordanor.android.base_ui.partners.stb.StbPartnersProductViewModel",
                        true)
                    .put("com.tordanor.android.settings_ui.presentation.stb.StbSettingsViewModel",
                        true)
                    .put("com.tordanor.android.vod_ui.presentation.stb.tv_shows.StbTvShowViewModel",
                        true)
                    .put("com.tordanor.android.tv_ui.presentation.stb.StbTvViewModel", true)
                    .put("com.tordanor.android.base_ui.bundles.mobile.MobileBundleViewModel", true)
                    .put("com.tordanor.android.base_ui.bundles.stb.StbBundleViewModel", true)
                    .put("com.tordanor.android.mainscreen_ui.presentation.mobile.custom_module.MobileCustomModuleViewModel",
                        true)
                    .put("com.tordanor.android.mainscreen_ui.presentation.atb.custom_module.StbCustomModuleViewModel",
                        true)
                    .build()
            )
        }

        /**
         * Returns a new builder on each call. Every view-model component built from it shares this
         * activity's singleton and retained parents, not copies of them.
         */
        override fun getViewModelComponentBuilder(): ViewModelComponentBuilder =
            ViewModelCBuilder(singletonCImpl, activityRetainedCImpl)

        /**
         * viewModelKeys and viewModelComponentBuilder are Kotlin property syntax for the two
         * getters above. As a result, each call here builds a fresh key map and a fresh
         * ViewModelCBuilder before passing both to Hilt's factory.
         */
        override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
            DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(viewModelKeys, viewModelComponentBuilder)
    }

    /**
     * Builder for ActivityCImpl. It carries only the two parent components, so every activity
     * component it produces is wired to the same singleton and retained instances.
     */
    class ActivityCBuilder(
        private val singletonCImpl: SingletonCImpl,
        private val activityRetainedCImpl: ActivityRetainedCImpl
    ) : ActivityComponentBuilder {
        /**
         * The activity argument is dropped and the same builder is returned. Nothing about the
         * specific activity reaches the component that build() creates.
         */
        override fun activity(activity: Activity): ActivityComponentBuilder = this

        /**
         * Each call creates a new ActivityCImpl. Repeated builds therefore give distinct activity
         * components over shared parents.
         */
        override fun build(): ActivityComponent = ActivityCImpl(singletonCImpl, activityRetainedCImpl)
    }

    /**
     * Collects the inputs for a view-model component. Of those inputs, only the SavedStateHandle
     * is stored and forwarded to build().
     */
    class ViewModelCBuilder(
        private val singletonCImpl: SingletonCImpl,
        private val activityRetainedCImpl: ActivityRetainedCImpl
    ) : ViewModelComponentBuilder {
        /**
         * Stays null until savedStateHandle() is called. If build() runs first, the view-model
         * component receives null.
         */
        private var savedStateHandle: SavedStateHandle? = null

        /**
         * apply returns this same builder, so the calls can be chained. A second call replaces the
         * earlier handle rather than adding to it.
         */
        override fun savedStateHandle(handle: SavedStateHandle): ViewModelComponentBuilder = apply { savedStateHandle = handle }

        /**
         * The lifecycle is not stored. The view-model component built below is not given it.
         */
        override fun viewModelLifecycle(viewModelLifecycle: ViewModelLifecycle): ViewModelComponentBuilder = this

        /**
         * Passes along whatever handle is stored at this moment, including null. Reusing one
         * builder for two build() calls gives both components the same handle object.
         */
        override fun build(): ViewModelComponent =
            `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl`(singletonCImpl, activityRetainedCImpl, savedStateHandle)
    }

    /**
     * Builder for ActivityRetainedCImpl. It keeps a reference to the singleton only, so every
     * retained component shares the application-wide providers.
     */
    class ActivityRetainedCBuilder(private val singletonCImpl: SingletonCImpl) : ActivityRetainedComponentBuilder {
        /**
         * The SavedStateHandleHolder is discarded and this builder is returned unchanged.
         */
        override fun savedStateHandleHolder(holder: SavedStateHandleHolder): ActivityRetainedComponentBuilder = this

        /**
         * A new ActivityRetainedCImpl is created per build. Each one therefore gets its own
         * retained-lifecycle provider over the same singleton.
         */
        override fun build(): ActivityRetainedComponent = ActivityRetainedCImpl(singletonCImpl)
    }

    /**
     * Holds one caching provider per application-wide binding and serves typed instances through
     * the entry-point interfaces it implements. Components built below it reuse these same
     * provider fields, so activities and view models see the instances already created here rather
     * than new ones.
     */
    class SingletonCImpl(
        @JvmField val applicationContextModule: ApplicationContextModule
    ) : ApplicationTordanor_GeneratedInjector,
        AppEntryPoint,
        ActivityRetainedComponentBuilderEntryPoint,
        GeneratedComponent {

        /**
         * Points back to this same object, so code that reaches the component through this field
         * name gets the component itself.
         */
        @JvmField val singletonCImpl: SingletonCImpl = this
        /**
         * Fields are typed Provider<*>, so each getter below must cast the result of get() to its
         * concrete type. This one is also read by loginNetDataSource().
         */
        @JvmField val provideApiProvider: Provider<*>
        @JvmField val provideAppDatabaseProvider: Provider<*>
        @JvmField val provideSharedPreferencesProvider: Provider<*>
        @JvmField val provideTvDbSourceProvider: Provider<*>
        @JvmField val provideLiveRepositoryProvider: Provider<*>
        @JvmField val provideEpgRepositoryProvider: Provider<*>
        @JvmField val provideCatchupDbSourceProvider: Provider<*>
        @JvmField val provideCatchupRepositoryProvider: Provider<*>
        @JvmField val provideCarouselsRepositoryProvider: Provider<*>
        @JvmField val provideBundleRepositoryProvider: Provider<*>
        @JvmField val provideTvRepositoryProvider: Provider<*>
        @JvmField val provideVodDbSourceProvider: Provider<*>
        @JvmField val provideVodRepositoryProvider: Provider<*>
        @JvmField val provideLiveEventRepositoryProvider: Provider<*>
        @JvmField val providePartnersContentRepositoryProvider: Provider<*>
        @JvmField val provideMovieNightModuleRepositoryProvider: Provider<*>
        @JvmField val provideCustomModuleRepositoryProvider: Provider<*>
        @JvmField val provideMasterBrainProvider: Provider<*>
        @JvmField val defaultDispatcherProviderImplProvider: Provider<*>
        @JvmField val provideDispatcherProvider: Provider<*>
        @JvmField val customModuleUseCaseFactoryProvider: Provider<*>
        @JvmField val provideRequestPolicyEngineProvider: Provider<*>
        @JvmField val provideAnnouncementObserverProvider: Provider<*>
        @JvmField val provideMediaDataSourceProvider: Provider<*>
        @JvmField val provideMediaRepositoryProvider: Provider<*>
        @JvmField val provideMerlinProvider: Provider<*>
        @JvmField val provideConnectionProvider: Provider<*>
        @JvmField val provideGoogleTvManagerRepositoryProvider: Provider<*>
        @JvmField val provideGoogleTvManagerProvider: Provider<*>
        @JvmField val provideMediaEngineImplProvider: Provider<*>
        @JvmField val provideMediaEngineProvider: Provider<*>
        @JvmField val provideMediaObjectHelperProvider: Provider<*>
        @JvmField val provideChannelModelProvider: Provider<*>
        @JvmField val provideTvUseCaseProvider: Provider<*>
        @JvmField val provideEpgUseCaseProvider: Provider<*>
        @JvmField val provideBundleUseCaseProvider: Provider<*>
        @JvmField val provideGlobalSearchRepositoryProvider: Provider<*>
        @JvmField val provideGlobalSearchUseCaseProvider: Provider<*>
        @JvmField val provideMovieUseCaseProvider: Provider<*>
        @JvmField val provideTvShowUseCaseProvider: Provider<*>
        @JvmField val provideMyListRepositoryProvider: Provider<*>
        @JvmField val provideMyListUseCaseProvider: Provider<*>
        @JvmField val provideCatchupUseCaseProvider: Provider<*>
        @JvmField val provideSettingsRepositoryProvider: Provider<*>
        @JvmField val provideMainFrameRepositoryProvider: Provider<*>
        @JvmField val provideTrueIdLoginProvider: Provider<*>
        @JvmField val provideSettingsUseCaseProvider: Provider<*>
        @JvmField val provideLoginRepositoryProvider: Provider<*>
        @JvmField val providePushProvider: Provider<*>
        @JvmField val providePushRepositoryProvider: Provider<*>
        @JvmField val provideLoginUseCaseProvider: Provider<*>
        @JvmField val provideMainScreenRepositoryProvider: Provider<*>
        @JvmField val provideMainScreenUseCaseProvider: Provider<*>
        @JvmField val providePartnersUseCaseProvider: Provider<*>
        @JvmField val provideLiveEventsUseCaseProvider: Provider<*>
        @JvmField val provideMaintenceRepositoryProvider: Provider<*>
        @JvmField val provideCommonContentRepositoryProvider: Provider<*>
        @JvmField val provideMainFrameUseCaseProvider: Provider<*>
        @JvmField val provideErrorUseCaseProvider: Provider<*>
        @JvmField val provideI18nDbDataSourceProvider: Provider<*>
        @JvmField val provideLocalizationRepositoryProvider: Provider<*>
        @JvmField val provideMovieNightUseCaseProvider: Provider<*>
        @JvmField val provideSettingsPresenterProvider: Provider<*>
        @JvmField val provideLoginPresenterProvider: Provider<*>

        /**
         * Each Kotlin val without an initializer must be assigned exactly once in this block.
         * Assignment only creates the DoubleCheck wrappers; no binding is constructed here, so the
         * order of these lines does not fix the order in which objects are built.
         */
        init {
            // scoped() is shorthand for the same DoubleCheck-wrapped SwitchingProvider that the
            // longer lines below spell out. Either form builds the binding on the first get() and
            // hands back that same object afterwards.
            provideApiProvider = scoped(this, 4)
            provideAppDatabaseProvider = scoped(this, 6)
            provideSharedPreferencesProvider = scoped(this, 7)
            // The id given to each SwitchingProvider is not in field order: 5 here, 3 and 8 below,
            // 0 further down. A field's id must be read from its own line, never inferred from its
            // position.
            provideTvDbSourceProvider = DoubleCheck.provider<Any>(
                `DaggerApplicationTordanor_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(this, 5))
            provideLiveRepositoryProvider = DoubleCheck.provider<Any>(
                `DaggerApplicationTordanor_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(this, 3))
            provideEpgRepositoryProvider = DoubleCheck.provider<Any>(
                `DaggerApplicationTordanor_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(this, 8))
            provideCatchupDbSourceProvider = DoubleCheck.provider<Any>(
                `DaggerApplicationTordanor_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(this, 10))
            provideCatchupRepositoryProvider = DoubleCheck.provider<Any>(
                `DaggerApplicationTordanor_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(this, 9))
            provideCarouselsRepositoryProvider = DoubleCheck.provider<Any>(
                `DaggerApplicationTordanor_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(this, 11))
            provideBundleRepositoryProvider = DoubleCheck.provider<Any>(
                `DaggerApplicationTordanor_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(this, 12))
            provideTvRepositoryProvider = DoubleCheck.provider<Any>(
                `DaggerApplicationTordanor_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(this, 2))
            provideVodDbSourceProvider = DoubleCheck.provider<Any>(
                `DaggerApplicationTordanor_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(this, 14))
            provideVodRepositoryProvider = DoubleCheck.provider<Any>(
                `DaggerApplicationTordanor_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(this, 13))
            provideLiveEventRepositoryProvider = DoubleCheck.provider<Any>(
                `DaggerApplicationTordanor_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(this, 15))
            providePartnersContentRepositoryProvider = DoubleCheck.provider<Any>(
                `DaggerApplicationTordanor_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(this, 16))
            provideMovieNightModuleRepositoryProvider = DoubleCheck.provider<Any>(
                `DaggerApplicationTordanor_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(this, 17))
            provideCustomModuleRepositoryProvider = DoubleCheck.provider<Any>(
                `DaggerApplicationTordanor_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(this, 1))
            // From here on, scoped() and explicit DoubleCheck.provider calls are mixed. Both
            // produce the same kind of caching provider, so switching one form for the other
            // changes nothing at runtime.
            provideMasterBrainProvider = scoped(this, 18)
            defaultDispatcherProviderImplProvider = scoped(this, 20)
            provideDispatcherProvider = scoped(this, 19)
            customModuleUseCaseFactoryProvider = scoped(this, 0)
            provideRequestPolicyEngineProvider = scoped(this, 21)
            provideAnnouncementObserverProvider = scoped(this, 22)
            provideMediaDataSourceProvider = DoubleCheck.provider<Any>(
                `DaggerApplicationTordanor_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(this, 26))
            provideMediaRepositoryProvider = DoubleCheck.provider<Any>(
                `DaggerApplicationTordanor_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(this, 25))
            provideMerlinProvider = scoped(this, 27)
            provideConnectionProvider = scoped(this, 28)
            provideGoogleTvManagerRepositoryProvider = DoubleCheck.provider<Any>(
                `DaggerApplicationTordanor_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(this, 30))
            provideGoogleTvManagerProvider = scoped(this, 29)
            provideMediaEngineImplProvider = scoped(this, 24)
            provideMediaEngineProvider = scoped(this, 23)
            provideMediaObjectHelperProvider = scoped(this, 32)
            provideChannelModelProvider = scoped(this, 33)
            provideTvUseCaseProvider = scoped(this, 31)
            provideEpgUseCaseProvider = scoped(this, 34)
            provideBundleUseCaseProvider = scoped(this, 35)
            provideGlobalSearchRepositoryProvider = DoubleCheck.provider<Any>(
                `DaggerApplicationTordanor_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(this, 37))
            provideGlobalSearchUseCaseProvider = scoped(this, 36)
            provideMovieUseCaseProvider = scoped(this, 38)
            provideTvShowUseCaseProvider = scoped(this, 39)
            provideMyListRepositoryProvider = DoubleCheck.provider<Any>(
                `DaggerApplicationTordanor_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(this, 41))
            provideMyListUseCaseProvider = scoped(this, 40)
            provideCatchupUseCaseProvider = scoped(this, 42)
            provideSettingsRepositoryProvider = DoubleCheck.provider<Any>(
                `DaggerApplicationTordanor_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(this, 44))
            provideMainFrameRepositoryProvider = DoubleCheck.provider<Any>(
                `DaggerApplicationTordanor_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(this, 45))
            provideTrueIdLoginProvider = scoped(this, 46)
            provideSettingsUseCaseProvider = scoped(this, 43)
            provideLoginRepositoryProvider = DoubleCheck.provider<Any>(
                `DaggerApplicationTordanor_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(this, 48))
            providePushProvider = scoped(this, 49)
            providePushRepositoryProvider = DoubleCheck.provider<Any>(
                `DaggerApplicationTordanor_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(this, 50))
            provideLoginUseCaseProvider = scoped(this, 47)
            provideMainScreenRepositoryProvider = DoubleCheck.provider<Any>(
                `DaggerApplicationTordanor_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(this, 52))
            provideMainScreenUseCaseProvider = scoped(this, 51)
            providePartnersUseCaseProvider = scoped(this, 53)
            provideLiveEventsUseCaseProvider = scoped(this, 54)
            provideMaintenceRepositoryProvider = DoubleCheck.provider<Any>(
                `DaggerApplicationTordanor_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(this, 56))
            provideCommonContentRepositoryProvider = DoubleCheck.provider<Any>(
                `DaggerApplicationTordanor_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(this, 57))
            provideMainFrameUseCaseProvider = scoped(this, 55)
            provideErrorUseCaseProvider = scoped(this, 58)
            provideI18nDbDataSourceProvider = DoubleCheck.provider<Any>(
                `DaggerApplicationTordanor_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(this, 60))
            provideLocalizationRepositoryProvider = DoubleCheck.provider<Any>(
                `DaggerApplicationTordanor_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(this, 59))
            provideMovieNightUseCaseProvider = scoped(this, 61)
            provideSettingsPresenterProvider = DoubleCheck.provider<Any>(
                `DaggerApplicationTordanor_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(this, 62))
            provideLoginPresenterProvider = DoubleCheck.provider<Any>(
                `DaggerApplicationTordanor_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(this, 63))
        }

        /**
         * Builds a new SystemProviderImpl on every call; nothing is cached, so two calls give two
         * different objects.
         */
        override fun getSystemProvider(): SystemProviderImpl {

                // Reads the context through the extension property at the end of the file, which
                // asks Hilt's ApplicationContextModule factory for the context the module holds.
                val context = applicationContextModule.context

                // The cast throws ClassCastException if the context is not an ApplicationTordanor.
                return SystemProviderImpl(context as ApplicationTordanor)
            }

        /**
         * Each getter calls get() on its cached provider, so repeated calls return the one
         * instance built on first use. A binding of another type would make the cast throw
         * ClassCastException.
         */
        override fun provideSharedPreferences() = provideSharedPreferencesProvider.get() as SharedPreferencesGet
        override fun provideAnnouncementObserver() = provideAnnouncementObserverProvider.get() as AnnouncementsProcessing
        override fun provideMediaEngine() = provideMediaEngineProvider.get() as MediaEngine
        override fun provideMasterBrain() = provideMasterBrainProvider.get() as MasterBrain
        override fun provideMainFrameRepository() = provideMainFrameRepositoryProvider.get() as MainFrameRepository
        override fun provideEpgUseCase() = provideEpgUseCaseProvider.get() as EpgUseCase
        override fun provideMainFrameUseCase() = provideMainFrameUseCaseProvider.get() as MainFrameUseCase
        override fun provideLoginUseCase() = provideLoginUseCaseProvider.get() as LoginUseCase
        override fun provideMainScreenUseCase() = provideMainScreenUseCaseProvider.get() as MainScreenUseCase
        override fun provideMovieUseCase() = provideMovieUseCaseProvider.get() as MoviesUseCase
        override fun provideCatchupUseCase() = provideCatchupUseCaseProvider.get() as CatchupUseCase
        override fun provideTvUseCase() = provideTvUseCaseProvider.get() as TvUseCase
        override fun provideTvShowUseCase() = provideTvShowUseCaseProvider.get() as TvShowUseCase
        override fun provideSettingsUseCase() = provideSettingsUseCaseProvider.get() as SettingsUseCase
        override fun provideMyListUseCase() = provideMyListUseCaseProvider.get() as MyListUseCase
        override fun provideLiveEventsUseCase() = provideLiveEventsUseCaseProvider.get() as LiveEventsUseCase
        override fun provideBundleUseCase() = provideBundleUseCaseProvider.get() as BundleUseCase
        override fun provideGlobalSearchUseCase() = provideGlobalSearchUseCaseProvider.get() as GlobalSearchUseCase
        override fun provideErrorUseCase() = provideErrorUseCaseProvider.get() as ErrorUseCase
        override fun providePartnersUseCase() = providePartnersUseCaseProvider.get() as PartnersProductUseCase
        override fun provideMovieNightUseCase() = provideMovieNightUseCaseProvider.get() as MovieNightUseCase
        override fun provideLocalizationRepository() = provideLocalizationRepositoryProvider.get() as I18nRepository

        /**
         * Returns a new builder each call. Every retained component built from it shares this
         * singleton's providers.
         */
        override fun retainedComponentBuilder(): ActivityRetainedComponentBuilder = ActivityRetainedCBuilder(this)

        /**
         * Creates a new LiveEventNetSource on every call. Its api property is set afterwards
         * rather than through the constructor, so the object is returned only once that field
         * holds the shared instance.
         */
        fun loginNetDataSource(): LiveEventNetSource {
            // The ApiGet comes from the cached provideApiProvider. Sources built by repeated calls
            // are distinct objects that all share one API instance.
            val get = provideApiProvider.get() as ApiGet

            val data = LiveEventNetSource()
            data.api = get

            return data
        }
    }

    /**
     * The component kept across configuration changes of an activity. It owns one retained
     * lifecycle and hands out activity-component builders wired to it and to the singleton.
     */
    class ActivityRetainedCImpl(
        @JvmField val singletonCImpl: SingletonCImpl
    ) : ActivityRetainedComponent, ActivityComponentBuilderEntryPoint, ActivityRetainedLifecycleEntryPoint, GeneratedComponent {

        /**
         * Points back to this same object, so code that reaches it through this field name gets
         * the component itself.
         */
        @JvmField val activityRetainedCImpl: ActivityRetainedCImpl = this
        /**
         * Typed Provider<Any>, which is why getActivityRetainedLifecycle() casts the result.
         */
        @JvmField val provideActivityRetainedLifecycleProvider: Provider<Any>

        init {
            // DoubleCheck makes the first get() build a RetainedLifecycleImpl and every later
            // get() return it. The result is exactly one lifecycle object per retained component.
            provideActivityRetainedLifecycleProvider = DoubleCheck.provider<Any>(SwitchingProvider<Any>())
        }

        /**
         * Each call gives a fresh ActivityCBuilder bound to this retained component. Every
         * activity component it builds shares this component's lifecycle provider.
         */
        override fun activityComponentBuilder(): ActivityComponentBuilder = ActivityCBuilder(singletonCImpl, this)

        /**
         * Returns the cached RetainedLifecycleImpl from the provider above, cast to
         * ActivityRetainedLifecycle, so repeated calls give the same lifecycle object.
         */
        override fun getActivityRetainedLifecycle() = provideActivityRetainedLifecycleProvider.get() as ActivityRetainedLifecycle

        /**
         * Distinct from the singleton's SwitchingProvider: it takes no component or id and ignores
         * T, building a RetainedLifecycleImpl on every get(). Caching comes only from the
         * DoubleCheck wrapper in init.
         */
        class SwitchingProvider<T> : Provider<T> {
            @Suppress("UNCHECKED_CAST")
            override fun get(): T {

                // Created anew on each call. Calling this provider directly, without the
                // DoubleCheck wrapper, would give a separate lifecycle object each time.
                val ret: Any? = RetainedLifecycleImpl()


                // T is erased at runtime, so this cast is not checked here. A mismatched T would
                // only fail at the caller's own cast, such as the one in
                // getActivityRetainedLifecycle().
                return ret as T
            }
        }

    }

}

/** The application context that Hilt's ApplicationContextModule holds. */
internal val ApplicationContextModule.context: Context
    get() = ApplicationContextModule_ProvideContextFactory.provideContext(this)

/** A provider that builds its binding once, on the first get(), and then hands out that instance. */
private fun scoped(component: DaggerApplicationTordanor_HiltComponents_SingletonC.SingletonCImpl, id: Int): Provider<*> =
    DoubleCheck.provider<Any>(`DaggerApplicationTordanor_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(component, id))
