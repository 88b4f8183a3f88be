/*
 * Implements the app's AppConfig contract by answering each setting on demand from three sources:
 * values persisted through SharedPreferencesGet, device facts from SystemProvider, and Firebase
 * Remote Config flags and JSON read through FireBaseRemoteConfigUtil. Most members are getters
 * that re-read their source on every access, so callers see the latest stored or fetched value and
 * nothing is cached between calls. The only in-memory state is the language list built once at
 * construction, the two flavour colour objects that reinitFlavourColor replaces, and
 * serverRelaxDelayLevel. A few members write to preferences or shared state as they run, notably
 * defaultAudioLang, isContentSteeringEnable and checkIsDeviceDiagnosticOn, so readers of what they
 * write depend on them having run first. Remote JSON settings are decoded leniently with
 * kotlinx.serialization and fall back to fixed defaults when empty or unparsable.
 */
package com.tordanor.android

import android.content.res.Configuration
import android.os.Build
import android.os.Build.VERSION.SDK_INT

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.MagicDevicesUtilsProvider
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.AppOrigin
import com.tordanor.android.base_core.domain.AppTheme
import com.tordanor.android.base_core.domain.AppearanceData
import com.tordanor.android.base_core.domain.SettingsDataDTO
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.custom_module.CustomSubModule
import com.tordanor.android.base_core.domain.isDarkTheme
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.localization.getAlternativeLocale
import com.tordanor.android.base_core.domain.localization.getLangDisplayName
import com.tordanor.android.base_core.domain.login.entity.LoginCustomizationParams
import com.tordanor.android.base_core.domain.login.entity.SubscriptionData
import com.tordanor.android.base_core.domain.login.entity.UserAccountInfo
import com.tordanor.android.base_core.qa.QADiagnosticDevicesList
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_core.sse.SseParams
import com.tordanor.android.base_core.updater.AppUpdaterData
import com.tordanor.android.colors.CurrentMobileFlavorColor
import com.tordanor.android.colors.CurrentStbFlavorColor
import com.tordanor.android.repository.gateways.db.SharedPreferencesGet
import com.tordanor.android.utils.FireBaseRemoteConfigUtil
import com.tordanor.android.utils.ServiceRepository

import java.net.URL
import java.util.Locale

import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid

/**
 * Receives the application context, which appOrigin uses for the package manager and which both
 * flavour colour objects are built with; the opt-in covers the Uuid companion parameter type.
 */
@OptIn(ExperimentalUuidApi::class)
class AppConfigImpl(
    val context: ApplicationTordanor,
    override val systemProvider: SystemProvider,
    val sharedPreferences: SharedPreferencesGet,
    trueIdClient: String,
    trueIdPartnerLoginProvider: Uuid.Companion,
) : AppConfig {

    /**
     * Colour scheme for phone and tablet layouts; it starts without appearance data and is swapped
     * for a new object by reinitFlavourColor, so anyone holding the old reference keeps the old
     * colours.
     */
    var flavorColor: CurrentMobileFlavorColor
    /**
     * TV box counterpart of flavorColor, always replaced together with it; isCustomTheme consults
     * this one when the device is a TV box.
     */
    var stbFlavorColor: CurrentStbFlavorColor
    /**
     * Filled once in init and not changed afterwards; appLangsList serves a display-name-sorted
     * copy of it when remote i18n is off.
     */
    val appLanguages = ArrayList<Locale>()

    init {
        // Each code in BuildConfig.LANG_LIST is matched against the locales the device supports;
        // codes with no match are skipped, so this list can be shorter than the build list or even
        // empty.
        val languages = BuildConfig.LANG_LIST
        val availableLanguages = Locale.getAvailableLocales().asList()
        languages.forEach { lang ->
            val fundLanguage = availableLanguages.find { it.language == lang }
            if (fundLanguage != null) {
                // On API 24 and 25 only the language part of the locale is kept
                if (SDK_INT == Build.VERSION_CODES.N || SDK_INT == Build.VERSION_CODES.N_MR1) {
                    // Only a locale built from the language code is stored here, which is equal to
                    // the Locale(code) that selectedLanguageLocale builds from a stored code.
                    appLanguages.add(Locale(fundLanguage.language))
                } else {
                    appLanguages.add(fundLanguage)
                }
            }
        }

        // Both colour objects start with null appearance data; reinitFlavourColor later rebuilds
        // them with the data it is given.
        flavorColor = CurrentMobileFlavorColor(context, null)
        stbFlavorColor = CurrentStbFlavorColor(context, null)
    }

    override fun getIsGlobalSearchEnabled() = true

    override val isShowPageIndicator get() = true

    override val isOptimizeActive: Boolean get() {
        return false
    }

    override val isPinLockInSettingsEnabled: Boolean get() {
        // Read from Remote Config on each access, so the value follows whatever configuration was
        // last activated.
        return FireBaseRemoteConfigUtil.remoteConfig.getBoolean("android_pinLockInSettingsEnabled")

    }

    override val providerId: String get() {
        // The primary provider id is read first; the user-data copy is consulted only when the
        // primary is null, so an empty primary value is not replaced by it and ends up as "".
        var result = sharedPreferences.getPid()
        if (result == null) result = sharedPreferences.getUserDataPid()
        // Null and empty both normalise to "", so callers never receive null.
        if (result == null || result.isEmpty()) {
            result = ""
        }
        return result
    }

    /**
     * Resolves the UI language: a stored code is honoured only when appLangsList contains it;
     * otherwise, or when nothing is stored, getAlternativeLocale picks a locale starting from the
     * default code.
     */
    override val selectedLanguageLocale: Locale get() {
        val langLocale = sharedPreferences.getStoredLanguage()
        // The default code stays "pt" unless remote i18n is enabled and a non-empty default
        // language was saved through setI18NDefaultLangCode; both checks go through the global
        // AppConfigProvider config rather than this instance directly.
        var defaultLang = "pt"
        if (AppConfigProvider.getConfig().isI18Enabled) {
            defaultLang = AppConfigProvider.getConfig().i18NDefaultLangCode?.language ?: "pt"
        }
        return if (langLocale == null || langLocale.isEmpty()) {
            getAlternativeLocale(defaultLang, systemProvider, this@AppConfigImpl)
        } else {
            // Example: stored "de" with appLangsList [en, pt] gives Locale("de"), which is not in
            // the list, so the alternative-locale path is taken; stored "en" is returned as is.
            val localeFromString = Locale(langLocale)
            if (appLangsList.contains(localeFromString)) {
                localeFromString
            } else {
                getAlternativeLocale(defaultLang, systemProvider, this@AppConfigImpl)
            }
        }
    }

    override val isFirstSystemLaunch: Boolean get() = sharedPreferences.isFirstAppLaunch()
    override val isMoviesEnable get() = sharedPreferences.isMoviesAvailability()
    /**
     * Live events need both the stored availability flag and a system version that supports
     * content sets; either one being false hides them.
     */
    override val isLiveEventsEnable get() =
        sharedPreferences.isLiveEventsAvailability() && systemProvider.isVersionEnableForContentSets


    override val isLiveEventsRecordsEnable: Boolean get() {
        return sharedPreferences.isLiveEventsRecordsAvailability()
    }

    override val isTvEnable get() = sharedPreferences.isTVAvailability()
    override val isEpgEnable get() = sharedPreferences.isEPGAvailability()
    override val isLibraryEnable get() = sharedPreferences.isLibraryAvailability()
    override val isCatchupEnable get() = sharedPreferences.isCatchUpAvailability()


    override val isToaEnable get() = sharedPreferences.isToaAvailable()
    override val isPartnersOnSettingEnable: Boolean get() =
        FireBaseRemoteConfigUtil.remoteConfig.getBoolean("PARTNERS_IN_SETTINGS_ENABLED")

    override val isCDCMEnable: Boolean get() {
        // Logs the PID-based result under the "CMCD" tag, then returns the same check.
        SPlog.d("CMCD", " isCDCMEnable ${FireBaseRemoteConfigUtil.isCDCMEnableForPID(sharedPreferences.getPid())}")
        return FireBaseRemoteConfigUtil.isCDCMEnableForPID(sharedPreferences.getPid())
    }

    override val isNPAWEnable: Boolean get() =
        FireBaseRemoteConfigUtil.isNPAWEnableForPID(sharedPreferences.getPid())


    override val isTrueIdBox: Boolean get() {
        return false
    }

    override val isHorecaLoginEnable: Boolean get() {
        systemProvider.isDeviceTVBox
        return false
    }

    override val isExternalLogin: Boolean get() {
        systemProvider.isDeviceTVBox
        return false
    }


    override val isNoraGo get() = systemProvider.isNoraGo

    override val isDeepLinkBuild get() = systemProvider.isTrueVision

    override val isForceHideSignUp: Boolean get() {
        return FireBaseRemoteConfigUtil.remoteConfig.getBoolean("FORCE_HIDE_SIGN_UP_BUTTON")
    }

    override val isForgotEnable: Boolean get() {
        return !FireBaseRemoteConfigUtil.remoteConfig.getBoolean("FORCE_HIDE_FORGOT_PASSWORD_BUTTON")
    }

    override val isSpeechRecognitionAvailable get() =
        systemProvider.isSpeechRecognizerAvailable

    /**
     * No-op; together with the null state flow below and isJwtEnable returning false, no JWT
     * handling happens through this implementation.
     */
    override suspend fun requestJwt() {}
    override fun linkJwtState(): StateFlow<Int>? {
        return null
    }

    override val isJwtEnable: Boolean get() {
        return false
    }


    override fun getIsKidsModuleEnabled(): Boolean {
        // The kids module is reported off in guest mode even when the stored flag is on.
        return sharedPreferences.getIsKidsModuleEnabled() && !sharedPreferences.isGuestMode()
    }

    override val lastSubsId get() = sharedPreferences.getLastSubsId()
    override val lastSubsLang get() = sharedPreferences.getLastSubsLang()
    override val instanceUrl: String get() {
        return systemProvider.instanceUrl
    }

    override val packageId: String get() {
        // A missing package id becomes "", the value isAccountSettingsEnable compares against its
        // remote list.
        return sharedPreferences.getPackageID() ?: ""
    }

    override val flavourColor get() = flavorColor
    /**
     * Follows the system night mode only on API 29 and above; on older versions the dark variant
     * is always chosen. Example: an API 30 phone in light mode gets MOBILE_LIGHT_DEFAULT_THEME,
     * the same phone on API 28 gets MOBILE_DARK_DEFAULT_THEME, and a TV box takes the ATB getters
     * instead.
     */
    override val defaultAppTheme: AppTheme get() {
        var type = AppTheme.MOBILE_DARK_DEFAULT_THEME

        if (SDK_INT > Build.VERSION_CODES.P) {
            // Any mode other than UI_MODE_NIGHT_YES, including an undefined mode, falls into the
            // light branch.
            type = when (systemProvider.systemThemUiMode) {
                Configuration.UI_MODE_NIGHT_YES -> {
                    if (systemProvider.isDeviceTVBox) {
                        defaultAtbDarkTheme
                    } else {
                        AppTheme.MOBILE_DARK_DEFAULT_THEME
                    }
                }
                else -> {
                    if (systemProvider.isDeviceTVBox) {
                        defaultAtbLightTheme
                    } else {
                        AppTheme.MOBILE_LIGHT_DEFAULT_THEME
                    }
                }
            }
        } else {
            type =
                if (systemProvider.isDeviceTVBox) defaultAtbDarkTheme else AppTheme.MOBILE_DARK_DEFAULT_THEME
        }

        return type
    }

    override val defaultAtbDarkTheme: AppTheme get() {
        // valueOf looks the constant up by name and throws IllegalArgumentException only if no
        // such constant exists; the catch returns the constant directly.
        return try {
            AppTheme.valueOf("ATB_DARK_THEME")
        } catch (ex: Exception) {
            AppTheme.ATB_DARK_THEME
        }
    }

    override val defaultAtbLightTheme: AppTheme get() {
        return try {
            AppTheme.valueOf("ATB_DARK_THEME")
        } catch (ex: Exception) {
            AppTheme.ATB_DARK_THEME
        }
    }

    /**
     * Applies the same API-level, night-mode and device checks as defaultAppTheme but builds the
     * theme from its constant name.
     */
    override val selectedAppTheme: AppTheme get() {
        var selectedTheme = "MOBILE_DARK_DEFAULT_THEME"

        if (SDK_INT > Build.VERSION_CODES.P) {
            selectedTheme = when (systemProvider.systemThemUiMode) {
                Configuration.UI_MODE_NIGHT_YES -> {
                    if (systemProvider.isDeviceTVBox) {
                        "ATB_DARK_THEME"
                    } else {
                        "MOBILE_DARK_DEFAULT_THEME"
                    }
                }
                else -> {
                    if (systemProvider.isDeviceTVBox) {
                        "ATB_DARK_THEME"
                    } else {
                        "MOBILE_LIGHT_DEFAULT_THEME"
                    }
                }
            }
        } else {
            selectedTheme = if (systemProvider.isDeviceTVBox) "ATB_DARK_THEME" else
                "MOBILE_DARK_DEFAULT_THEME"
        }

        return try {
            AppTheme.valueOf(selectedTheme)
        } catch (ex: Exception) {
            // On a failed name lookup the theme is recomputed through defaultAppTheme.
            defaultAppTheme
        }
    }


    override val stbFlavourColor get() = stbFlavorColor

    /**
     * Replaces both colour objects instead of mutating them, so callers must re-read flavourColor
     * or stbFlavourColor after this call; passing null rebuilds them the same way init does.
     */
    override fun reinitFlavourColor(data: AppearanceData?) {
        flavorColor = CurrentMobileFlavorColor(context, data)
        stbFlavorColor = CurrentStbFlavorColor(context, data)
    }

    /**
     * Fixed splash duration in milliseconds, 1.5 seconds.
     */
    override val splashScreenTime get() = 1500L
    override val startChannelId: Int? get() {
        val startChannelId = sharedPreferences.getStartChannelId()
        // The stored start channel is exposed only on TV boxes; phones and tablets always get
        // null.
        return if (systemProvider.isDeviceTVBox) startChannelId else null
    }

    override val isTvBox get() = systemProvider.isDeviceTVBox
    override val isDebug: Boolean get() {
        return false
    }

    override val flavourName: String get() {
        return systemProvider.flavourName
    }

    override val isBarcodeSizeCheckEnabled get() = sharedPreferences.isEnabledBarcodeSizeCheck()
    override val barcodePictureSize get() = sharedPreferences.getBarcodePictureSize()
    override val barcodePreviewSize get() = sharedPreferences.getBarcodePreviewSize()
    override val barcodeMinimumWidth get() = sharedPreferences.getBarcodeMinimumWidth()
    override val isAutoPlayLastChannelEnabled: Boolean get() {
        // Auto-play of the last channel is offered only on TV boxes that also have TV
        // availability.
        return systemProvider.isDeviceTVBox && sharedPreferences.isTVAvailability()
    }

    override val isAutoPlayLastChannelActive get() = sharedPreferences.getIsAutoPlayLastChannelActive()

    override val isDefaultThemeChecked: Boolean get() {
        return sharedPreferences.isDefaultThemeChecked()
    }

    override val isDefaultPlayerUsed: Boolean get() {
        return sharedPreferences.isDeviceDefaultPlayerUsedAndSetFirstValueIfNeeded()
    }

    override val isChannelPreviewEnable: Boolean get() {
        return true
    }

    override val isHomeScreenChannelPreviewEnable: Boolean get() {
        return true
    }


    override val isMyListEnable: Boolean get() {
        return systemProvider.isVersionEnableForContentSets
    }

    override val isVersionMore2: Boolean get() {
        return systemProvider.isVersionEnableForContentSets
    }

    override val isChatEnable: Boolean get() {
        return sharedPreferences.isChatAvailability()
    }

    /**
     * Returns true whenever no provider id is stored; otherwise it looks the id up in the
     * CONTENT_STEERING JSON object, which is keyed by provider id.
     */
    override val isContentSteeringEnable: Boolean get() {
        val remoteConfig = FireBaseRemoteConfigUtil.remoteConfig

        val pid = sharedPreferences.getPid()
        if (pid == null || pid.isEmpty()) return true

        // Gson returns null for an empty string, which leads to the false branch below.
        val contentSteeringInfo: MutableMap<String, Any?>? = Gson().fromJson(
            remoteConfig.getString("CONTENT_STEERING"),
            object : TypeToken<MutableMap<String, Any?>?>() {}.type
        )


        return if (contentSteeringInfo != null
            && contentSteeringInfo.containsKey(pid)
        ) {
            // The matched provider's sub-map is stored in FireBaseRemoteConfigUtil for other
            // readers; when the id is absent, the previously stored config is left unchanged.
            FireBaseRemoteConfigUtil.currentContentSteeringConfig =
                contentSteeringInfo[pid] as MutableMap<String, Any?>?
            FireBaseRemoteConfigUtil.currentContentSteeringConfig?.containsKey("isEnable") == true
                    &&
                    FireBaseRemoteConfigUtil.currentContentSteeringConfig!!["isEnable"] == true
        } else {
            false
        }
    }

    override fun getBackgroundAppLogoId(theme: AppTheme?): Int {
        // Dark themes use the dark-background logo resource from SystemProvider.
        return if (isDarkTheme(theme)) {
            systemProvider.backgroundAppLogoIDForDarkTheme
        } else {
            systemProvider.backgroundAppLogoID
        }
    }

    override val timeFormat: Int get() = sharedPreferences.getTimeFormat()

    override val osVersion: String get() = Build.VERSION.RELEASE
    override val appVersion: String get() = systemProvider.appVersionName
    override val deviceId: String get() = sharedPreferences.getDeviceId()

    override suspend fun getShoppingCartToken() = ServiceRepository.getShoppingCartToken()

    override val notificationLogoId: Int get() {
        return R.drawable.ic_notification_logo
    }

    override val appLogoId: Int get() {
        return R.mipmap.ic_launcher
    }

    override val bitmapFromLogo: Int get() {
        return R.mipmap.ic_launcher
    }


    override val platform: String get() {
        // "stb" for TV boxes, "android" otherwise; deviceType below checks TV before tablet, so a
        // TV box is always "TV".
        return if (systemProvider.isDeviceTVBox) "stb"
        else "android"
    }

    override val networkType: Int? get() = systemProvider.networkType
    override val deviceType: String get() {
        return if (systemProvider.isDeviceTVBox) "TV"
        else if (systemProvider.isTablet) "TABLET"
        else "MOBILE"
    }

    override val deviceModel: String get() = systemProvider.deviceModel
    override val macAddress: String get() = systemProvider.macAddress
    override val appName get() = systemProvider.applicationName
    override val appId get() = systemProvider.applicationID
    override val appVersionCode get() = systemProvider.appVersionCode
    override val appVersionOnPlayMarket get() = sharedPreferences.getAppVersionOnPlayMarket()
    override val serverRequestPolicyJson: String? get() =
        sharedPreferences.getServerRequestPolicyJson()

    override val analyticsServiceUrl: String? get() = sharedPreferences.getAnalyticsServiceUrl()


    override fun getIsSubtitlesVisible() = sharedPreferences.getIsSubtitlesVisible()
    override val subtitlesSettings get() = sharedPreferences.getCustomSubsSettings()
    override val voiceSearchLang get() = sharedPreferences.getVoiceSearchLang()
    override val defaultAudioLang: String? get() {
        var defaultAudioLang: String? = sharedPreferences.getDefaultAudioLang()
        // One-time reset: when device utils ask for an audio-language override that has not yet
        // been applied, the flag is set first and the stored value dropped, so the language is
        // recomputed and saved once and later reads return the stored value untouched.
        if (MagicDevicesUtilsProvider.getUtils().isOverrideAudioLang()
            && !sharedPreferences.isDefaultAudioLangOverrided()
        ) {
            sharedPreferences.setDefaultAudioLangOverrided()
            defaultAudioLang = null
        }
        if (defaultAudioLang == null) {
            // The locale search matches on language code; without a match the system default
            // language is used, and whichever code is chosen is saved, so the next read skips this
            // step.
            defaultAudioLang =
                Locale.getAvailableLocales().asList().find { it.language == "IS NOT USED" }?.language
                    ?: systemProvider.systemDefaultLanguage
            sharedPreferences.setDefaultAudioLang(defaultAudioLang)
        }
        return defaultAudioLang
    }

    override val serial: String get() {
        return systemProvider.serial
    }

    override val subscriptionData: SubscriptionData get() {
        return sharedPreferences.getSubscriptionData()
    }

    override val sseParams: SseParams get() {
        // An empty or unparsable SSE_PARAMS value gives the same SseParams(0L, false, true)
        // default; unknown JSON keys are ignored, so fields added remotely don't break decoding.
        val params = FireBaseRemoteConfigUtil.remoteConfig.getString("SSE_PARAMS")
        return try {
            if (params.isEmpty()) {
                SseParams(0L, false, true)
            } else {
                Json {
                    ignoreUnknownKeys = true
                }.decodeFromString(
                    SseParams.serializer(),
                    params
                )
            }

        } catch (e: Exception) {
            SseParams(0L, false, true)
        }
    }

    override val customModuleTab: CustomSubModule? get() {
        return sharedPreferences.getCustomModule()
    }

    override val packageAppIconUrl: String? get() {
        return systemProvider.packageAppIconUrl
    }

    override val isPartnersProgramEnabled: Boolean get() {
        return sharedPreferences.getIsPartnersProgramEnabled()
    }

    override val supportPhones: List<String> get() {
        return BuildConfig.PHONES_LIST.toList()
    }

    override val loginCustomizationParams: LoginCustomizationParams? get() {
        // Null means no login customisation; it is returned both for an empty key and for any
        // decoding failure.
        val params = FireBaseRemoteConfigUtil.remoteConfig.getString("LOGIN_SCREEN_CUSTOMIZATION")
        return try {
            if (params.isEmpty()) {
                null
            } else {
                Json {
                    ignoreUnknownKeys = true
                }.decodeFromString(
                    LoginCustomizationParams.serializer(),
                    params
                )
            }

        } catch (e: Exception) {
            null
        }
    }


    /**
     * Background playback is never reported on TV boxes, whatever the stored option says.
     */
    override val isPlayingInBgModeOn: Boolean get() =
        if (systemProvider.isDeviceTVBox) false else sharedPreferences.getPlayingInBgModeOption()


    override val isRecommendedRowsEnable: Boolean get() =
        FireBaseRemoteConfigUtil.remoteConfig.getBoolean("IS_SHOW_RECOMMENDED_ROW")

    override val isSendStreamInfoEventEnabled: Boolean get() {
        return FireBaseRemoteConfigUtil.remoteConfig.getBoolean("android_sendStreamInfoEvent")
    }

    override val isSendCdnInfoEventEnabled: Boolean get() {
        return FireBaseRemoteConfigUtil.remoteConfig.getBoolean("android_sendCdnInfoEvent")
    }


    override val isInAppCredentialChangeEnable: Boolean get() =
        FireBaseRemoteConfigUtil.remoteConfig.getBoolean("IN_APP_CREDENTIALS_CHANGE_ENABLED")

    override val isPauseLiveEnabled: Boolean get() =
        FireBaseRemoteConfigUtil.remoteConfig.getBoolean("android_PauseLiveEnabled")


    override val isSearchModuleEnabled: Boolean get() {
        // Search stays available for normal profiles; only an active kids profile defers to the
        // remote flag.
        return if (sharedPreferences.getIsKidsProfileActive())
            FireBaseRemoteConfigUtil.remoteConfig.getBoolean("android_isSearchModuleForKidsProfileEnabled")
        else true
    }


    override val isVersionEnableForSingleFeatured get() =
        systemProvider.isVersionEnableForSingleFeatured


    override val isVerticalNavBar get() = sharedPreferences.isVerticalNavBar()

    override val isMovieNightEnabled: Boolean get() {
        return sharedPreferences.getIsMovieNightEnabled()
    }

    /**
     * Finds the installing store through the package manager: API 30 and above use
     * getInstallSourceInfo, older versions use getInstallerPackageName.
     */
    override val appOrigin: AppOrigin get() {
        val store: String? = try {
            if (SDK_INT >= Build.VERSION_CODES.R) {
                context.packageManager.getInstallSourceInfo(systemProvider.applicationID)
                    .installingPackageName
            } else {
                context.packageManager.getInstallerPackageName(systemProvider.applicationID)
            }

        } catch (err: Throwable) {
            // Any failure, such as the package not being found, is treated as an unknown installer
            // instead of propagating.
            null
        }

        // Only two exact installer package names map to AMAZON and GOOGLE; null or any other
        // installer gives UNKNOWN.
        return if (store == "com.amazon.venezia") AppOrigin.AMAZON else if (store == "com.android.vending") AppOrigin.GOOGLE else AppOrigin.UNKNOWN
    }

    override val GAID: String get() {
        return sharedPreferences.getGAID()
    }

    override fun setGAID(gaid: String) {
        sharedPreferences.setGAID(gaid)
    }

    override val isPipFeatureSupported: Boolean get() {
        return systemProvider.isPipFeatureSupported
    }

    override val lastIncorrectPinCodeTime: Long get() =
        sharedPreferences.getLastIncorrectPinCodeTime()

    override fun getIsKidsProfileActive(): Boolean = sharedPreferences.getIsKidsProfileActive()

    override val pinCode: String get() = sharedPreferences.getPinCode()

    override val profilePinProtectionEnabled: Boolean get() =
        sharedPreferences.getProfilePinProtectionEnabled()

    override val isNotificationPermissionAsk: Boolean get() {
        return sharedPreferences.isNeedNotificationPermissionAsk()
    }

    override fun disableNotificationPermissionAsk() =
        sharedPreferences.disableNotificationPermissionAsk()

    /**
     * Backed directly by shared preferences in both directions; this object holds no copy of the
     * value.
     */
    override var limitAdTrackingEnabled get() = sharedPreferences.getLimitAdTrackingEnabled()

        set(enabled) =
        sharedPreferences.setLimitAdTrackingEnabled(enabled)

    /**
     * In-memory only: it starts at 0 for each instance and is not persisted, so it resets with the
     * process.
     */
    override var serverRelaxDelayLevel = 0


    override fun setCurrentLastSessionTime() {
        // Stamps the current wall-clock time, which isSessionValid later measures against.
        sharedPreferences.setLastSessionRefreshingTime(System.currentTimeMillis())
    }

    override val appNameForQRCode: String get() {
        return systemProvider.applicationNameForQRCode
    }

    override val isTrailerOnBgEnabled: Boolean get() {
        return FireBaseRemoteConfigUtil.remoteConfig.getBoolean("android_isTrailerPlaybackOnBackgroundEnabled")

    }

    override val isPhone: Boolean get() {
        return systemProvider.isPhoneDevice
    }

    override fun getIsLoginByQREnabled(): Boolean =
        sharedPreferences.getIsLoginByQREnabled() && FireBaseRemoteConfigUtil.remoteConfig.getBoolean("IS_LOGIN_BY_QR_FEATURE_ENABLED")

    override fun getIsLoginByPhoneEnabled(): Boolean =
        sharedPreferences.getIsLoginByPhoneEnabled()

    override val diagnosticRemoteLogsUrl get() = sharedPreferences.getDiagnosticRemoteLogsUrl()
    override val isDiagnosticOnPlayerCrashlyticEnabled get() =
        sharedPreferences.isDiagnosticPlayerCrashlitycEnabled()

    override val isDiagnosticOnScreenEnabled: Boolean get() =
        sharedPreferences.isDiagnosticOnScreenEnabled()

    override val diagnosticShowPlayerDebugViews: Boolean get() =
        sharedPreferences.getDiagnosticShowPlayerDebugViews()

    override val isGTMEnabled: Boolean get() {
        return FireBaseRemoteConfigUtil.remoteConfig.getBoolean("android_isGTMEnabled")
    }

    override val onyQrCodeLoginEnabled: Boolean get() {
        return FireBaseRemoteConfigUtil.remoteConfig.getBoolean("ONLY_QR_CODE_LOGIN")

    }

    override val organizationID: String get() {
        return FireBaseRemoteConfigUtil.remoteConfig.getString("MULTIORGANIZATION_ID")
    }

    override val userAccountInfo: UserAccountInfo? get() {
        return sharedPreferences.getUserAccountInfo()
    }

    override val isSmartLibEnabled: Boolean get() {
        return FireBaseRemoteConfigUtil.remoteConfig.getBoolean("android_isSmartLibEnabled")
    }

    override val isLockAvailableForContent: Boolean get() =
        sharedPreferences.getIsLockAvaliableForContent()

    override fun setOrganizationID(organizationId: String?) {
        sharedPreferences.saveOid(organizationId)
    }

    override fun setI18NDefaultLangCode(langCode: String) {
        sharedPreferences.setI18nDefaultLanguage(langCode)
    }

    override val isI18Enabled: Boolean get() {
        return systemProvider.isEnabledRemoteI18n
    }

    override val i18NDefaultLangCode: Locale? get() {
        val i18nDefaultLanguage = sharedPreferences.getI18nDefaultLanguage()
        // A null or empty stored language returns null, which makes selectedLanguageLocale fall
        // back to "pt".
        return if (!i18nDefaultLanguage.isNullOrEmpty()) {
            Locale(i18nDefaultLanguage)
        } else null
    }

    /**
     * With remote i18n on, languages come from the i18n engine, with English alone when the engine
     * has none; otherwise the build's language list is sorted by display name on each access,
     * producing a new list every time.
     */
    override val appLangsList: List<Locale> get() {
        return if (systemProvider.isEnabledRemoteI18n) {
            I18nEngineProvider.i18nEngine.languages
                .ifEmpty { listOf(Locale.ENGLISH) }
        } else {
            appLanguages.sortedWith { o1, o2 -> getLangDisplayName(o1).compareTo(getLangDisplayName(o2)) }
        }
    }

    override val isTvShowEnable: Boolean get() {
        return sharedPreferences.isTvshowAvailability()
    }


    override val isRowCustomEnable: Boolean get() {
        return sharedPreferences.getIsAppearanceCustomziationEnabled()
    }

    override fun showMemoryUsage() = systemProvider.showMemoryUsage()

    override val isScreensaverEnable get() = sharedPreferences.getIsScreensaverEnabled() ?: false
    override val isCustomTheme: Boolean get() {
        // Uses the colour object that matches the device kind; a theme counts as custom once that
        // object carries appearance data.
        return if (systemProvider.isDeviceTVBox) stbFlavorColor.appearanceData != null else flavorColor.appearanceData != null
    }

    override val isHideAudioAndSubtitlesSettings: Boolean get() {
        return systemProvider.isHideAudioAndSubtitleSettings
    }

    override val isPasswordChangeEnable: Boolean get() {
        return systemProvider.isChangePasswordEnable
    }

    override val isNeedLogin: Boolean get() {
        return systemProvider.isNeedLogin
    }

    override val isOnlyPinLoginAvailable: Boolean get() {
        return false
    }

    override val isNeedSimulateCleanStartAfterSleepMode: Boolean get() {
        return false
    }

    override val authData: SettingsDataDTO get() {
        return sharedPreferences.getStoredSettingsData()
    }

    override val isParseManifest: Boolean get() {
        // This flag and the next two read named parameters from the NPAW remote configuration
        // through FireBaseRemoteConfigUtil.
        return FireBaseRemoteConfigUtil.getNPAWParamByName("isParseManifest")
    }

    override val isParseCdnSwitchHeader: Boolean get() {
        return FireBaseRemoteConfigUtil.getNPAWParamByName("isParseCdnSwitchHeader")
    }

    override val isParseCdnNode: Boolean get() {
        return FireBaseRemoteConfigUtil.getNPAWParamByName("isParseCdnNode")
    }

    override val isRestrictFullLengthRewind: Boolean get() {
        return true
    }

    /**
     * Checks whether this device is listed for diagnostics in the DIAGNOSTIC_ON_SCREEN remote JSON
     * and saves the outcome; readers such as isDiagnosticOnScreenEnabled only see the result after
     * this has run.
     */
    override fun checkIsDeviceDiagnosticOn() {
        val storedLoginSystemData = sharedPreferences.getStoredLoginSystemData()
        val serialNumber = storedLoginSystemData.serialNumber
        val macAddress = storedLoginSystemData.macAddress

        val remoteString = FireBaseRemoteConfigUtil.remoteConfig.getString("DIAGNOSTIC_ON_SCREEN")
        val diagnosticDevicesList: QADiagnosticDevicesList = try {
            // Empty or unparsable JSON gives an empty list, which leads to the reset branch below.
            if (remoteString.isEmpty()) {
                QADiagnosticDevicesList(emptyList())
            } else {
                Json {
                    ignoreUnknownKeys = true
                }.decodeFromString(
                    QADiagnosticDevicesList.serializer(),
                    remoteString
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            QADiagnosticDevicesList(emptyList())
        }

        // Both MAC and serial number must match, compared case-insensitively under Locale.ROOT so
        // locale-specific casing rules don't interfere. Example: stored "AA:BB" matches "aa:bb" in
        // the config.
        val diagnosticDevice = diagnosticDevicesList.list.firstOrNull {
            it.MAC.lowercase(Locale.ROOT) == macAddress.lowercase(Locale.ROOT)
                    && it.SN.lowercase(Locale.ROOT) == serialNumber.lowercase(Locale.ROOT)
        }

        if (diagnosticDevice != null) {
            sharedPreferences.setIsDiagnosticPlayerCrashlitycEnabled(true)
            // Crash reporting is turned on for every listed device, but on-screen diagnostics only
            // when OnScreen is exactly true; a null value turns it off.
            sharedPreferences.setIsDiagnosticOnScreenEnabled(diagnosticDevice.OnScreen == true)
            sharedPreferences.saveDiagnosticRemoteLogsUrl(diagnosticDevice.remoteLogsUrl)
        } else {
            // An unlisted device has all three diagnostic settings cleared, so removing a device
            // from the remote list disables diagnostics at its next check.
            sharedPreferences.setIsDiagnosticPlayerCrashlitycEnabled(false)
            sharedPreferences.setIsDiagnosticOnScreenEnabled(false)
            sharedPreferences.saveDiagnosticRemoteLogsUrl(null)
        }
    }

    override val appUpdateData: AppUpdaterData get() {
        // An empty or invalid FORCE_UPDATE value gives AppUpdaterData(true, 0).
        val remoteString = FireBaseRemoteConfigUtil.remoteConfig.getString("FORCE_UPDATE")
        return try {
            if (remoteString.isEmpty()) {
                AppUpdaterData(true, 0)
            } else {
                Json {
                    ignoreUnknownKeys = true
                }.decodeFromString(AppUpdaterData.serializer(), remoteString)
            }
        } catch (e: Exception) {
            AppUpdaterData(true, 0)
        }
    }

    /**
     * Builds the HTTP user agent from the system http.agent, the given OkHttp version,
     * "device/model(manufacturer,board,brand)", "Android/<sdk>(<codename>)" and
     * "NoraGO/<name>(<version>)", joined by single spaces. Example: SDK 33 with codename REL
     * contributes "Android/33(REL)".
     */
    override fun getAppUserAgent(okhttpVersion: String): String {
        val device = Build.DEVICE
        val model = Build.MODEL
        // Despite its name, this variable holds the manufacturer, which fills the first slot
        // inside the parentheses.
        val product = Build.MANUFACTURER
        val board = Build.BOARD
        val brand = Build.BRAND
        val deviceModel = "$device/$model($product,$board,$brand)"
        val version = "Android/" + SDK_INT + "(" + Build.VERSION.CODENAME + ")"
        val notation = "NoraGO/" + systemProvider.notionAppName + "(" + systemProvider.appVersionName + ")"
        return System.getProperty("http.agent") + " " + okhttpVersion + " " + deviceModel + " " + version + " " + notation
    }

    /**
     * SystemProvider takes the address before the url, the reverse of this method's parameter
     * order.
     */
    override suspend fun checkConnection(url: URL, address: String) =
        systemProvider.pingConnectionForSure(address, url)

    override fun getIsAnalyticEnabled(): Boolean {
        return FireBaseRemoteConfigUtil.remoteConfig.getBoolean("IS_ANALYTICS_ENABLED")
    }

    override val isLogoutVisibility: Boolean get() {
        return true
    }

    override val userAgentForLinkCheck: String get() {
        // Falls back to a fixed user-agent string when the remote value is empty.
        return FireBaseRemoteConfigUtil.remoteConfig.getString("android_checkLinkUserAgent").ifEmpty {
            "Slackbot-LinkExpanding 1.0 (+https://api.slack.com/robots)"
        }
    }

    override val isSharingContentEnabled: Boolean get() {
        return FireBaseRemoteConfigUtil.remoteConfig.getBoolean("android_contentSharingEnabled")
    }

    override val isEnableNewTvMain: Boolean get() {
        return true
    }

    override val isShowAppsSection: Boolean get() {
        return systemProvider.isShowAppsSection

    }

    /**
     * Valid while no more than the timeout has passed since setCurrentLastSessionTime: 3,600,000
     * ms (one hour) normally, 300,000 ms (five minutes) for dev provider ids. Example: a refresh
     * 40 minutes ago is 2,400,000 ms, which is valid normally but expired for a dev id.
     */
    override val isSessionValid: Boolean get() {
        var sessionTimeout = 60 * 60 * 1000L
        if (isDevSessionTime) sessionTimeout = 5 * 60 * 1000L

        val lastSessionTime = sharedPreferences.getLastSessionRefreshing()
        return System.currentTimeMillis() - lastSessionTime <= sessionTimeout
    }

    override val isDevSessionTime: Boolean get() {
        // Only these two provider ids shorten the session timeout; a null pid matches neither.
        return with(sharedPreferences.getPid()) {
            this == "998" || this == "901"
        }
    }

    /**
     * Non-TV devices always get account settings; on a TV box they are hidden when the stored
     * package id appears in the DISABLE_ACCOUNT_SETTINGS_STB JSON string array. Example: list
     * ["p1"] with package "p1" on a TV box gives false.
     */
    override val isAccountSettingsEnable: Boolean get() {
        val disabledAccountSettingsStb = FireBaseRemoteConfigUtil.remoteConfig.getString("DISABLE_ACCOUNT_SETTINGS_STB")
        val list = try {
            if (disabledAccountSettingsStb.isEmpty()) {
                emptyList()
            } else {
                Json {
                    ignoreUnknownKeys = true
                }.decodeFromString(
                    ListSerializer(String.serializer()),
                    disabledAccountSettingsStb
                )
            }
        } catch (e: Exception) {
            // A decoding failure is treated like an empty list, so account settings stay enabled.
            emptyList()
        }

        // Reads the property once; an absent package id is "", which matches only if the list
        // contains an empty string.
        val packageId = packageId
        return !systemProvider.isDeviceTVBox || !list.contains(packageId)
    }

    override val isAppRegistrationEnable: Boolean get() {
        return sharedPreferences.getIsRegisterAllowed()
    }

    override val isFBGuestModeEnabled: Boolean get() {
        return systemProvider.isFBGuestMode
    }

    override val isFeaturedEnabled: Boolean get() {
        return sharedPreferences.isFeaturedEnabled()
    }

    override val isGuestMode: Boolean get() {
        return sharedPreferences.isGuestMode()
    }

    override val isLauncher: Boolean get() {
        return systemProvider.isLauncher
    }

    override val isScreenProtectionEnabled: Boolean get() {
        return FireBaseRemoteConfigUtil.remoteConfig.getBoolean("SCREEN_PROTECTION_ENABLED")
    }

    override val isVideoQualityEnable: Boolean get() {
        return true
    }
}
