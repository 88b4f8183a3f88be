/*
 * Builds the application-wide object graph in a single constructor: each field holds a provider
 * for one dependency, and later providers take earlier ones as inputs. Data sources feed
 * repositories, repositories feed use cases, and use cases feed the presenter providers at the
 * end. DoubleCheck wrappers cache one instance under a lock, SingleCheck wrappers cache without
 * locking, and the few bare factory fields cache nothing themselves. All fields are public and
 * final, and the STB subcomponent reads them directly to build its view model providers, so
 * renaming or removing a field here breaks that wiring.
 */
package com.tordanor.android.di;

import android.content.Context;

import com.tordanor.android.ConnectionProviderImpl_Factory;
import com.tordanor.android.MediaEngineImpl_Factory;
import com.tordanor.android.base_core.domain.bundles.BundleUseCase_Factory;
import com.tordanor.android.base_core.domain.global_search.GlobalSearchUseCase_Factory;
import com.tordanor.android.base_core.domain.google_tv.GoogleTvUseCase_Factory;
import com.tordanor.android.base_core.domain.main_frame.MainFrameUseCase_Factory;
import com.tordanor.android.base_core.domain.main_frame.MasterBrain_Factory;
import com.tordanor.android.base_core.domain.partners_product.PartnersProductUseCase_Factory;
import com.tordanor.android.base_core.domain.tv_core.ChannelModel_Factory;
import com.tordanor.android.data_db.db.catchup.CatchupDbSourceImpl_Factory;
import com.tordanor.android.data_db.db.drmlicense.MediaDataSourceImpl_Factory;
import com.tordanor.android.data_db.db.i18n.I18nDataSourceImpl_Factory;
import com.tordanor.android.data_db.db.tv.TvDbSourceImpl_Factory;
import com.tordanor.android.data_db.db.vod.VodDbSourceImpl_Factory;
import com.tordanor.android.data_db.shared_preferences.TordanorSharedPreferences_Factory;
import com.tordanor.android.epg_core.EpgUseCase_Factory;
import com.tordanor.android.login_core.LoginUseCase_Factory;
import com.tordanor.android.my_list_core.MyListUseCase_Factory;
import com.tordanor.android.repository.TVRepositoryImpl_Factory;
import com.tordanor.android.repository.catchup.CatchupRepositoryImpl_Factory;
import com.tordanor.android.repository.main_frame.MainFrameRepositoryImpl_Factory;
import com.tordanor.android.repository.vod.repository.VodRepositoryImpl_Factory;
import com.tordanor.android.tv_core.TvUseCase_Factory;
import com.tordanor.android.ui_mobile.MobileMainFrameViewModel_Factory;

import dagger.internal.DoubleCheck;
import com.tordanor.android.di.InstanceFactory;
import dagger.internal.Provider;
import dagger.internal.SingleCheck;

import okio.AsyncTimeout$Companion;
import okio.ByteString$Companion;
import okio.Path$Companion;

import org.slf4j.helpers.NOPLoggerFactory;

public final class DaggerApplicationComponentImpl$ApplicationComponentImplImpl {
    /**
     * Points back at this same object. Field initializers run before the constructor body, so this
     * is set before any provider below is created.
     */
    public final DaggerApplicationComponentImpl$ApplicationComponentImplImpl applicationComponentImplImpl = this;
    /**
     * Each field is assigned exactly once in the constructor. Several fields share a factory class
     * and differ only in their inputs and trailing integer, so later lines and the STB
     * subcomponent depend on the field name, not on the factory type.
     */
    public final Provider provideErrorObserverProvider;
    public final Provider provideAnnouncementObserverProvider;
    public final Provider provideBaseCoreSystemProvider;
    public final Provider providePushProvider;
    public final Provider provideFingerPrintObserverProvider;
    public final Provider masterBrainProvider;
    public final Provider provideApiProvider;
    /**
     * Declared with a concrete factory type instead of Provider because it is assigned a bare
     * factory with no caching wrapper. Its only consumer is the TV repository provider.
     */
    public final MobileMainFrameViewModel_Factory tvNetDataSourceProvider;
    public final Provider provideTvDaoProvider;
    public final Provider provideSharedPreferencesProvider;
    public final Provider provideTvRepositoryProvider;
    public final Provider provideEpgRepositoryProvider;
    /**
     * A bare factory like the TV source above. It is passed only into the catchup repository
     * provider.
     */
    public final ConnectionProviderImpl_Factory catchupNetDataSourceProvider;
    public final Provider provideCatchupRepositoryProvider;
    public final Provider carouselsRepositoryImplProvider;
    public final Provider provideBundleRepositoryProvider;
    public final Provider provideAppRepositoryProvider;
    public final Provider channelModelProvider;
    public final Provider epgUseCaseProvider;
    public final ConnectionProviderImpl_Factory loginNetDataSourceProvider;
    public final Provider settingsRepositoryImplProvider;
    public final Provider providePartnersContentRepositoryProvider;
    public final Provider provideMainFrameRepositoryProvider;
    public final Provider provideTrueIdLoginProvider;
    public final Provider settingsUseCaseProvider;
    /**
     * The Context passed to the constructor enters the graph only through this provider. It feeds
     * the context-based shared preferences, the Google TV manager and the media engine.
     */
    public final InstanceFactory applicationContextProvider;
    /**
     * Separate from provideSharedPreferencesProvider: this one is built from the context, the
     * other from marlinModule. Only the media engine receives this one.
     */
    public final TordanorSharedPreferences_Factory tordanorSharedPreferencesProvider;
    public final Provider provideMediaRepositoryProvider;
    public final Provider provideMerlinProvider;
    public final MobileMainFrameViewModel_Factory vodNetDataSourceProvider;
    public final Provider vodRepositoryImplProvider;
    public final Provider googleTvManagerProvider;
    public final Provider mediaEngineImplProvider;
    public final Provider provideMediaObjectHelperProvider;
    public final Provider tvUseCaseProvider;
    public final Provider provideVodRepositoryProvider;
    public final Provider moviesUseCaseProvider;
    public final Provider tvShowUseCaseProvider;
    public final Provider provideLiveEventRepositoryProvider;
    public final Provider myListUseCaseProvider;
    public final Provider catchupUseCaseProvider;
    public final Provider mainScreenUseCaseProvider;
    public final Provider provideMaintenceRepositoryProvider;
    public final Provider mainFrameUseCaseProvider;
    public final Provider provideLoginRepositoryProvider;
    public final Provider provideSystemProvider;
    public final Provider loginUseCaseProvider;
    public final Provider liveEventsUseCaseProvider;
    public final Provider bundleUseCaseProvider;
    public final Provider provideRecommendationRepositoryProvider;
    public final Provider globalSearchUseCaseProvider;
    public final Provider errorUseCaseProvider;
    public final Provider partnersProductUseCaseProvider;
    public final Provider provideMediaEngineProvider;
    public final ConnectionProviderImpl_Factory i18nNetDataSourceProvider;
    public final Provider provideLocalizationRepositoryProvider;
    public final Provider customModuleUseCaseProvider;
    public final Provider provideMainFramePresenterProvider;
    public final MyListUseCase_Factory settingsPresenterImplProvider;
    public final Provider provideLoginPresenterProvider;

    /**
     * Each parameter is consumed only in this body. marlinModule feeds the API and
     * shared-preference providers, while marlinModule2 feeds only the Merlin provider. pushModule
     * feeds both system providers, while pushModule2 feeds only the push provider. Swapping two
     * arguments of the same type still compiles but silently rewires the graph. Java rejects
     * reading a final field through this before it is assigned, so every line must stay after the
     * lines that create its inputs.
     */
    public DaggerApplicationComponentImpl$ApplicationComponentImplImpl(MarlinModule marlinModule, PushModule pushModule, AsyncTimeout$Companion companion, DbModule dbModule, NOPLoggerFactory loggerFactory, PushModule pushModule2, MarlinModule marlinModule2, ByteString$Companion companion2, Path$Companion companion3, Context context) {
        // DoubleCheck.provider creates the value on the first get and returns that same instance
        // afterwards. It locks so that concurrent first calls still see one instance.
        this.provideErrorObserverProvider = DoubleCheck.provider(new ErrorModule_ProvideErrorObserverFactory(companion, 0));
        this.provideAnnouncementObserverProvider = DoubleCheck.provider(new ErrorModule_ProvideErrorObserverFactory(loggerFactory, 1));
        this.provideBaseCoreSystemProvider = DoubleCheck.provider(new SystemModule_ProvideSystemProviderFactory(pushModule, 1));
        this.providePushProvider = DoubleCheck.provider(new InstanceFactory(pushModule2, 4));
        this.provideFingerPrintObserverProvider = DoubleCheck.provider(new InstanceFactory(companion2, 2));
        // SingleCheck caches the first value without locking, so two threads racing on the first
        // get may each build one. Every use case provider field below receives this MasterBrain
        // provider.
        this.masterBrainProvider = SingleCheck.provider(MasterBrain_Factory.create());
        // Root of every network-facing factory below that is built from it. Caching it means all
        // of those factories share one API instance.
        this.provideApiProvider = DoubleCheck.provider(new RepositoryModule_ProvideApiFactory(marlinModule, 0));
        this.tvNetDataSourceProvider = new MobileMainFrameViewModel_Factory(this.provideApiProvider, 8);
        // dbModule is used five times with trailing values 0 to 4. Each use is wrapped in its own
        // DoubleCheck, so each produces its own cached object. In order they serve the TV,
        // catchup, media, localization and VOD database sources.
        this.provideTvDaoProvider = DoubleCheck.provider(new DbModule_ProvideTvDaoFactory(dbModule, 0));
        this.provideSharedPreferencesProvider = DoubleCheck.provider(new RepositoryModule_ProvideApiFactory(marlinModule, 1));
        // Kept local because only the next line needs it. It combines the DAO from the line above
        // with the shared preferences.
        Provider tvDbSourceProvider = DoubleCheck.provider(TvDbSourceImpl_Factory.create(this.provideTvDaoProvider, this.provideSharedPreferencesProvider));
        // Combines the unwrapped network source with the cached database source. The result is
        // cached, so later consumers share one TV repository.
        this.provideTvRepositoryProvider = DoubleCheck.provider(new MyListUseCase_Factory(this.tvNetDataSourceProvider, tvDbSourceProvider, 9));
        // Both inline factories exist only inside this EPG repository provider. One draws on the
        // API and the other on shared preferences.
        this.provideEpgRepositoryProvider = DoubleCheck.provider(new CatchupRepositoryImpl_Factory(new ConnectionProviderImpl_Factory(this.provideApiProvider, 24), new ConnectionProviderImpl_Factory(this.provideSharedPreferencesProvider, 23), 2));
        this.catchupNetDataSourceProvider = new ConnectionProviderImpl_Factory(this.provideApiProvider, 21);
        // Built from the inside out: catchup DAO, then catchup database source, then a combination
        // of that source with shared preferences, and finally the catchup network source on top.
        this.provideCatchupRepositoryProvider = DoubleCheck.provider(new CatchupRepositoryImpl_Factory(this.catchupNetDataSourceProvider, new MyListUseCase_Factory(this.provideSharedPreferencesProvider, DoubleCheck.provider(CatchupDbSourceImpl_Factory.create(DoubleCheck.provider(new DbModule_ProvideTvDaoFactory(dbModule, 1)))), 6), 0));
        // Uses SingleCheck rather than DoubleCheck, so first access is unlocked. The carousel
        // repository is shared by the app, VOD, main-screen and maintenance wiring below.
        this.carouselsRepositoryImplProvider = SingleCheck.provider(new CatchupRepositoryImpl_Factory(new ConnectionProviderImpl_Factory(this.provideApiProvider, 20), this.provideSharedPreferencesProvider, 1));
        this.provideBundleRepositoryProvider = DoubleCheck.provider(new InstanceFactory(new ConnectionProviderImpl_Factory(this.provideApiProvider, 19), 6));
        // The inner SingleCheck caches the object, and the outer DoubleCheck adds locking around
        // first access. Every consumer therefore gets the one app repository built from the TV,
        // EPG, catchup, preferences, carousel and bundle providers, in that argument order.
        this.provideAppRepositoryProvider = DoubleCheck.provider(SingleCheck.provider(new TVRepositoryImpl_Factory(this.provideTvRepositoryProvider, this.provideEpgRepositoryProvider, this.provideCatchupRepositoryProvider, this.provideSharedPreferencesProvider, this.carouselsRepositoryImplProvider, this.provideBundleRepositoryProvider, 0)));
        this.channelModelProvider = SingleCheck.provider(ChannelModel_Factory.create());
        this.epgUseCaseProvider = SingleCheck.provider(new EpgUseCase_Factory(this.provideAppRepositoryProvider, this.channelModelProvider, this.masterBrainProvider, 0));
        // Kept local because only the settings repository on the next lines uses it.
        MobileMainFrameViewModel_Factory settingsLocalDataSourceFactory = new MobileMainFrameViewModel_Factory(this.provideSharedPreferencesProvider, 7);
        // Shared by the settings repository, main-frame repository and login repository, each of
        // which wraps it differently.
        this.loginNetDataSourceProvider = new ConnectionProviderImpl_Factory(this.provideApiProvider, 28);
        this.settingsRepositoryImplProvider = SingleCheck.provider(new CatchupRepositoryImpl_Factory(settingsLocalDataSourceFactory, this.loginNetDataSourceProvider, 5));
        this.providePartnersContentRepositoryProvider = DoubleCheck.provider(SingleCheck.provider(new InstanceFactory(new MobileMainFrameViewModel_Factory(this.provideApiProvider, 5), 8)));
        this.provideMainFrameRepositoryProvider = DoubleCheck.provider(new MainFrameRepositoryImpl_Factory(this.provideSharedPreferencesProvider, new MobileMainFrameViewModel_Factory(this.provideApiProvider, 2), this.loginNetDataSourceProvider));
        this.provideTrueIdLoginProvider = DoubleCheck.provider(new ErrorModule_ProvideErrorObserverFactory(companion3, 2));
        // Settings use case with six inputs in a fixed order. Reordering them changes which
        // dependency fills which constructor slot of the factory.
        this.settingsUseCaseProvider = SingleCheck.provider(new TVRepositoryImpl_Factory(this.settingsRepositoryImplProvider, this.provideBaseCoreSystemProvider, this.providePartnersContentRepositoryProvider, this.masterBrainProvider, this.provideMainFrameRepositoryProvider, this.provideTrueIdLoginProvider, 1));
        this.applicationContextProvider = new InstanceFactory(context, 0);
        this.tordanorSharedPreferencesProvider = TordanorSharedPreferences_Factory.create(this.applicationContextProvider);
        // The media repository sits on a cached media data source, which combines the third
        // database DAO with the shared preferences.
        this.provideMediaRepositoryProvider = DoubleCheck.provider(new MobileMainFrameViewModel_Factory(DoubleCheck.provider(MediaDataSourceImpl_Factory.create(DoubleCheck.provider(new DbModule_ProvideTvDaoFactory(dbModule, 2)), this.provideSharedPreferencesProvider)), 4));
        this.provideMerlinProvider = DoubleCheck.provider(new InstanceFactory(marlinModule2, 3));
        this.vodNetDataSourceProvider = new MobileMainFrameViewModel_Factory(this.provideApiProvider, 9);
        // The bare VOD network source and a cached VOD database source are combined with
        // preferences, carousels and bundles. The result is cached only by SingleCheck.
        this.vodRepositoryImplProvider = SingleCheck.provider(new VodRepositoryImpl_Factory(this.vodNetDataSourceProvider, DoubleCheck.provider(VodDbSourceImpl_Factory.create(DoubleCheck.provider(new DbModule_ProvideTvDaoFactory(dbModule, 4)))), this.provideSharedPreferencesProvider, this.carouselsRepositoryImplProvider, this.provideBundleRepositoryProvider, 0));
        // The Google TV chain takes the app and VOD repositories, then the context. It uses the
        // unwrapped VOD repository provider, not the DoubleCheck one created further down.
        this.googleTvManagerProvider = SingleCheck.provider(new MyListUseCase_Factory(SingleCheck.provider(GoogleTvUseCase_Factory.create(DoubleCheck.provider(SingleCheck.provider(new MyListUseCase_Factory(this.provideAppRepositoryProvider, this.vodRepositoryImplProvider, 7))))), this.applicationContextProvider, 1));
        // The media engine takes the context, the context-based preferences, the media repository,
        // the base system provider, Merlin and the Google TV manager. Its seventh input is an
        // inline cached provider that is also built from the context.
        this.mediaEngineImplProvider = SingleCheck.provider(new MediaEngineImpl_Factory(this.applicationContextProvider, this.tordanorSharedPreferencesProvider, this.provideMediaRepositoryProvider, this.provideBaseCoreSystemProvider, this.provideMerlinProvider, this.googleTvManagerProvider, DoubleCheck.provider(SingleCheck.provider(new ConnectionProviderImpl_Factory(this.applicationContextProvider, 0))), 0));
        // Both this provider and provideMediaEngineProvider wrap mediaEngineImplProvider. Once
        // that provider has cached its engine, media-object-helper and media-engine requests
        // resolve to the same object.
        this.provideMediaObjectHelperProvider = DoubleCheck.provider(this.mediaEngineImplProvider);
        this.tvUseCaseProvider = SingleCheck.provider(new TvUseCase_Factory(this.provideAppRepositoryProvider, this.masterBrainProvider, this.channelModelProvider, this.provideMediaObjectHelperProvider, 0));
        // Use cases below take this locked wrapper, while the Google TV chain above took the inner
        // SingleCheck provider directly.
        this.provideVodRepositoryProvider = DoubleCheck.provider(this.vodRepositoryImplProvider);
        // The movies and TV-show use cases share a factory class and identical inputs. Only the
        // trailing integer differs.
        this.moviesUseCaseProvider = SingleCheck.provider(new EpgUseCase_Factory(this.provideVodRepositoryProvider, this.masterBrainProvider, this.provideMediaObjectHelperProvider, 6));
        this.tvShowUseCaseProvider = SingleCheck.provider(new EpgUseCase_Factory(this.provideVodRepositoryProvider, this.masterBrainProvider, this.provideMediaObjectHelperProvider, 7));
        this.provideLiveEventRepositoryProvider = DoubleCheck.provider(new CatchupRepositoryImpl_Factory(new ConnectionProviderImpl_Factory(this.provideApiProvider, 26), this.provideBundleRepositoryProvider, 3));
        // The inner aggregate over the app, VOD, live-event and bundle repositories is reachable
        // only through the My List use case.
        this.myListUseCaseProvider = SingleCheck.provider(new MyListUseCase_Factory(this.masterBrainProvider, DoubleCheck.provider(SingleCheck.provider(new TvUseCase_Factory(this.provideAppRepositoryProvider, this.provideVodRepositoryProvider, this.provideLiveEventRepositoryProvider, this.provideBundleRepositoryProvider, 4))), 0));
        this.catchupUseCaseProvider = SingleCheck.provider(new TvUseCase_Factory(this.provideAppRepositoryProvider, this.masterBrainProvider, this.provideMediaObjectHelperProvider, this.channelModelProvider, 1));
        // The main-screen use case first builds a cached aggregate from seven repository and API
        // inputs, then adds the base system and MasterBrain.
        this.mainScreenUseCaseProvider = SingleCheck.provider(new EpgUseCase_Factory(DoubleCheck.provider(new MediaEngineImpl_Factory(this.provideAppRepositoryProvider, this.provideVodRepositoryProvider, this.carouselsRepositoryImplProvider, this.provideLiveEventRepositoryProvider, this.provideBundleRepositoryProvider, this.providePartnersContentRepositoryProvider, new MobileMainFrameViewModel_Factory(this.provideApiProvider, 3), 1)), this.provideBaseCoreSystemProvider, this.masterBrainProvider, 2));
        this.provideMaintenceRepositoryProvider = DoubleCheck.provider(new VodRepositoryImpl_Factory(this.provideAppRepositoryProvider, this.provideVodRepositoryProvider, this.provideMediaRepositoryProvider, this.carouselsRepositoryImplProvider, this.provideBundleRepositoryProvider, 2));
        // A fresh DefaultDispatcherProviderImpl is held as a fixed instance. The bundle use case
        // below gets its own separate one, so the two use cases never share a dispatcher provider
        // object.
        this.mainFrameUseCaseProvider = SingleCheck.provider(MainFrameUseCase_Factory.create(this.provideMainFrameRepositoryProvider, this.provideMaintenceRepositoryProvider, this.provideAppRepositoryProvider, this.masterBrainProvider, DoubleCheck.provider(SingleCheck.provider(new InstanceFactory(new MobileMainFrameViewModel_Factory(this.provideApiProvider, 1), 7))), dagger.internal.InstanceFactory.create(new DefaultDispatcherProviderImpl())));
        this.provideLoginRepositoryProvider = DoubleCheck.provider(new CatchupRepositoryImpl_Factory(this.loginNetDataSourceProvider, new ConnectionProviderImpl_Factory(this.provideSharedPreferencesProvider, 29), 4));
        // Built from the same pushModule as provideBaseCoreSystemProvider, but with a different
        // trailing integer and its own cache.
        this.provideSystemProvider = DoubleCheck.provider(new SystemModule_ProvideSystemProviderFactory(pushModule, 0));
        // Login takes eight providers, including the push, fingerprint and TrueId ones, which no
        // other use case here combines.
        this.loginUseCaseProvider = SingleCheck.provider(new LoginUseCase_Factory(this.provideLoginRepositoryProvider, this.provideSystemProvider, this.provideBaseCoreSystemProvider, DoubleCheck.provider(new InstanceFactory(new MobileMainFrameViewModel_Factory(this.provideApiProvider, 6), 9)), this.providePushProvider, this.masterBrainProvider, this.provideFingerPrintObserverProvider, this.provideTrueIdLoginProvider));
        this.liveEventsUseCaseProvider = SingleCheck.provider(new EpgUseCase_Factory(this.provideLiveEventRepositoryProvider, this.masterBrainProvider, this.provideMediaObjectHelperProvider, 1));
        this.bundleUseCaseProvider = SingleCheck.provider(BundleUseCase_Factory.create(this.masterBrainProvider, this.provideBundleRepositoryProvider, dagger.internal.InstanceFactory.create(new DefaultDispatcherProviderImpl())));
        this.provideRecommendationRepositoryProvider = DoubleCheck.provider(new MyListUseCase_Factory(this.provideVodRepositoryProvider, this.provideAppRepositoryProvider, 8));
        // Search takes MasterBrain, the recommendation repository and an inline cached provider
        // over the API, app repository and preferences.
        this.globalSearchUseCaseProvider = SingleCheck.provider(GlobalSearchUseCase_Factory.create(this.masterBrainProvider, this.provideRecommendationRepositoryProvider, DoubleCheck.provider(new MainFrameRepositoryImpl_Factory(new ConnectionProviderImpl_Factory(this.provideApiProvider, 25), this.provideAppRepositoryProvider, this.provideSharedPreferencesProvider))));
        this.errorUseCaseProvider = SingleCheck.provider(new TvUseCase_Factory(this.provideLoginRepositoryProvider, this.provideSystemProvider, this.masterBrainProvider, this.provideBaseCoreSystemProvider, 2));
        this.partnersProductUseCaseProvider = SingleCheck.provider(PartnersProductUseCase_Factory.create(this.providePartnersContentRepositoryProvider, this.masterBrainProvider));
        this.provideMediaEngineProvider = DoubleCheck.provider(this.mediaEngineImplProvider);
        this.i18nNetDataSourceProvider = new ConnectionProviderImpl_Factory(this.provideApiProvider, 27);
        this.provideLocalizationRepositoryProvider = DoubleCheck.provider(new EpgUseCase_Factory(this.i18nNetDataSourceProvider, DoubleCheck.provider(I18nDataSourceImpl_Factory.create(DoubleCheck.provider(new DbModule_ProvideTvDaoFactory(dbModule, 3)), this.provideSharedPreferencesProvider)), this.provideSharedPreferencesProvider, 4));
        this.customModuleUseCaseProvider = SingleCheck.provider(new MyListUseCase_Factory(DoubleCheck.provider(new TVRepositoryImpl_Factory(this.provideAppRepositoryProvider, this.provideVodRepositoryProvider, this.provideLiveEventRepositoryProvider, this.provideBundleRepositoryProvider, this.providePartnersContentRepositoryProvider, new ConnectionProviderImpl_Factory(this.provideApiProvider, 22), 2)), this.masterBrainProvider, 4));
        // Cached, so the STB subcomponent's inject method and its main-frame view model provider
        // receive the same presenter.
        this.provideMainFramePresenterProvider = DoubleCheck.provider(new ConnectionProviderImpl_Factory(this.mainFrameUseCaseProvider, 5));
        // Left without a caching wrapper. It pairs the settings use case with the error observer.
        this.settingsPresenterImplProvider = new MyListUseCase_Factory(this.settingsUseCaseProvider, this.provideErrorObserverProvider, 10);
        // Cached login presenter, which the STB login view model provider consumes instead of the
        // login use case.
        this.provideLoginPresenterProvider = DoubleCheck.provider(new ConnectionProviderImpl_Factory(this.loginUseCaseProvider, 16));
    }
}
