/*
 * Sets up the app process. Before onCreate it picks a locale from stored settings. In onCreate it
 * fills the global provider singletons that other code reads, wires MasterBrain to its use cases
 * and builds the image loaders. Many collaborators come lazily from the Hilt entry point, and two
 * are field-injected during super.onCreate, so order matters: AppConfigProvider is set before
 * anything reads its config, and injected fields are used only after super.onCreate. The class
 * also hands out the certificate stream and the media engine through the interfaces it implements.
 */
package com.tordanor.android

import android.content.Context
import android.content.res.Configuration
import com.tordanor.android.base_ui.compose.appLogoLoader
import androidx.lifecycle.ProcessLifecycleOwner
import com.tordanor.android.analytics.AnalyticsEngineImpl
import com.tordanor.android.analytics.StpAnalytixImpl
import coil3.ImageLoader
import coil3.SingletonImageLoader
import coil3.bitmapFactoryMaxParallelism
import coil3.disk.DiskCache
import coil3.memory.MemoryCache
import coil3.request.CachePolicy
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.AnnouncementsProcessing
import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.MagicDevicesUtilsProvider
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.AppStateHandlerProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SpecialCategoryHelper
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.login.entity.LoginGetFromSystemDTO
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.main_frame.StatisticEngine
import com.tordanor.android.base_core.domain.main_frame.UseCaseHolder
import com.tordanor.android.base_core.domain.custom_module.CustomModuleUseCase
import com.tordanor.android.base_core.qa.QAUtils
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_core.request_policy.RequestPolicyEngine
import com.tordanor.android.base_core.request_policy.RequestPolicyProvider
import com.tordanor.android.base_core.sharing.SharingManagerProvider
import com.tordanor.android.base_core.sse.SseEngineProvider
import com.tordanor.android.base_core.ssl.AppCertificateProvider
import com.tordanor.android.base_core.utils.PlatformUtilsProvider
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import com.tordanor.android.base_core.utils.network.NetworkInfoProvider
import com.tordanor.android.base_core.utils.youbora.NpawEngineProvider
import com.tordanor.android.base_ui.AppProcessLifecycleTracker
import com.tordanor.android.base_ui.AppTordanor
import com.tordanor.android.base_ui.compose.TordanorDebugLoggerWrap
import com.tordanor.android.base_ui.compose.coil.ImageRequestManager
import com.tordanor.android.base_ui.utils.NetworkInfoUtilImpl
import com.tordanor.android.data_db.shared_preferences.TordanorSharedPreferences
import com.tordanor.android.di.AppEntryPoint
import com.tordanor.android.repository.gateways.db.SharedPreferencesGet
import com.tordanor.android.utils.CustomModuleUseCaseFactory
import com.tordanor.android.utils.DateFormatUtilsImpl
import com.tordanor.android.utils.FireBaseRemoteConfigUtil
import com.tordanor.android.utils.NpawEngineImpl
import com.tordanor.android.utils.SystemProviderImpl
import com.tordanor.android.utils.device.getAndroidId
import com.tordanor.android.utils.device.getHardwareInfo
import com.tordanor.android.utils.device.getNavigationMethodConfiguration
import com.tordanor.media_ui.compose.MediaEngineProvider
import com.tordanor.media_ui.players.MediaEngine
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.android.HiltAndroidApp
import java.io.InputStream
import java.lang.ref.WeakReference
import java.util.Locale
import javax.inject.Inject
import kotlin.uuid.Uuid
import kotlinx.coroutines.Dispatchers
import okio.Path.Companion.toOkioPath
import tv.zenmetor.smartlib.SmartLib

@HiltAndroidApp
class ApplicationTordanor : Hilt_ApplicationTordanor(), AppTordanor, AppCertificateProvider, MediaEngineProvider {

    /**
     * Resolved on first access, not at construction, because applicationContext is not usable
     * until the base context is attached. Every lazy dependency below goes through it.
     */
    val entryPoint: AppEntryPoint by lazy {
        val applicationContext = applicationContext
        val result = EntryPointAccessors.fromApplication(applicationContext, AppEntryPoint::class.java)
        result
    }
    /**
     * Each of these is fetched once from the entry point on first read. onCreate reads
     * systemProvider and sharedPreferences before super.onCreate, so those two resolve first.
     */
    val systemProvider: SystemProvider by lazy { entryPoint.getSystemProvider() }
    private val sharedPreferences: SharedPreferencesGet by lazy { entryPoint.provideSharedPreferences() }
    val announcementsProcessing: AnnouncementsProcessing by lazy { entryPoint.provideAnnouncementObserver() }
    /**
     * Read only by provideMediaEngine, so the engine is not created until a caller asks for it.
     */
    private val mediaEngine: MediaEngine by lazy { entryPoint.provideMediaEngine() }
    internal val masterBrain: MasterBrain by lazy { entryPoint.provideMasterBrain() }

    /**
     * Filled by the Hilt base class during super.onCreate, so reading it earlier throws
     * UninitializedPropertyAccessException. The use-case lambdas set in onCreate read it on each
     * call and keep their cache in it.
     */
    @Inject
    lateinit var useCaseFactory: CustomModuleUseCaseFactory

    /**
     * Injected in super.onCreate like useCaseFactory, then handed to RequestPolicyProvider.
     */
    @Inject
    lateinit var requestPolicyEngine: RequestPolicyEngine

    /**
     * Runs before onCreate and before injection, so it reads the preferences file directly instead
     * of going through the entry point. Language priority is the stored language, then the i18n
     * default language, then "pt". For example, with no stored language and a default of "es", the
     * context and the default Locale both become "es".
     */
    override fun attachBaseContext(base: Context) {
        var appContext = base

        val preferences = base.getSharedPreferences("Shared_Pref", Context.MODE_PRIVATE)
        val settings = TordanorSharedPreferences(preferences)
        val language = settings.getStoredLanguage()
        val defaultLanguage = settings.getI18nDefaultLanguage()
        val locale = base.resources.configuration.locales[0]
        if (!language.isNullOrEmpty()) {
            val objLocale = Locale(language)

            val config = base.resources.configuration
            val updatedConfig = Configuration(config)
            // Setting the JVM default as well means code that calls Locale.getDefault() sees the
            // same language as the resources of the new context.
            Locale.setDefault(objLocale)
            updatedConfig.setLocale(objLocale)
            appContext = base.createConfigurationContext(updatedConfig)
        } else if (!defaultLanguage.isNullOrEmpty()) {
            val objLocale = Locale(defaultLanguage)

            val config = base.resources.configuration
            val updatedConfig = Configuration(config)
            Locale.setDefault(objLocale)
            updatedConfig.setLocale(objLocale)
            appContext = base.createConfigurationContext(updatedConfig)
        } else {
            // Forcing "pt" is skipped when the device locale already uses it, so the base context
            // passes through unchanged.
            if (locale.language != "pt") {
                val objLocale = Locale("pt")

                val config = base.resources.configuration
                val updatedConfig = Configuration(config)
                Locale.setDefault(objLocale)
                updatedConfig.setLocale(objLocale)
                appContext = base.createConfigurationContext(updatedConfig)
            }
        }
        // The chosen context becomes the application's base, and application resource lookups
        // resolve through it.
        super.attachBaseContext(appContext)
    }

    /**
     * Opens a new stream on the raw certificate resource on each call. Closing it is up to the
     * caller.
     */
    override fun getCertificate(): InputStream {
        val result = applicationContext.resources.openRawResource(R.raw.lets_encrypt_x3_cross_signed)
        return result
    }

    override fun onCreate() {
        // Runs before super.onCreate and so before field injection. The rest of onCreate and
        // setupImageLoaders read AppConfigProvider.config, so this call must stay first.
        AppConfigProvider.initialize(
            config = AppConfigImpl(
                context = this,
                systemProvider = systemProvider,
                sharedPreferences = sharedPreferences,
                trueIdClient = applicationContext.resources.getString(R.string.trueid_client_id),
                trueIdPartnerLoginProvider = Uuid,
            ),
        )
        // Hilt injects useCaseFactory and requestPolicyEngine here, so nothing above this line may
        // touch them.
        super.onCreate()
        SPlog.initialize(LogcatEngine())
        SPlog.d("ApplicationTordanor", "onCreate()  \n$this")

        MagicDevicesUtilsProvider.initialize(systemProvider.provideMagicDeviceUtils())

        RequestPolicyProvider.initialize(requestPolicyEngine = requestPolicyEngine)
        AppStateHandlerProvider.initialize(appStateHandler = AppStateHandlerImpl())
        SharingManagerProvider.initialize(sharingManager = SharingManagerImpl(applicationTordanor = this))
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppProcessLifecycleTracker)
        // Held weakly so the manager does not keep the context reachable on its own.
        ImageRequestManager.applicationContext = WeakReference(applicationContext)

        PlatformUtilsProvider.initialize(PlatformUtilsImpl())

        NpawEngineProvider.initialize(NpawEngineImpl(application = this, systemProviderImpl = systemProvider))
        // The analytics URL falls back to an empty string when the config has none.
        AnalyticsEngineProvider.analyticsEngine = AnalyticsEngineImpl(
            context = this,
            stpAnalytix = StpAnalytixImpl(context = this, analyticsUrl = AppConfigProvider.config.analyticsServiceUrl ?: ""),
        )
        // Creates the use case for a navigation item on demand and caches it in the factory.
        // Asking twice for an equal item returns the first instance.
        masterBrain.useCaseCreator = { navigationItem ->
            val factory = useCaseFactory
            factory.cache.getOrPut(navigationItem) {
                CustomModuleUseCase(
                    navigationItem,
                    factory.repository,
                    factory.masterBrain,
                    factory.systemProvider,
                    factory.dispatcherProvider,
                )
            }
        }
        // Removal matches on internal identifier. Only the first key found is dropped, and an
        // unknown identifier changes nothing.
        masterBrain.removedUseCaseCleaner = { internalIdentifier ->
            val items = useCaseFactory.cache.keys.find { it.internalIdentifier == internalIdentifier }
            if (items != null) useCaseFactory.cache.remove(items)
        }
        DateFormatUtilsProvider.initialize(DateFormatUtilsImpl(context = applicationContext))
        // Must come after AppConfigProvider is set, because both loader branches read isTvBox and
        // diagnosticRemoteLogsUrl from it.
        setupImageLoaders(appContext = this)
        StatisticEngine.setRepository(entryPoint.provideMainFrameRepository())
        // Registers a fixed set of built-in use cases, keyed by each navigation item's internal
        // identifier.
        masterBrain.initialize(
            receiversMap = mapOf(
                NavigationItems.EPG.internalIdentifier to UseCaseHolder(entryPoint.provideEpgUseCase(), false),
                NavigationItems.CORE.internalIdentifier to UseCaseHolder(entryPoint.provideMainFrameUseCase(), false),
                NavigationItems.LOGIN.internalIdentifier to UseCaseHolder(entryPoint.provideLoginUseCase(), false),
                NavigationItems.HOME.internalIdentifier to UseCaseHolder(entryPoint.provideMainScreenUseCase(), false),
                NavigationItems.MOVIES.internalIdentifier to UseCaseHolder(entryPoint.provideMovieUseCase(), false),
                NavigationItems.CATCH_UP.internalIdentifier to UseCaseHolder(entryPoint.provideCatchupUseCase(), false),
                NavigationItems.LIVE.internalIdentifier to UseCaseHolder(entryPoint.provideTvUseCase(), false),
                NavigationItems.TV_SHOW.internalIdentifier to UseCaseHolder(entryPoint.provideTvShowUseCase(), false),
                NavigationItems.SETTINGS.internalIdentifier to UseCaseHolder(entryPoint.provideSettingsUseCase(), false),
                NavigationItems.MY_LIST_MAIN.internalIdentifier to UseCaseHolder(entryPoint.provideMyListUseCase(), false),
                NavigationItems.LIVE_EVENTS_MAIN.internalIdentifier to UseCaseHolder(entryPoint.provideLiveEventsUseCase(), false),
                NavigationItems.BUNDLE_LIST.internalIdentifier to UseCaseHolder(entryPoint.provideBundleUseCase(), false),
                NavigationItems.GLOBAL_SEARCH.internalIdentifier to UseCaseHolder(entryPoint.provideGlobalSearchUseCase(), false),
                NavigationItems.ERROR.internalIdentifier to UseCaseHolder(entryPoint.provideErrorUseCase(), false),
                NavigationItems.PARTNER_PRODUCT.internalIdentifier to UseCaseHolder(entryPoint.providePartnersUseCase(), false),
                NavigationItems.MOVIE_NIGHT.internalIdentifier to UseCaseHolder(entryPoint.provideMovieNightUseCase(), false),
            ),
        )

        // Server-sent events are routed into masterBrain through its bound onAction function.
        SseEngineProvider.initialize(sseEngine = SseEngineImpl(masterBrain::onAction, sharedPreferences))

        // SpecialCategoryHelper takes the engine back from the provider, so it must follow
        // initialize.
        I18nEngineProvider.initialize(i18nEngine = I18nEngineImpl(context = this, repository = entryPoint.provideLocalizationRepository()))
        I18nEngineProvider.i18nEngine.setupCurrentI18n()
        SpecialCategoryHelper.initialize(i18nEngine = I18nEngineProvider.i18nEngine)

        // Hardware and crash-reporting keys are set only when the provider is a SystemProviderImpl
        // with login system data. Any other case skips them without notice.
        val drmInfo = systemProvider.drmInfo
        val systemProviderImpl = (systemProvider as? SystemProviderImpl)
        val loginSystemData = systemProviderImpl?.loginSystemData
        if (loginSystemData != null) {
            initFireBaseAnalytics(drmInfo = drmInfo, loginSystemData = loginSystemData)
        }

        NetworkInfoProvider.initialize(NetworkInfoUtilImpl(context = this))

        // The EPG window sizes come from integer resources, so they can differ by resource
        // qualifier without code changes.
        ConfigValues.EPG_RANGE_BEFORE_DAYS = applicationContext.resources.getInteger(
            R.integer.EPG_RANGE_BEFORE_IN_DAYS,
        )
        ConfigValues.EPG_RANGE_AFTER_DAYS = applicationContext.resources.getInteger(
            R.integer.EPG_RANGE_AFTER_IN_DAYS,
        )
        QAUtils.refreshNetworkInfo()

        // Set after all providers exist, so each new process starts out requiring a login.
        systemProvider.isNeedLogin = true

        SPlog.d("ApplicationTordanor", "onCreate()  ${systemProvider.isNeedLogin} \n$this")
        SPlog.d("DRM", " Available DRM engines: $drmInfo")

        // SmartLib is used only where the config enables it (the player's streaming sessions too).
        if (AppConfigProvider.config.isSmartLibEnabled) SmartLib.getInstance().init(applicationContext, "https://bkaDomainNameOrIP,https://bkaDomainNameOrIP2", "", "*")
    }

    /**
     * Pushes device identifiers and hardware details into QAUtils and Firebase Crashlytics. The
     * serial number is also used as the Crashlytics user id.
     */
    private fun initFireBaseAnalytics(drmInfo: String, loginSystemData: LoginGetFromSystemDTO) {
        val androidId = getAndroidId(this)
        QAUtils.addHWDataToKey(
            getHardwareInfo(androidId, loginSystemData.macAddress),
            getNavigationMethodConfiguration(context = this),
            systemProvider.provideMagicDeviceUtils().isDeviseTVBox(),
            MagicDevicesUtilsProvider.getUtils().getVersion().toString(),
            loginSystemData.macAddress,
            loginSystemData.serialNumber,
            loginSystemData.macAddressType,
            loginSystemData.serialNumberType,
            loginSystemData.versionSerialNumberType,
            drmInfo,
        )
        val macAddress = loginSystemData.macAddress
        val serialNumber = loginSystemData.serialNumber

        //region FireBase
        val remoteConfig = FireBaseRemoteConfigUtil.remoteConfig
        FirebaseCrashlytics.getInstance().setCustomKey("mac_address", macAddress)
        FirebaseCrashlytics.getInstance().setCustomKey("serieal_number", serialNumber)
        FirebaseCrashlytics.getInstance().setUserId(serialNumber)
        //endregion
    }

    // Builds the shared image loader (lighter on TV boxes) and a separate uncached loader for app logos.
    private fun setupImageLoaders(appContext: Context) {
        // Non-TV devices get 5 parallel decodes and fetches, 25% of memory and 4% of disk for
        // caches. TV boxes get 2, 20% and 2%. Both branches use the same image_cache directory
        // under cacheDir.
        val loader = if (!AppConfigProvider.getConfig().isTvBox) {
            ImageLoader.Builder(appContext)
                .decoderCoroutineContext(Dispatchers.IO.limitedParallelism(5))
                .bitmapFactoryMaxParallelism(5)
                .fetcherCoroutineContext(Dispatchers.IO.limitedParallelism(5))
                .diskCachePolicy(CachePolicy.ENABLED)
                .memoryCachePolicy(CachePolicy.ENABLED)
                .memoryCachePolicy(CachePolicy.ENABLED)
                .memoryCache { MemoryCache.Builder().maxSizePercent(appContext, 0.25).build() }
                .diskCache {
                    DiskCache.Builder()
                        .directory(appContext.cacheDir.resolve("image_cache").toOkioPath())
                        .maxSizePercent(0.04)
                        .build()
                }
                .apply {
                    // A debug logger is attached only when a diagnostic remote-logs URL is
                    // configured. The same check repeats for each loader.
                    if (AppConfigProvider.getConfig().diagnosticRemoteLogsUrl != null) {
                        logger(TordanorDebugLoggerWrap())
                    }
                }
                .build()
        } else {
            ImageLoader.Builder(appContext)
                .decoderCoroutineContext(Dispatchers.IO.limitedParallelism(2))
                .bitmapFactoryMaxParallelism(2)
                .fetcherCoroutineContext(Dispatchers.IO.limitedParallelism(2))
                .diskCachePolicy(CachePolicy.ENABLED)
                .memoryCachePolicy(CachePolicy.ENABLED)
                .memoryCache { MemoryCache.Builder().maxSizePercent(appContext, 0.2).build() }
                .diskCache {
                    DiskCache.Builder()
                        .directory(appContext.cacheDir.resolve("image_cache").toOkioPath())
                        .maxSizePercent(0.02)
                        .build()
                }
                .apply {
                    if (AppConfigProvider.getConfig().diagnosticRemoteLogsUrl != null) {
                        logger(TordanorDebugLoggerWrap())
                    }
                }
                .build()
        }
        // Stored in a top-level property of base_ui.compose, not registered as the Coil singleton.
        com.tordanor.android.base_ui.compose.loader = loader
        // Starts from the Coil singleton's settings but turns off both caches and allows one
        // decode and one fetch at a time, so every logo load fetches its image again.
        appLogoLoader = SingletonImageLoader.get(appContext).newBuilder()
            .decoderCoroutineContext(Dispatchers.IO.limitedParallelism(1))
            .bitmapFactoryMaxParallelism(1)
            .fetcherCoroutineContext(Dispatchers.IO.limitedParallelism(1))
            .diskCachePolicy(CachePolicy.DISABLED)
            .memoryCachePolicy(CachePolicy.DISABLED)
            .apply {
                if (AppConfigProvider.getConfig().diagnosticRemoteLogsUrl != null) {
                    logger(TordanorDebugLoggerWrap())
                }
            }
            .build()
    }

    /**
     * These memory callbacks only log, and nothing is released here.
     */
    override fun onLowMemory() {
        super.onLowMemory()
        QAUtils.CrashLoggerUtils.log(" -->  onLowMemory() ")
        SPlog.d("ApplicationTordanor", "onLowMemory  $this")
    }

    /**
     * onTerminate is called only in emulated processes, not on production devices, so this log
     * rarely appears.
     */
    override fun onTerminate() {
        super.onTerminate()
        QAUtils.CrashLoggerUtils.log(" -->  onTerminate() ")
        SPlog.d("ApplicationTordanor", "onTerminate() $this")
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        QAUtils.CrashLoggerUtils.log(" -->  onTrimMemory($level)")
        SPlog.d("ApplicationTordanor", "onTrimMemory  \n$this")
    }

    override fun provideMediaEngine(): MediaEngine = mediaEngine

    companion object {
        const val TAG = "ApplicationTordanor"
    }
}
