/*
 * Builds the application-wide objects of this dependency graph through a single Provider whose
 * get() switches on the integer id fixed at construction. Each case pulls its collaborators from
 * the other providers held by singletonCImpl, casts them to the types the constructor needs, and
 * returns the wired object. Most cases construct a new object. Ids 19, 23 and 32 instead return
 * another provider's result after a null check, and id 6 defers to AppDataBase.getInstance.
 * Objects that take dependencies through fields (net sources, MediaRepositoryImpl,
 * LoginRepositoryImpl, the presenters and others) have those fields assigned before they are
 * returned. Every case reads from the same singletonCImpl and its
 * applicationContextModule.context.
 */
package com.tordanor.android

import android.content.Context

import com.tordanor.android.base_core.AnnouncementsProcessing
import com.tordanor.android.base_core.request_policy.RequestPolicyStorage
import com.tordanor.android.base_core.domain.CommonContentRepository
import com.tordanor.android.base_core.domain.DispatcherProvider
import com.tordanor.android.base_core.domain.TrueIdLoginProvider
import com.tordanor.android.base_core.domain.bundles.BundleRepository
import com.tordanor.android.base_core.domain.bundles.BundleUseCase
import com.tordanor.android.base_core.domain.carousels.CarouselsRepository
import com.tordanor.android.base_core.domain.custom_module.CustomModuleRepository
import com.tordanor.android.base_core.domain.global_search.GlobalSearchRepository
import com.tordanor.android.base_core.domain.global_search.GlobalSearchUseCase
import com.tordanor.android.base_core.domain.google_tv.GoogleTvRepository
import com.tordanor.android.base_core.domain.google_tv.GoogleTvUseCase
import com.tordanor.android.base_core.domain.main_frame.MainFrameRepository
import com.tordanor.android.base_core.domain.main_frame.MainFrameUseCase
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.maintenance.MaintenanceRepository
import com.tordanor.android.base_core.domain.media.tordanor_media.MediaObjectHelper
import com.tordanor.android.base_core.domain.movie_night.MovieNightRepository
import com.tordanor.android.base_core.domain.movie_night.MovieNightUseCase
import com.tordanor.android.base_core.domain.partners_product.PartnerProductRepository
import com.tordanor.android.base_core.domain.partners_product.PartnersProductUseCase
import com.tordanor.android.base_core.domain.push.PushProvider
import com.tordanor.android.base_core.domain.push.PushRepository
import com.tordanor.android.base_core.domain.tv_core.ChannelModel
import com.tordanor.android.base_core.domain.tv_core.TVRepository
import com.tordanor.android.base_core.request_policy.RequestPolicyEngineImpl
import com.tordanor.android.base_core.utils.ConnectionProvider
import com.tordanor.android.base_ui.compose.stb.google_tv.GoogleTvManager
import com.tordanor.android.catchup_core.CatchupUseCase
import com.tordanor.android.data_db.db.AppDataBase
import com.tordanor.android.data_db.db.catchup.CatchupDao
import com.tordanor.android.data_db.db.catchup.CatchupDbSourceImpl
import com.tordanor.android.data_db.db.drmlicense.DrmPersistentLicenseDao
import com.tordanor.android.data_db.db.drmlicense.MediaDataSourceImpl
import com.tordanor.android.data_db.db.i18n.I18nDao
import com.tordanor.android.data_db.db.i18n.I18nDataSourceImpl
import com.tordanor.android.data_db.db.tv.TvDao
import com.tordanor.android.data_db.db.tv.TvDbSourceImpl
import com.tordanor.android.data_db.db.vod.VodDao
import com.tordanor.android.data_db.db.vod.VodDbSourceImpl
import com.tordanor.android.data_db.shared_preferences.TordanorSharedPreferences
import com.tordanor.android.data_net.ApiGetImpl
import com.tordanor.android.di.DefaultDispatcherProviderImpl
import com.tordanor.android.epg_core.EpgRepository
import com.tordanor.android.epg_core.EpgUseCase
import com.tordanor.android.error_core.ErrorUseCase
import com.tordanor.android.live_events_core.LiveEventsRepository
import com.tordanor.android.live_events_core.LiveEventsUseCase
import com.tordanor.android.login_core.LoginUseCase
import com.tordanor.android.login_ui.presenter.LoginPresenterImpl
import com.tordanor.android.mainscreen_core.MainScreenRepository
import com.tordanor.android.mainscreen_core.MainScreenUseCase
import com.tordanor.android.my_list_core.MyListRepository
import com.tordanor.android.my_list_core.MyListUseCase
import com.tordanor.android.push.PushProviderImpl
import com.tordanor.android.repository.TVRepositoryImpl
import com.tordanor.android.repository.bundle.BundleNetSource
import com.tordanor.android.repository.bundle.BundleRepositoryImpl
import com.tordanor.android.repository.carousels.repository.CarouselsRepositoryImpl
import com.tordanor.android.repository.catchup.CatchupRepositoryImpl
import com.tordanor.android.repository.catchup.data_source.CatchupDbSource
import com.tordanor.android.repository.custom_module.CustomModuleRepositoryImpl
import com.tordanor.android.repository.epg.repository.EpgRepositoryImpl
import com.tordanor.android.repository.gateways.db.SharedPreferencesGet
import com.tordanor.android.repository.gateways.net.ApiGet
import com.tordanor.android.repository.global_search.GlobalSearchRepositoryImpl
import com.tordanor.android.repository.google_tv.GoogleTvRepositoryImpl
import com.tordanor.android.repository.live_event.LiveEventNetSource
import com.tordanor.android.repository.live_event.LiveEventRepositoryImpl
import com.tordanor.android.repository.localization.I18nRepositoryImpl
import com.tordanor.android.repository.login.data_source.LoginSharedPrefDataSource
import com.tordanor.android.repository.login.repository.LoginRepositoryImpl
import com.tordanor.android.repository.main_frame.CommonContentRepositoryImpl
import com.tordanor.android.repository.main_frame.MainFrameRepositoryImpl
import com.tordanor.android.repository.main_frame.MaintenanceRepositoryImpl
import com.tordanor.android.repository.main_screen.MainScreenRepositoryImpl
import com.tordanor.android.repository.media.MediaRepositoryImpl
import com.tordanor.android.repository.movie_night.MovieNightRepositoryImpl
import com.tordanor.android.repository.my_list.MyListRepositoryImpl
import com.tordanor.android.repository.parners_content.PartnerProductContentRepositoryImp
import com.tordanor.android.repository.push.PushRepositoryImpl
import com.tordanor.android.repository.settings.SettingsRepositoryImpl
import com.tordanor.android.repository.tv.data_source.TvDbSource
import com.tordanor.android.repository.tv.repository.LiveRepository
import com.tordanor.android.repository.tv.repository.LiveRepositoryImpl
import com.tordanor.android.repository.vod.data_source.VodNetDataSource
import com.tordanor.android.repository.vod.repository.VodRepositoryImpl
import com.tordanor.android.settings_core.SettingsUseCase
import com.tordanor.android.settings_ui.presenter.di.SettingsPresenterImpl
import com.tordanor.android.tv_core.TvUseCase
import com.tordanor.android.utils.CustomModuleUseCaseFactory
import com.tordanor.android.utils.trueid.TrueIdLoginProviderImpl
import com.tordanor.android.vod_core.VodRepository
import com.tordanor.android.vod_core.movies.MoviesUseCase
import com.tordanor.android.vod_core.tv_show.TvShowUseCase
import com.tordanor.media_core.MarlinProvider
import com.tordanor.media_ui.presentation.MarlinProviderImpl

import dagger.internal.Provider

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

import dagger.internal.Preconditions

/**
 * Builds the singleton component's bindings, picked by [id].
 */
class `DaggerApplicationTordanor_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`(
  @JvmField val singletonCImpl: DaggerApplicationTordanor_HiltComponents_SingletonC.SingletonCImpl,
  @JvmField val id: Int
) : Provider<Any> {
  /**
   * The binding for id is resolved again on every call and nothing is cached in this class, so
   * whether callers share one instance depends on how singletonCImpl wraps this provider.
   * Dependencies come through their providers and are cast with as. If a provider returns an
   * unexpected type, the cast throws ClassCastException while the object is being built, not later
   * when it is used.
   */
  override fun `get`(): Any {
    // Read once into a local. Every case below fetches all of its dependencies through this one
    // component reference.
    val singletonCImpl = this.singletonCImpl
    // Each id selects exactly one case. An id with no case, such as a negative value or 64, falls
    // to the else branch and throws AssertionError carrying that id.
    return when (id) {
    0 -> {
      // Kotlin evaluates constructor arguments left to right. The custom module repository is
      // resolved first, then MasterBrain, then the system provider (a direct component method
      // rather than a provider), then the dispatcher provider. An exception in an earlier get()
      // means the later ones never run.
      val instance = CustomModuleUseCaseFactory(
          singletonCImpl.provideCustomModuleRepositoryProvider.get() as CustomModuleRepository,
          singletonCImpl.provideMasterBrainProvider.get() as MasterBrain,
          singletonCImpl.getSystemProvider(),
          singletonCImpl.provideDispatcherProvider.get() as DispatcherProvider
      )
      instance
    }
    1 -> {
      // All nine collaborators are gathered into locals before the constructor call, so each
      // provider is asked exactly once for this construction, in the order written.
      val tvRepository = singletonCImpl.provideTvRepositoryProvider.get() as TVRepository
      val vodRepository = singletonCImpl.provideVodRepositoryProvider.get() as VodRepository
      val liveEventsRepository =
          singletonCImpl.provideLiveEventRepositoryProvider.get() as LiveEventsRepository
      val bundleRepository = singletonCImpl.provideBundleRepositoryProvider.get() as BundleRepository
      val partnerProductRepository =
          singletonCImpl.providePartnersContentRepositoryProvider.get() as PartnerProductRepository
      val api = singletonCImpl.provideApiProvider.get() as ApiGet
      // A new VodNetDataSource is created on every call rather than taken from a provider. Its api
      // field is assigned before the source is handed to the repository, so the repository never
      // receives a source without an api.
      val vodNetDataSource = VodNetDataSource()
      vodNetDataSource.api = api
      val carouselsRepository =
          singletonCImpl.provideCarouselsRepositoryProvider.get() as CarouselsRepository
      val sharedPreferencesGet =
          singletonCImpl.provideSharedPreferencesProvider.get() as SharedPreferencesGet
      val movieNightRepository =
          singletonCImpl.provideMovieNightModuleRepositoryProvider.get() as MovieNightRepository
      val instance = CustomModuleRepositoryImpl(
          tvRepository,
          vodRepository,
          liveEventsRepository,
          bundleRepository,
          partnerProductRepository,
          vodNetDataSource,
          carouselsRepository,
          sharedPreferencesGet,
          movieNightRepository
      )
      instance
    }
    2 -> {
      // The catchup dependency is cast to the concrete CatchupRepositoryImpl, not an interface.
      // Whatever provideCatchupRepositoryProvider returns must be that class or a subclass, or
      // this cast throws.
      val instance = TVRepositoryImpl(
          singletonCImpl.provideLiveRepositoryProvider.get() as LiveRepository,
          singletonCImpl.provideEpgRepositoryProvider.get() as EpgRepository,
          singletonCImpl.provideCatchupRepositoryProvider.get() as CatchupRepositoryImpl,
          singletonCImpl.provideSharedPreferencesProvider.get() as SharedPreferencesGet,
          singletonCImpl.provideCarouselsRepositoryProvider.get() as CarouselsRepository,
          singletonCImpl.provideBundleRepositoryProvider.get() as BundleRepository
      )
      instance
    }
    3 -> {
      val api = singletonCImpl.provideApiProvider.get() as ApiGet
      // This pattern recurs in many cases below: create a LiveEventNetSource, fill its api field
      // from provideApiProvider, then pass it to the repository. Each call yields a fresh net
      // source, while the TV database source comes through its own provider.
      val netSource = LiveEventNetSource()
      netSource.api = api
      val instance = LiveRepositoryImpl(netSource,
          singletonCImpl.provideTvDbSourceProvider.get() as TvDbSource)
      instance
    }
    4 -> {
      // The application context must be an ApplicationTordanor; any other Context makes this cast
      // throw ClassCastException. Branches 27 and 49 carry the same precondition.
      val appTordanor = singletonCImpl.applicationContextModule.context as ApplicationTordanor
      val systemProvider = appTordanor.systemProvider
      val announcementsProcessing = appTordanor.announcementsProcessing
      // The base URL is a fixed string literal passed with the system provider and announcements
      // processor, both read from the application object rather than from providers. Changing the
      // endpoint means editing this literal.
      val instance = ApiGetImpl(appTordanor, "https://portal.media.example/wbs/", systemProvider,
          announcementsProcessing)
      instance
    }
    5 -> {
      // Every DAO-backed case follows the same steps: get the database from its provider, ask it
      // for one DAO, null-check the DAO, then wrap it in a source class.
      val database = singletonCImpl.provideAppDatabaseProvider.get() as AppDataBase
      val tvDao: TvDao = database.getTvDao()
      // checkNotNullFromProvides throws NullPointerException when the DAO is null. A missing DAO
      // therefore fails here, at construction, instead of inside TvDbSourceImpl on first use.
      Preconditions.checkNotNullFromProvides(tvDao)
      val instance = TvDbSourceImpl(tvDao,
          singletonCImpl.provideSharedPreferencesProvider.get() as SharedPreferencesGet)
      instance
    }
    6 -> {
      // The database comes from AppDataBase's static getInstance with the application context, not
      // from a constructor call. The null check turns a null result into an immediate
      // NullPointerException for whoever asked for the database.
      val instance = AppDataBase.getInstance(singletonCImpl.applicationContextModule.context)
      Preconditions.checkNotNullFromProvides(instance)
      instance
    }
    7 -> {
      // MODE_PRIVATE limits the preferences file to this application. Android returns one
      // SharedPreferences object per file name within a process, so every wrapper built here reads
      // and writes the same backing store.
      val sharedPreferences = singletonCImpl.applicationContextModule.context
          .getSharedPreferences("Shared_Pref", Context.MODE_PRIVATE)
      val instance = TordanorSharedPreferences(sharedPreferences)
      instance
    }
    8 -> {
      // The EPG repository is built from a fresh LiveEventNetSource only. No database or
      // preferences object is passed to its constructor.
      val api = singletonCImpl.provideApiProvider.get() as ApiGet
      val netSource = LiveEventNetSource()
      netSource.api = api
      singletonCImpl.provideSharedPreferencesProvider.get() as SharedPreferencesGet
      val instance = EpgRepositoryImpl(netSource)
      instance
    }
    9 -> {
      val api = singletonCImpl.provideApiProvider.get() as ApiGet
      val netSource = LiveEventNetSource()
      netSource.api = api
      singletonCImpl.provideSharedPreferencesProvider.get() as SharedPreferencesGet
      val catchupDbSource = singletonCImpl.provideCatchupDbSourceProvider.get() as CatchupDbSource
      // Catchup combines a per-call network source with the database-backed CatchupDbSource, which
      // comes through its provider. The net source must have its api set before this constructor
      // runs.
      val instance = CatchupRepositoryImpl(netSource, catchupDbSource)
      instance
    }
    10 -> {
      val database = singletonCImpl.provideAppDatabaseProvider.get() as AppDataBase
      val catchupDao: CatchupDao = database.getCatchupDao()
      Preconditions.checkNotNullFromProvides(catchupDao)
      // CatchupDbSourceImpl wraps only the DAO and, unlike the TV and i18n sources, takes no
      // preferences object.
      val instance = CatchupDbSourceImpl(catchupDao)
      instance
    }
    11 -> {
      val api = singletonCImpl.provideApiProvider.get() as ApiGet
      val netSource = LiveEventNetSource()
      netSource.api = api
      // Carousels get their own LiveEventNetSource plus the preferences wrapper, resolved in
      // argument order after the api.
      val instance = CarouselsRepositoryImpl(netSource,
          singletonCImpl.provideSharedPreferencesProvider.get() as SharedPreferencesGet)
      instance
    }
    12 -> {
      val api = singletonCImpl.provideApiProvider.get() as ApiGet
      val bundleNetSource = BundleNetSource()
      bundleNetSource.api = api
      // Bundles use a BundleNetSource rather than the live or VOD net sources. Like the others,
      // its api field is set before it is handed over.
      val instance = BundleRepositoryImpl(bundleNetSource)
      instance
    }
    13 -> {
      val api = singletonCImpl.provideApiProvider.get() as ApiGet
      val vodNetDataSource = VodNetDataSource()
      vodNetDataSource.api = api
      // VodDbSourceImpl is cast to the concrete class, so the VOD database provider must return
      // exactly that type. The id 30 case repeats this same construction inline.
      val instance = VodRepositoryImpl(vodNetDataSource,
          singletonCImpl.provideVodDbSourceProvider.get() as VodDbSourceImpl,
          singletonCImpl.provideSharedPreferencesProvider.get() as SharedPreferencesGet,
          singletonCImpl.provideCarouselsRepositoryProvider.get() as CarouselsRepository,
          singletonCImpl.provideBundleRepositoryProvider.get() as BundleRepository)
      instance
    }
    14 -> {
      val database = singletonCImpl.provideAppDatabaseProvider.get() as AppDataBase
      val vodDao: VodDao = database.getVodDao()
      Preconditions.checkNotNullFromProvides(vodDao)
      // VodDbSourceImpl wraps only its DAO. The null check above ensures it never receives a null
      // DAO.
      val instance = VodDbSourceImpl(vodDao)
      instance
    }
    15 -> {
      val api = singletonCImpl.provideApiProvider.get() as ApiGet
      val netSource = LiveEventNetSource()
      netSource.api = api
      // Live events receive a per-call net source, the bundle repository and preferences. The
      // bundle provider is asked before the preferences provider.
      val instance = LiveEventRepositoryImpl(netSource,
          singletonCImpl.provideBundleRepositoryProvider.get() as BundleRepository,
          singletonCImpl.provideSharedPreferencesProvider.get() as SharedPreferencesGet)
      instance
    }
    16 -> {
      val api = singletonCImpl.provideApiProvider.get() as ApiGet
      val vodNetDataSource = VodNetDataSource()
      vodNetDataSource.api = api
      // The partner product repository reads through a VodNetDataSource, not a LiveEventNetSource,
      // and takes nothing else.
      val instance = PartnerProductContentRepositoryImp(vodNetDataSource)
      instance
    }
    17 -> {
      // MovieNightRepositoryImpl receives the ApiGet directly, with no intermediate net source
      // object.
      val instance = MovieNightRepositoryImpl(singletonCImpl.provideApiProvider.get() as
          ApiGet)
      instance
    }
    18 -> {
      // MasterBrain has a no-argument constructor. Any sharing of one MasterBrain across the many
      // use cases below depends on how provideMasterBrainProvider wraps this case.
      val instance = MasterBrain()
      instance
    }
    19 -> {
      val instance =
          singletonCImpl.defaultDispatcherProviderImplProvider.get() as DefaultDispatcherProviderImpl
      // Nothing is built here. The result of defaultDispatcherProviderImplProvider is null-checked
      // and returned, while the DefaultDispatcherProviderImpl constructor call itself appears in
      // the id 20 case.
      Preconditions.checkNotNullFromProvides(instance)
      instance
    }
    20 -> {
      // Built with no arguments. It supplies the dispatchers that the use cases and the request
      // policy scope receive through the DispatcherProvider type.
      val instance = DefaultDispatcherProviderImpl()
      instance
    }
    21 -> {
      val sharedPreferences = singletonCImpl.provideSharedPreferencesProvider.get() as SharedPreferencesGet
      // The anonymous adapter forwards both calls to the preferences wrapper captured above, so
      // the policy JSON is persisted through SharedPreferencesGet. getJson is typed String?, so
      // the engine receives null when nothing is stored.
      val storageAdapter = object : RequestPolicyStorage {
        override fun getJson(): String? = sharedPreferences.getServerRequestPolicyJson()

        override fun saveJson(value: String) = sharedPreferences.saveServerRequestPolicyJson(value)
      }
      // ServerErrorCheckerImpl is created per call and is used only by this engine; no other case
      // references it.
      val checker = ServerErrorCheckerImpl()
      val dispatcherProvider = singletonCImpl.provideDispatcherProvider.get() as DispatcherProvider
      // The scope runs on the provider's default dispatcher under a SupervisorJob, so one failing
      // child coroutine neither cancels the scope nor its sibling coroutines. The scope is handed
      // only to the engine and is not kept anywhere else in this provider.
      val scope = CoroutineScope(dispatcherProvider.default + SupervisorJob())
      val instance = RequestPolicyEngineImpl(storageAdapter, checker, scope)
      instance
    }
    22 -> {
      // Built with no arguments. The ApiGetImpl in the id 4 case reads its announcements processor
      // from the application object instead of from this case.
      val instance = AnnouncementsProcessing()
      instance
    }
    23 -> {
      // Like the id 32 case, this returns the object from provideMediaEngineImplProvider after a
      // null check. The MediaEngineImpl constructor call lives in the id 24 case.
      val instance = singletonCImpl.provideMediaEngineImplProvider.get() as MediaEngineImpl
      Preconditions.checkNotNullFromProvides(instance)
      instance
    }
    24 -> {
      val context = singletonCImpl.applicationContextModule.context
      // The media repository and Marlin provider are fetched as MediaRepositoryImpl and
      // MarlinProvider. The repository cast requires the concrete class.
      val mediaDb = singletonCImpl.provideMediaRepositoryProvider.get() as MediaRepositoryImpl
      val marlinProvider = singletonCImpl.provideMerlinProvider.get() as MarlinProvider
      val sharedPreferences =
          singletonCImpl.provideSharedPreferencesProvider.get() as SharedPreferencesGet
      val connectionProvider = singletonCImpl.provideConnectionProvider.get() as ConnectionProvider
      val googleTvManager = singletonCImpl.provideGoogleTvManagerProvider.get() as GoogleTvManager
      val systemProvider = singletonCImpl.getSystemProvider()
      // The seven dependencies are resolved first and then passed with the context last, matching
      // the constructor's parameter order. A failure in any provider above stops construction
      // before MediaEngineImpl exists.
      val instance = MediaEngineImpl(mediaDb, marlinProvider, sharedPreferences,
          connectionProvider, googleTvManager, systemProvider, context)
      instance
    }
    25 -> {
      val dataSource = singletonCImpl.provideMediaDataSourceProvider.get() as MediaDataSourceImpl
      // MediaRepositoryImpl has a no-argument constructor and receives its data source by field
      // assignment. The assignment happens before return, so callers never see dataSource unset.
      val instance = MediaRepositoryImpl()
      instance.dataSource = dataSource
      instance
    }
    26 -> {
      val database = singletonCImpl.provideAppDatabaseProvider.get() as AppDataBase
      val drmPersistentLicenseDao: DrmPersistentLicenseDao = database.getDrmPersistentLicenseDao()
      // The DRM license DAO is null-checked like the other DAOs before MediaDataSourceImpl wraps
      // it together with the preferences wrapper.
      Preconditions.checkNotNullFromProvides(drmPersistentLicenseDao)
      val instance = MediaDataSourceImpl(drmPersistentLicenseDao,
          singletonCImpl.provideSharedPreferencesProvider.get() as SharedPreferencesGet)
      instance
    }
    27 -> {
      val appTordanor = singletonCImpl.applicationContextModule.context as ApplicationTordanor
      val instance = MarlinProviderImpl()
      // appTordanor is assigned before the provider is returned, so callers never see it unset.
      instance.appTordanor = appTordanor
      instance
    }
    28 -> {
      // Unlike the id 4, 27 and 49 cases, this passes the context uncast, so any Context value
      // works here.
      val instance = ConnectionProviderImpl(singletonCImpl.applicationContextModule.context)
      instance
    }
    29 -> {
      val context = singletonCImpl.applicationContextModule.context
      // GoogleTvUseCase is built inline rather than taken from a provider. Each GoogleTvManager
      // created by this case therefore gets its own use case around the repository from
      // provideGoogleTvManagerRepositoryProvider.
      val googleTvUseCase = GoogleTvUseCase(
          singletonCImpl.provideGoogleTvManagerRepositoryProvider.get() as GoogleTvRepository)
      val instance = GoogleTvManager(googleTvUseCase, context)
      instance
    }
    30 -> {
      val tvRepository = singletonCImpl.provideTvRepositoryProvider.get() as TVRepository
      val api = singletonCImpl.provideApiProvider.get() as ApiGet
      val vodNetDataSource = VodNetDataSource()
      vodNetDataSource.api = api
      // A new VodNetDataSource and VodRepositoryImpl are constructed here instead of asking
      // provideVodRepositoryProvider. Each get() for this id therefore creates a VodRepositoryImpl
      // used only by this GoogleTvRepositoryImpl, while the TV repository still comes from its
      // provider.
      val vodRepository = VodRepositoryImpl(vodNetDataSource,
          singletonCImpl.provideVodDbSourceProvider.get() as VodDbSourceImpl,
          singletonCImpl.provideSharedPreferencesProvider.get() as SharedPreferencesGet,
          singletonCImpl.provideCarouselsRepositoryProvider.get() as CarouselsRepository,
          singletonCImpl.provideBundleRepositoryProvider.get() as BundleRepository)
      val instance = GoogleTvRepositoryImpl(tvRepository, vodRepository)
      instance
    }
    31 -> {
      val masterBrain = singletonCImpl.provideMasterBrainProvider.get() as MasterBrain
      val repository = singletonCImpl.provideTvRepositoryProvider.get() as TVRepository
      val mediaObjectHelper =
          singletonCImpl.provideMediaObjectHelperProvider.get() as MediaObjectHelper
      val channelModel = singletonCImpl.provideChannelModelProvider.get() as ChannelModel
      val dispatcherProvider = singletonCImpl.provideDispatcherProvider.get() as DispatcherProvider
      // The argument order here is dispatcher first and repository last, unlike the movie and TV
      // show use cases, which take the repository first and the dispatcher last.
      val instance = TvUseCase(dispatcherProvider, masterBrain, mediaObjectHelper, channelModel,
          repository)
      instance
    }
    32 -> {
      val instance = singletonCImpl.provideMediaEngineImplProvider.get() as MediaEngineImpl
      Preconditions.checkNotNullFromProvides(instance)
      instance
    }
    33 -> {
      // ChannelModel has a no-argument constructor. The TV, EPG and catchup use cases all obtain
      // it through provideChannelModelProvider.
      val instance = ChannelModel()
      instance
    }
    34 -> {
      val masterBrain = singletonCImpl.provideMasterBrainProvider.get() as MasterBrain
      val repository = singletonCImpl.provideTvRepositoryProvider.get() as TVRepository
      val channelModel = singletonCImpl.provideChannelModelProvider.get() as ChannelModel
      // EpgUseCase takes no DispatcherProvider, unlike the other use cases built here; its three
      // arguments are repository, channel model and MasterBrain.
      val instance = EpgUseCase(repository, channelModel, masterBrain)
      instance
    }
    35 -> {
      // The three providers are asked in argument order: MasterBrain, the bundle repository, then
      // the dispatcher provider.
      val instance = BundleUseCase(singletonCImpl.provideMasterBrainProvider.get() as MasterBrain,
          singletonCImpl.provideBundleRepositoryProvider.get() as BundleRepository,
          singletonCImpl.provideDispatcherProvider.get() as DispatcherProvider)
      instance
    }
    36 -> {
      val instance =
          GlobalSearchUseCase(singletonCImpl.provideMasterBrainProvider.get() as MasterBrain,
          singletonCImpl.provideGlobalSearchRepositoryProvider.get() as
          GlobalSearchRepository,
          singletonCImpl.provideDispatcherProvider.get() as DispatcherProvider)
      instance
    }
    37 -> {
      val api = singletonCImpl.provideApiProvider.get() as ApiGet
      val vodNetDataSource = VodNetDataSource()
      vodNetDataSource.api = api
      // Global search reads through a fresh VodNetDataSource and also depends on the movie night
      // repository, resolved after preferences.
      val instance = GlobalSearchRepositoryImpl(vodNetDataSource,
          singletonCImpl.provideSharedPreferencesProvider.get() as SharedPreferencesGet,
          singletonCImpl.provideMovieNightModuleRepositoryProvider.get() as
          MovieNightRepository)
      instance
    }
    38 -> {
      val masterBrain = singletonCImpl.provideMasterBrainProvider.get() as MasterBrain
      val repository = singletonCImpl.provideVodRepositoryProvider.get() as VodRepository
      val mediaObjectHelper =
          singletonCImpl.provideMediaObjectHelperProvider.get() as MediaObjectHelper
      val dispatcherProvider = singletonCImpl.provideDispatcherProvider.get() as DispatcherProvider
      // MoviesUseCase and the TvShowUseCase in the next case are built from the same four
      // dependencies, in the same argument order.
      val instance = MoviesUseCase(repository, masterBrain, mediaObjectHelper, dispatcherProvider)
      instance
    }
    39 -> {
      val masterBrain = singletonCImpl.provideMasterBrainProvider.get() as MasterBrain
      val repository = singletonCImpl.provideVodRepositoryProvider.get() as VodRepository
      val mediaObjectHelper =
          singletonCImpl.provideMediaObjectHelperProvider.get() as MediaObjectHelper
      val dispatcherProvider = singletonCImpl.provideDispatcherProvider.get() as DispatcherProvider
      val instance = TvShowUseCase(repository, masterBrain, mediaObjectHelper, dispatcherProvider)
      instance
    }
    40 -> {
      val instance = MyListUseCase(singletonCImpl.provideMasterBrainProvider.get() as MasterBrain,
          singletonCImpl.provideMyListRepositoryProvider.get() as MyListRepository,
          singletonCImpl.provideDispatcherProvider.get() as DispatcherProvider)
      instance
    }
    41 -> {
      // My list pulls four content repositories and preferences, all through providers and in
      // argument order, with no net source of its own.
      val instance = MyListRepositoryImpl(singletonCImpl.provideTvRepositoryProvider.get() as
          TVRepository, singletonCImpl.provideVodRepositoryProvider.get() as VodRepository,
          singletonCImpl.provideLiveEventRepositoryProvider.get() as LiveEventsRepository,
          singletonCImpl.provideBundleRepositoryProvider.get() as BundleRepository,
          singletonCImpl.provideSharedPreferencesProvider.get() as SharedPreferencesGet)
      instance
    }
    42 -> {
      val masterBrain = singletonCImpl.provideMasterBrainProvider.get() as MasterBrain
      val repository = singletonCImpl.provideTvRepositoryProvider.get() as TVRepository
      val mediaObjectHelper =
          singletonCImpl.provideMediaObjectHelperProvider.get() as MediaObjectHelper
      val channelModel = singletonCImpl.provideChannelModelProvider.get() as ChannelModel
      val dispatcherProvider = singletonCImpl.provideDispatcherProvider.get() as DispatcherProvider
      // CatchupUseCase has the same shape as TvUseCase: dispatcher first, then MasterBrain, media
      // helper, channel model and the TV repository.
      val instance = CatchupUseCase(dispatcherProvider, masterBrain, mediaObjectHelper,
          channelModel, repository)
      instance
    }
    43 -> {
      val masterBrain = singletonCImpl.provideMasterBrainProvider.get() as MasterBrain
      // The settings repository is cast to the concrete SettingsRepositoryImpl, so its provider
      // must return that class.
      val repository =
          singletonCImpl.provideSettingsRepositoryProvider.get() as SettingsRepositoryImpl
      val coreSystemProvider = singletonCImpl.getSystemProvider()
      val partnerProductRepository =
          singletonCImpl.providePartnersContentRepositoryProvider.get() as PartnerProductRepository
      val mainFrameRepository =
          singletonCImpl.provideMainFrameRepositoryProvider.get() as MainFrameRepository
      val trueIdLoginProvider =
          singletonCImpl.provideTrueIdLoginProvider.get() as TrueIdLoginProvider
      val dispatcherProvider = singletonCImpl.provideDispatcherProvider.get() as DispatcherProvider
      val instance = SettingsUseCase(repository, coreSystemProvider, partnerProductRepository,
          masterBrain, mainFrameRepository, trueIdLoginProvider, dispatcherProvider)
      instance
    }
    44 -> {
      val sharedPreferencesGet =
          singletonCImpl.provideSharedPreferencesProvider.get() as SharedPreferencesGet
      val loginSharedPrefDataSource = LoginSharedPrefDataSource()
      loginSharedPrefDataSource.sharedPreferencesGet = sharedPreferencesGet
      // A new LoginSharedPrefDataSource with its preferences field set is created per call.
      // loginNetDataSource() is a component method, called here once per construction rather than
      // looked up through a provider.
      val instance = SettingsRepositoryImpl(loginSharedPrefDataSource,
          singletonCImpl.loginNetDataSource())
      instance
    }
    45 -> {
      val sharedPreferencesGet =
          singletonCImpl.provideSharedPreferencesProvider.get() as SharedPreferencesGet
      val api = singletonCImpl.provideApiProvider.get() as ApiGet
      val vodNetDataSource = VodNetDataSource()
      vodNetDataSource.api = api
      // The main frame repository combines preferences, a per-call VodNetDataSource and the
      // component's login net source.
      val instance = MainFrameRepositoryImpl(sharedPreferencesGet, vodNetDataSource,
          singletonCImpl.loginNetDataSource())
      instance
    }
    46 -> {
      // Built with no arguments. The settings and login use cases both obtain it through
      // provideTrueIdLoginProvider.
      val instance = TrueIdLoginProviderImpl()
      instance
    }
    47 -> {
      val masterBrain = singletonCImpl.provideMasterBrainProvider.get() as MasterBrain
      // The login repository is cast to the concrete LoginRepositoryImpl, the class the id 48 case
      // constructs.
      val repository = singletonCImpl.provideLoginRepositoryProvider.get() as LoginRepositoryImpl
      val coreSystemProvider = singletonCImpl.getSystemProvider()
      val pushProvider = singletonCImpl.providePushProvider.get() as PushProvider
      val pushRepository = singletonCImpl.providePushRepositoryProvider.get() as PushRepository
      val trueIdLoginProvider =
          singletonCImpl.provideTrueIdLoginProvider.get() as TrueIdLoginProvider
      val dispatcherProvider = singletonCImpl.provideDispatcherProvider.get() as DispatcherProvider
      // pushRepository comes before pushProvider in the argument list even though they were
      // resolved in the opposite order. The order of the get() calls only decides which dependency
      // is built first.
      val instance = LoginUseCase(repository, coreSystemProvider, pushRepository, pushProvider,
          masterBrain, trueIdLoginProvider, dispatcherProvider)
      instance
    }
    48 -> {
      val netDataSource = singletonCImpl.loginNetDataSource()
      val sharedPreferencesGet =
          singletonCImpl.provideSharedPreferencesProvider.get() as SharedPreferencesGet
      val loginSharedPrefDataSource = LoginSharedPrefDataSource()
      loginSharedPrefDataSource.sharedPreferencesGet = sharedPreferencesGet
      // LoginRepositoryImpl is filled through fields. Both netDataSource and
      // loginSharedPrefDataSource are assigned before return, and the net source is fetched before
      // the preferences wrapper is built.
      val instance = LoginRepositoryImpl()
      instance.netDataSource = netDataSource
      instance.loginSharedPrefDataSource = loginSharedPrefDataSource
      instance
    }
    49 -> {
      val appTordanor = singletonCImpl.applicationContextModule.context as ApplicationTordanor
      val instance = PushProviderImpl()
      // The application reference is assigned before the provider is returned, so PushProviderImpl
      // is never handed out with it unset.
      instance.appTordanor = appTordanor
      instance
    }
    50 -> {
      val api = singletonCImpl.provideApiProvider.get() as ApiGet
      val netSource = LiveEventNetSource()
      netSource.api = api
      // PushRepositoryImpl receives its wired LiveEventNetSource through the dataSource field
      // rather than its constructor.
      val instance = PushRepositoryImpl()
      instance.dataSource = netSource
      instance
    }
    51 -> {
      val masterBrain = singletonCImpl.provideMasterBrainProvider.get() as MasterBrain
      val repository =
          singletonCImpl.provideMainScreenRepositoryProvider.get() as MainScreenRepository
      val systemProvider = singletonCImpl.getSystemProvider()
      val dispatcherProvider = singletonCImpl.provideDispatcherProvider.get() as DispatcherProvider
      // The argument order is repository, system provider, MasterBrain, dispatcher, which differs
      // from the order in which they were fetched above.
      val instance = MainScreenUseCase(repository, systemProvider, masterBrain, dispatcherProvider)
      instance
    }
    52 -> {
      val tvRepository = singletonCImpl.provideTvRepositoryProvider.get() as TVRepository
      val vodRepository = singletonCImpl.provideVodRepositoryProvider.get() as VodRepository
      val carouselsRepository =
          singletonCImpl.provideCarouselsRepositoryProvider.get() as CarouselsRepository
      val liveEventsRepository =
          singletonCImpl.provideLiveEventRepositoryProvider.get() as LiveEventsRepository
      val bundleRepository = singletonCImpl.provideBundleRepositoryProvider.get() as BundleRepository
      val partnerProductRepository =
          singletonCImpl.providePartnersContentRepositoryProvider.get() as PartnerProductRepository
      val movieNightRepository =
          singletonCImpl.provideMovieNightModuleRepositoryProvider.get() as MovieNightRepository
      val api = singletonCImpl.provideApiProvider.get() as ApiGet
      val netSource = LiveEventNetSource()
      netSource.api = api
      val sharedPreferencesGet =
          singletonCImpl.provideSharedPreferencesProvider.get() as SharedPreferencesGet
      // The main screen repository receives seven repositories, a per-call LiveEventNetSource and
      // preferences. The net source's api is set before this call.
      val instance = MainScreenRepositoryImpl(tvRepository, vodRepository, carouselsRepository,
          liveEventsRepository, bundleRepository, partnerProductRepository, movieNightRepository,
          netSource, sharedPreferencesGet)
      instance
    }
    53 -> {
      val masterBrain = singletonCImpl.provideMasterBrainProvider.get() as MasterBrain
      val repository =
          singletonCImpl.providePartnersContentRepositoryProvider.get() as PartnerProductRepository
      val dispatcherProvider = singletonCImpl.provideDispatcherProvider.get() as DispatcherProvider
      // The partner product use case shares its repository provider with the settings use case and
      // the custom module and main screen repositories.
      val instance = PartnersProductUseCase(repository, masterBrain, dispatcherProvider)
      instance
    }
    54 -> {
      val masterBrain = singletonCImpl.provideMasterBrainProvider.get() as MasterBrain
      val repository =
          singletonCImpl.provideLiveEventRepositoryProvider.get() as LiveEventsRepository
      val mediaObjectHelper =
          singletonCImpl.provideMediaObjectHelperProvider.get() as MediaObjectHelper
      val dispatcherProvider = singletonCImpl.provideDispatcherProvider.get() as DispatcherProvider
      // Live events follow the movie and TV show shape: repository, MasterBrain, media helper,
      // then dispatcher.
      val instance = LiveEventsUseCase(repository, masterBrain, mediaObjectHelper,
          dispatcherProvider)
      instance
    }
    55 -> {
      val masterBrain = singletonCImpl.provideMasterBrainProvider.get() as MasterBrain
      val mainFrameRepository =
          singletonCImpl.provideMainFrameRepositoryProvider.get() as MainFrameRepository
      val maintenanceRepository =
          singletonCImpl.provideMaintenceRepositoryProvider.get() as MaintenanceRepository
      val tvRepository = singletonCImpl.provideTvRepositoryProvider.get() as TVRepository
      val commonContentRepository =
          singletonCImpl.provideCommonContentRepositoryProvider.get() as CommonContentRepository
      val dispatcherProvider = singletonCImpl.provideDispatcherProvider.get() as DispatcherProvider
      // Six dependencies feed the main frame use case, including the maintenance and common
      // content repositories from the id 56 and id 57 style constructions.
      val instance = MainFrameUseCase(mainFrameRepository, maintenanceRepository, tvRepository,
          masterBrain, commonContentRepository, dispatcherProvider)
      instance
    }
    56 -> {
      // The media repository is cast to the concrete MediaRepositoryImpl, the same class the id 25
      // case builds.
      val instance = MaintenanceRepositoryImpl(singletonCImpl.provideTvRepositoryProvider.get() as
          TVRepository, singletonCImpl.provideVodRepositoryProvider.get() as VodRepository,
          singletonCImpl.provideMediaRepositoryProvider.get() as MediaRepositoryImpl,
          singletonCImpl.provideCarouselsRepositoryProvider.get() as CarouselsRepository,
          singletonCImpl.provideBundleRepositoryProvider.get() as BundleRepository)
      instance
    }
    57 -> {
      val api = singletonCImpl.provideApiProvider.get() as ApiGet
      val netSource = LiveEventNetSource()
      netSource.api = api
      // Common content needs only a per-call LiveEventNetSource with its api set.
      val instance = CommonContentRepositoryImpl(netSource)
      instance
    }
    58 -> {
      val masterBrain = singletonCImpl.provideMasterBrainProvider.get() as MasterBrain
      val loginRepository =
          singletonCImpl.provideLoginRepositoryProvider.get() as LoginRepositoryImpl
      val systemProvider = singletonCImpl.getSystemProvider()
      val dispatcherProvider = singletonCImpl.provideDispatcherProvider.get() as DispatcherProvider
      // The error use case depends on the concrete LoginRepositoryImpl and, like the login use
      // case, on the system provider from the component method.
      val instance = ErrorUseCase(loginRepository, masterBrain, systemProvider, dispatcherProvider)
      instance
    }
    59 -> {
      val api = singletonCImpl.provideApiProvider.get() as ApiGet
      val vodNetDataSource = VodNetDataSource()
      vodNetDataSource.api = api
      // The i18n data source is cast to the concrete I18nDataSourceImpl, which the id 60 case
      // constructs from the i18n DAO.
      val instance = I18nRepositoryImpl(vodNetDataSource,
          singletonCImpl.provideI18nDbDataSourceProvider.get() as I18nDataSourceImpl,
          singletonCImpl.provideSharedPreferencesProvider.get() as SharedPreferencesGet)
      instance
    }
    60 -> {
      val database = singletonCImpl.provideAppDatabaseProvider.get() as AppDataBase
      val i18nDao: I18nDao = database.getI18nDao()
      Preconditions.checkNotNullFromProvides(i18nDao)
      // The i18n DAO is null-checked before being wrapped together with the preferences wrapper.
      val instance = I18nDataSourceImpl(i18nDao,
          singletonCImpl.provideSharedPreferencesProvider.get() as SharedPreferencesGet)
      instance
    }
    61 -> {
      // The movie night use case is built from three providers asked in argument order:
      // MasterBrain, the repository, then the dispatcher provider.
      val instance = MovieNightUseCase(singletonCImpl.provideMasterBrainProvider.get() as
          MasterBrain, singletonCImpl.provideMovieNightModuleRepositoryProvider.get() as
          MovieNightRepository, singletonCImpl.provideDispatcherProvider.get() as
          DispatcherProvider)
      instance
    }
    62 -> {
      val useCase = singletonCImpl.provideSettingsUseCaseProvider.get() as SettingsUseCase
      // The use case is resolved before the presenter is created. A failure there means no
      // presenter is built, and the presenter's useCase field is set before it is returned.
      val instance = SettingsPresenterImpl()
      instance.useCase = useCase
      instance
    }
    63 -> {
      val useCase = singletonCImpl.provideLoginUseCaseProvider.get() as LoginUseCase
      // Same pattern as the settings presenter: the no-argument LoginPresenterImpl gets its
      // useCase field assigned before return.
      val instance = LoginPresenterImpl()
      instance.useCase = useCase
      instance
    }
    else -> throw AssertionError(id)
    }
  }
}
