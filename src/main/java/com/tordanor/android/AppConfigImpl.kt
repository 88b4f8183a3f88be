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
import com.tordanor.android.base_core.domain.localization.getLocalisedName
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

@OptIn(ExperimentalUuidApi::class)
class AppConfigImpl(
    val context: ApplicationTordanor,
    val systemProvider: SystemProvider,
    val sharedPreferences: SharedPreferencesGet,
    trueIdPartnerLoginProvider: Uuid.Companion,
) : AppConfig {

    var flavorColor: CurrentMobileFlavorColor
    var stbFlavorColor: CurrentStbFlavorColor
    val appLanguages = ArrayList<Locale>()

    /**
     * The result follows the order of BuildConfig.LANG_LIST. Codes with no installed locale are
     * dropped. find takes the first available locale with that language, which may carry a country
     * part.
     */
    init {
        val languages = BuildConfig.LANG_LIST
        val availableLanguages = Locale.getAvailableLocales().asList()
        languages.forEach { lang ->
            val fundLanguage = availableLanguages.find { it.language == lang }
            if (fundLanguage != null) {
                // On API 24 and 25 only the language part of the locale is kept
                if (SDK_INT == Build.VERSION_CODES.N || SDK_INT == Build.VERSION_CODES.N_MR1) {
                    appLanguages.add(Locale(fundLanguage.language))
                } else {
                    appLanguages.add(fundLanguage)
                }
            }
        }

        // Both colour holders start without appearance data, so isCustomTheme is false until
        // reinitFlavourColor supplies some.
        flavorColor = CurrentMobileFlavorColor(context, null)
        stbFlavorColor = CurrentStbFlavorColor(context, null)
    }

    override fun getIsGlobalSearchEnabled() = true

    override fun isShowPageIndicator() = true

    override fun isOptimizeActive(): Boolean {
        return false
    }

    override fun isPinLockInSettingsEnabled(): Boolean {
        return FireBaseRemoteConfigUtil.remoteConfig.getBoolean("android_pinLockInSettingsEnabled")

    }

    /**
     * The user-data pid is tried only when the primary pid is null; an empty primary is not
     * replaced. The result is never null and is "" when neither pid is set.
     */
    override fun getProviderId(): String {
        var result = sharedPreferences.getPid()
        if (result == null) result = sharedPreferences.getUserDataPid()
        if (result == null || result.isEmpty()) {
            result = ""
        }
        return result
    }

    /**
     * The default is "pt". The i18n code replaces it only when remote i18n is on and a default
     * code is stored.
     */
    override fun getSelectedLanguageLocale(): Locale {
        val langLocale = sharedPreferences.getStoredLanguage()
        var defaultLang = "pt"
        if (AppConfigProvider.getConfig().isI18Enabled()) {
            defaultLang = AppConfigProvider.getConfig().getI18NDefaultLangCode()?.language ?: "pt"
        }
        return if (langLocale == null || langLocale.isEmpty()) {
            getAlternativeLocale(defaultLang, systemProvider, this@AppConfigImpl)
        } else {
            // Locale(langLocale) has no country or variant, so contains() only matches list
            // entries that have none either. A stored code missing from the list falls back to the
            // default, just as an empty one does.
            val localeFromString = Locale(langLocale)
            if (getAppLangsList().contains(localeFromString)) {
                localeFromString
            } else {
                getAlternativeLocale(defaultLang, systemProvider, this@AppConfigImpl)
            }
        }
    }

    override fun isFirstSystemLaunch(): Boolean = sharedPreferences.isFirstAppLaunch()
    override fun isMoviesEnable() = sharedPreferences.isMoviesAvailability()
    /**
     * Both the stored availability flag and the content-set version check must hold.
     */
    override fun isLiveEventsEnable() =
        sharedPreferences.isLiveEventsAvailability() && systemProvider.isVersionEnableForContentSets()


    override fun isLiveEventsRecordsEnable(): Boolean {
        return sharedPreferences.isLiveEventsRecordsAvailability()
    }

    override fun isTvEnable() = sharedPreferences.isTVAvailability()
    override fun isEpgEnable() = sharedPreferences.isEPGAvailability()
    override fun isLibraryEnable() = sharedPreferences.isLibraryAvailability()
    override fun isCatchupEnable() = sharedPreferences.isCatchUpAvailability()


    override fun isToaEnable() = sharedPreferences.isToaAvailable()
    override fun isPartnersOnSettingEnable(): Boolean =
        FireBaseRemoteConfigUtil.remoteConfig.getBoolean("PARTNERS_IN_SETTINGS_ENABLED")

    /**
     * The per-pid check runs once for the log line and again for the result, both times with the
     * current pid.
     */
    override fun isCDCMEnable(): Boolean {
        SPlog.d("CMCD", " isCDCMEnable ${FireBaseRemoteConfigUtil.isCDCMEnableForPID(sharedPreferences.getPid())}")
        return FireBaseRemoteConfigUtil.isCDCMEnableForPID(sharedPreferences.getPid())
    }

    override fun isNPAWEnable(): Boolean =
        FireBaseRemoteConfigUtil.isNPAWEnableForPID(sharedPreferences.getPid())


    override fun getSystemProvider(): SystemProvider = systemProvider
    override fun isTrueIdBox(): Boolean {
        return false
    }

    override fun isHorecaLoginEnable(): Boolean {
        systemProvider.isDeviceTVBox()
        return false
    }

    override fun isExternalLogin(): Boolean {
        systemProvider.isDeviceTVBox()
        return false
    }


    override fun isNoraGo() = systemProvider.isNoraGo()

    override fun isDeepLinkBuild() = systemProvider.isTrueVision()

    override fun isForceHideSignUp(): Boolean {
        return FireBaseRemoteConfigUtil.remoteConfig.getBoolean("FORCE_HIDE_SIGN_UP_BUTTON")
    }

    override fun isForgotEnable(): Boolean {
        return !FireBaseRemoteConfigUtil.remoteConfig.getBoolean("FORCE_HIDE_FORGOT_PASSWORD_BUTTON")
    }

    override fun isSpeechRecognitionAvailable() =
        systemProvider.isSpeechRecognizerAvailable()

    override suspend fun requestJwt() {}
    override fun linkJwtState(): StateFlow<Int>? {
        return null
    }

    override fun isJwtEnable(): Boolean {
        return false
    }


    override fun getIsKidsModuleEnabled(): Boolean {
        // Guest mode hides the kids module even when the stored flag is on.
        return sharedPreferences.getIsKidsModuleEnabled() && !sharedPreferences.isGuestMode()
    }

    override fun getLastSubsId() = sharedPreferences.getLastSubsId()
    override fun getLastSubsLang() = sharedPreferences.getLastSubsLang()
    override fun getInstanceUrl(): String {
        return systemProvider.getInstanceUrl()
    }

    override fun getPackageId(): String {
        // A missing package id becomes "", which isAccountSettingsEnable then looks up in its
        // list.
        return sharedPreferences.getPackageID() ?: ""
    }

    override fun getFlavourColor() = flavorColor
    /**
     * The system night mode is read only above API 28. Below that, dark themes are always used. On
     * newer APIs any mode other than UI_MODE_NIGHT_YES, including undefined, selects the light
     * variant.
     */
    override fun getDefaultAppTheme(): AppTheme {
        var type = AppTheme.MOBILE_DARK_DEFAULT_THEME

        if (SDK_INT > 28) {
            type = when (systemProvider.getSystemThemUiMode()) {
                Configuration.UI_MODE_NIGHT_YES -> {
                    if (systemProvider.isDeviceTVBox()) {
                        getDefaultAtbDarkTheme()
                    } else {
                        AppTheme.MOBILE_DARK_DEFAULT_THEME
                    }
                }
                else -> {
                    if (systemProvider.isDeviceTVBox()) {
                        getDefaultAtbLightTheme()
                    } else {
                        AppTheme.MOBILE_LIGHT_DEFAULT_THEME
                    }
                }
            }
        } else {
            type =
                if (systemProvider.isDeviceTVBox()) getDefaultAtbDarkTheme() else AppTheme.MOBILE_DARK_DEFAULT_THEME
        }

        return type
    }

    override fun getDefaultAtbDarkTheme(): AppTheme {
        return try {
            AppTheme.valueOf("ATB_DARK_THEME")
        } catch (ex: Exception) {
            AppTheme.ATB_DARK_THEME
        }
    }

    override fun getDefaultAtbLightTheme(): AppTheme {
        return try {
            AppTheme.valueOf("ATB_DARK_THEME")
        } catch (ex: Exception) {
            AppTheme.ATB_DARK_THEME
        }
    }

    /**
     * This follows the same device and night-mode split as getDefaultAppTheme but works with
     * constant names. TV boxes get "ATB_DARK_THEME" in both modes. A name that valueOf rejects
     * falls back to getDefaultAppTheme.
     */
    override fun getSelectedAppTheme(): AppTheme {
        var selectedTheme = "MOBILE_DARK_DEFAULT_THEME"

        if (SDK_INT > 28) {
            selectedTheme = when (systemProvider.getSystemThemUiMode()) {
                Configuration.UI_MODE_NIGHT_YES -> {
                    if (systemProvider.isDeviceTVBox()) {
                        "ATB_DARK_THEME"
                    } else {
                        "MOBILE_DARK_DEFAULT_THEME"
                    }
                }
                else -> {
                    if (systemProvider.isDeviceTVBox()) {
                        "ATB_DARK_THEME"
                    } else {
                        "MOBILE_LIGHT_DEFAULT_THEME"
                    }
                }
            }
        } else {
            selectedTheme = if (systemProvider.isDeviceTVBox()) "ATB_DARK_THEME" else
                "MOBILE_DARK_DEFAULT_THEME"
        }

        return try {
            AppTheme.valueOf(selectedTheme)
        } catch (ex: Exception) {
            getDefaultAppTheme()
        }
    }


    override fun getStbFlavourColor() = stbFlavorColor

    /**
     * Both holders are replaced together, so mobile and STB colours always come from the same
     * AppearanceData.
     */
    override fun reinitFlavourColor(data: AppearanceData) {
        flavorColor = CurrentMobileFlavorColor(context, data)
        stbFlavorColor = CurrentStbFlavorColor(context, data)
    }

    override fun getSplashScreenTime() = 1500L
    /**
     * The stored start channel is honoured only on TV boxes; other devices always get null.
     */
    override fun getStartChannelId(): Int? {
        val startChannelId = sharedPreferences.getStartChannelId()
        return if (systemProvider.isDeviceTVBox()) startChannelId else null
    }

    override fun isTvBox() = systemProvider.isDeviceTVBox()
    override fun isDebug(): Boolean {
        return false
    }

    override fun getFlavourName(): String {
        return systemProvider.getFlavourName()
    }

    override fun isBarcodeSizeCheckEnabled() = sharedPreferences.isEnabledBarcodeSizeCheck()
    override fun getBarcodePictureSize() = sharedPreferences.getBarcodePictureSize()
    override fun getBarcodePreviewSize() = sharedPreferences.getBarcodePreviewSize()
    override fun getBarcodeMinimumWidth() = sharedPreferences.getBarcodeMinimumWidth()
    /**
     * This is whether the option is offered at all: only on TV boxes with TV available.
     * isAutoPlayLastChannelActive holds the user's own choice.
     */
    override fun isAutoPlayLastChannelEnabled(): Boolean {
        return systemProvider.isDeviceTVBox() && sharedPreferences.isTVAvailability()
    }

    override fun isAutoPlayLastChannelActive() = sharedPreferences.getIsAutoPlayLastChannelActive()

    override fun isDefaultThemeChecked(): Boolean {
        return sharedPreferences.isDefaultThemeChecked()
    }

    override fun isDefaultPlayerUsed(): Boolean {
        return sharedPreferences.isDeviceDefaultPlayerUsedAndSetFirstValueIfNeeded()
    }

    override fun isChannelPreviewEnable(): Boolean {
        return true
    }

    override fun isHomeScreenChannelPreviewEnable(): Boolean {
        return true
    }


    override fun isMyListEnable(): Boolean {
        return systemProvider.isVersionEnableForContentSets()
    }

    override fun isVersionMore2(): Boolean {
        return systemProvider.isVersionEnableForContentSets()
    }

    override fun isChatEnable(): Boolean {
        return sharedPreferences.isChatAvailability()
    }

    /**
     * Without a pid this returns true and never reads CONTENT_STEERING. With a pid, the value must
     * be a JSON object keyed by pid. For pid "123" and {"123":{"isEnable":true}} the result is
     * true. A missing entry, an empty string (Gson returns null for it) or a non-boolean isEnable
     * gives false.
     */
    override fun isContentSteeringEnable(): Boolean {
        val remoteConfig = FireBaseRemoteConfigUtil.remoteConfig

        val pid = sharedPreferences.getPid()
        if (pid == null || pid.isEmpty()) return true

        // Malformed JSON makes Gson throw here, and nothing in this method catches it.
        val contentSteeringInfo: MutableMap<String, Any?>? = Gson().fromJson(
            remoteConfig.getString("CONTENT_STEERING"),
            object : TypeToken<MutableMap<String, Any?>?>() {}.type
        )


        return if (contentSteeringInfo != null
            && contentSteeringInfo.containsKey(pid)
        ) {
            // Side effect: the pid's entry is cached in currentContentSteeringConfig for other
            // readers. When the pid has no entry, the cached value from an earlier call is left
            // untouched. An entry that is not a JSON object makes this cast throw.
            FireBaseRemoteConfigUtil.currentContentSteeringConfig =
                contentSteeringInfo[pid] as MutableMap<String, Any?>?
            FireBaseRemoteConfigUtil.currentContentSteeringConfig?.containsKey("isEnable") == true
                    &&
                    FireBaseRemoteConfigUtil.currentContentSteeringConfig!!["isEnable"] == true
        } else {
            false
        }
    }

    override fun getBackgroundAppLogoId(theme: AppTheme): Int {
        return if (theme.isDarkTheme()) {
            systemProvider.getBackgroundAppLogoIDForDarkTheme()
        } else {
            systemProvider.getBackgroundAppLogoID()
        }
    }

    override fun getTimeFormat(): Int = sharedPreferences.getTimeFormat()

    override fun getOsVersion(): String = Build.VERSION.RELEASE
    override fun getAppVersion(): String = systemProvider.getAppVersionName()
    override fun getDeviceId(): String = sharedPreferences.getDeviceId()

    override suspend fun getShoppingCartToken() = ServiceRepository.getShoppingCartToken()

    override fun getNotificationLogoId(): Int {
        return 2131231367
    }

    override fun getAppLogoId(): Int {
        return R.mipmap.ic_launcher
    }

    override fun getBitmapFromLogo(): Int {
        return R.mipmap.ic_launcher
    }


    override fun getPlatform(): String {
        return if (systemProvider.isDeviceTVBox()) "stb"
        else "android"
    }

    override fun getNetworkType(): Int? = systemProvider.getNetworkType()
    override fun getDeviceType(): String {
        return if (systemProvider.isDeviceTVBox()) "TV"
        else if (systemProvider.isTablet()) "TABLET"
        else "MOBILE"
    }

    override fun getDeviceModel(): String = systemProvider.getDeviceModel()
    override fun getMacAddress(): String = systemProvider.getMacAddress()
    override fun getAppName() = systemProvider.getApplicationName()
    override fun getAppId() = systemProvider.getApplicationID()
    override fun getAppVersionCode() = systemProvider.getAppVersionCode()
    override fun getAppVersionOnPlayMarket() = sharedPreferences.getAppVersionOnPlayMarket()
    override fun getServerRequestPolicyJson(): String? =
        sharedPreferences.getServerRequestPolicyJson()

    override fun getAnalyticsServiceUrl(): String? = sharedPreferences.getAnalyticsServiceUrl()


    override fun getIsSubtitlesVisible() = sharedPreferences.getIsSubtitlesVisible()
    override fun getSubtitlesSettings() = sharedPreferences.getCustomSubsSettings()
    override fun getVoiceSearchLang() = sharedPreferences.getVoiceSearchLang()
    /**
     * The override clears the stored language at most once. The "overrided" flag is written before
     * clearing, so later calls keep whatever was stored after that.
     */
    override fun getDefaultAudioLang(): String? {
        var defaultAudioLang: String? = sharedPreferences.getDefaultAudioLang()
        if (MagicDevicesUtilsProvider.getUtils().isOverrideAudioLang()
            && !sharedPreferences.isDefaultAudioLangOverrided()
        ) {
            sharedPreferences.setDefaultAudioLangOverrided()
            defaultAudioLang = null
        }
        // When nothing is stored, a language is resolved and persisted. Later calls return the
        // stored value instead of asking the system again.
        if (defaultAudioLang == null) {
            defaultAudioLang =
                Locale.getAvailableLocales().asList().find { it.language == "IS NOT USED" }?.language
                    ?: systemProvider.getSystemDefaultLanguage()
            sharedPreferences.setDefaultAudioLang(defaultAudioLang)
        }
        return defaultAudioLang
    }

    override fun getSerial(): String {
        return systemProvider.getSerial()
    }

    override fun getSubscriptionData(): SubscriptionData {
        return sharedPreferences.getSubscriptionData()
    }

    /**
     * An empty or unparseable SSE_PARAMS yields SseParams(0L, false, true). Unknown keys are
     * ignored, so extra remote fields do not break parsing.
     */
    override fun getSseParams(): SseParams {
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

    override fun getCustomModuleTab(): CustomSubModule? {
        return sharedPreferences.getCustomModule()
    }

    override fun getPackageAppIconUrl(): String {
        return systemProvider.getPackageAppIconUrl()
    }

    override fun isPartnersProgramEnabled(): Boolean {
        return sharedPreferences.getIsPartnersProgramEnabled()
    }

    override fun getSupportPhones(): List<String> {
        return BuildConfig.PHONES_LIST.toList()
    }

    /**
     * An empty or unparseable remote value means no customisation, so this returns null.
     */
    override fun getLoginCustomizationParams(): LoginCustomizationParams? {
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
     * Background playback is never reported on TV boxes, whatever is stored.
     */
    override fun isPlayingInBgModeOn(): Boolean =
        if (systemProvider.isDeviceTVBox()) false else sharedPreferences.getPlayingInBgModeOption()


    override fun isRecommendedRowsEnable(): Boolean =
        FireBaseRemoteConfigUtil.remoteConfig.getBoolean("IS_SHOW_RECOMMENDED_ROW")

    override fun isSendStreamInfoEventEnabled(): Boolean {
        return FireBaseRemoteConfigUtil.remoteConfig.getBoolean("android_sendStreamInfoEvent")
    }

    override fun isSendCdnInfoEventEnabled(): Boolean {
        return FireBaseRemoteConfigUtil.remoteConfig.getBoolean("android_sendCdnInfoEvent")
    }


    override fun isInAppCredentialChangeEnable(): Boolean =
        FireBaseRemoteConfigUtil.remoteConfig.getBoolean("IN_APP_CREDENTIALS_CHANGE_ENABLED")

    override fun isPauseLiveEnabled(): Boolean =
        FireBaseRemoteConfigUtil.remoteConfig.getBoolean("android_PauseLiveEnabled")


    /**
     * Outside a kids profile search is always on; only kids profiles consult remote config.
     */
    override fun isSearchModuleEnabled(): Boolean {
        return if (sharedPreferences.getIsKidsProfileActive())
            FireBaseRemoteConfigUtil.remoteConfig.getBoolean("android_isSearchModuleForKidsProfileEnabled")
        else true
    }


    override fun isVersionEnableForSingleFeatured() =
        systemProvider.isVersionEnableForSingleFeatured()


    override fun isVerticalNavBar() = sharedPreferences.isVerticalNavBar()

    override fun isMovieNightEnabled(): Boolean {
        return sharedPreferences.getIsMovieNightEnabled()
    }

    /**
     * getInstallSourceInfo exists from API 30 (R); older releases use getInstallerPackageName. Any
     * failure, such as an unknown package, leaves the store null, so the result is UNKNOWN.
     */
    override fun getAppOrigin(): AppOrigin {
        val store: String? = try {
            if (SDK_INT >= Build.VERSION_CODES.R) {
                context.packageManager.getInstallSourceInfo(systemProvider.getApplicationID())
                    .installingPackageName
            } else {
                context.packageManager.getInstallerPackageName(systemProvider.getApplicationID())
            }

        } catch (err: Throwable) {
            null
        }

        // Only the Amazon Appstore and Google Play installer package names map to a known origin;
        // everything else is UNKNOWN.
        return if (store == "com.amazon.venezia") AppOrigin.AMAZON else if (store == "com.android.vending") AppOrigin.GOOGLE else AppOrigin.UNKNOWN
    }

    override fun getGAID(): String? {
        return sharedPreferences.getGAID()
    }

    override fun setGAID(gaid: String) {
        sharedPreferences.setGAID(gaid)
    }

    override fun isPipFeatureSupported(): Boolean {
        return systemProvider.isPipFeatureSupported()
    }

    override fun getLastIncorrectPinCodeTime(): Long =
        sharedPreferences.getLastIncorrectPinCodeTime()

    override fun getIsKidsProfileActive(): Boolean = sharedPreferences.getIsKidsProfileActive()

    override fun getPinCode(): String = sharedPreferences.getPinCode()

    override fun getProfilePinProtectionEnabled(): Boolean =
        sharedPreferences.getProfilePinProtectionEnabled()

    override fun isNotificationPermissionAsk(): Boolean {
        return sharedPreferences.isNeedNotificationPermissionAsk()
    }

    override fun disableNotificationPermissionAsk() =
        sharedPreferences.disableNotificationPermissionAsk()

    override fun getLimitAdTrackingEnabled() = sharedPreferences.getLimitAdTrackingEnabled()

    override fun setLimitAdTrackingEnabled(enabled: Boolean) =
        sharedPreferences.setLimitAdTrackingEnabled(enabled)


    override fun setCurrentLastSessionTime() {
        sharedPreferences.setLastSessionRefreshingTime(System.currentTimeMillis())
    }

    override fun getAppNameForQRCode(): String {
        return systemProvider.getApplicationNameForQRCode()
    }

    override fun isTrailerOnBgEnabled(): Boolean {
        return FireBaseRemoteConfigUtil.remoteConfig.getBoolean("android_isTrailerPlaybackOnBackgroundEnabled")

    }

    override fun isPhone(): Boolean {
        return systemProvider.isPhoneDevice()
    }

    /**
     * QR login needs both the stored flag and the remote feature flag.
     */
    override fun getIsLoginByQREnabled(): Boolean =
        sharedPreferences.getIsLoginByQREnabled() && FireBaseRemoteConfigUtil.remoteConfig.getBoolean("IS_LOGIN_BY_QR_FEATURE_ENABLED")

    override fun getIsLoginByPhoneEnabled(): Boolean =
        sharedPreferences.getIsLoginByPhoneEnabled()

    override fun getDiagnosticRemoteLogsUrl() = sharedPreferences.getDiagnosticRemoteLogsUrl()
    override fun isDiagnosticOnPlayerCrashlyticEnabled() =
        sharedPreferences.isDiagnosticPlayerCrashlitycEnabled()

    override fun isDiagnosticOnScreenEnabled(): Boolean =
        sharedPreferences.isDiagnosticOnScreenEnabled()

    override fun getDiagnosticShowPlayerDebugViews(): Boolean =
        sharedPreferences.getDiagnosticShowPlayerDebugViews()

    override fun isGTMEnabled(): Boolean {
        return FireBaseRemoteConfigUtil.remoteConfig.getBoolean("android_isGTMEnabled")
    }

    override fun getOnyQrCodeLoginEnabled(): Boolean {
        return FireBaseRemoteConfigUtil.remoteConfig.getBoolean("ONLY_QR_CODE_LOGIN")

    }

    override fun getOrganizationID(): String {
        return FireBaseRemoteConfigUtil.remoteConfig.getString("MULTIORGANIZATION_ID")
    }

    override fun getUserAccountInfo(): UserAccountInfo? {
        return sharedPreferences.getUserAccountInfo()
    }

    override fun isSmartLibEnabled(): Boolean {
        return FireBaseRemoteConfigUtil.remoteConfig.getBoolean("android_isSmartLibEnabled")
    }

    override fun isLockAvailableForContent(): Boolean =
        sharedPreferences.getIsLockAvaliableForContent()

    override fun setOrganizationID(organizationId: String?) {
        sharedPreferences.saveOid(organizationId)
    }

    override fun setI18NDefaultLangCode(langCode: String) {
        sharedPreferences.setI18nDefaultLanguage(langCode)
    }

    override fun isI18Enabled(): Boolean {
        return systemProvider.isEnabledRemoteI18n()
    }

    /**
     * Returns null when nothing, or an empty string, is stored.
     */
    override fun getI18NDefaultLangCode(): Locale? {
        val i18nDefaultLanguage = sharedPreferences.getI18nDefaultLanguage()
        return if (!i18nDefaultLanguage.isNullOrEmpty()) {
            Locale(i18nDefaultLanguage)
        } else null
    }

    /**
     * With remote i18n on, the engine's list is used and English is the fallback when it is empty.
     * Otherwise the build-time list is sorted by localised display name, and a new sorted copy is
     * made on every call.
     */
    override fun getAppLangsList(): List<Locale> {
        return if (systemProvider.isEnabledRemoteI18n()) {
            I18nEngineProvider.getI18nEngine().getLanguages()
                .ifEmpty { listOf(Locale.ENGLISH) }
        } else {
            appLanguages.sortedWith { o1, o2 -> o1.getLocalisedName(this).compareTo(o2.getLocalisedName(this)) }
        }
    }

    override fun isTvShowEnable(): Boolean {
        return sharedPreferences.isTvshowAvailability()
    }


    override fun isRowCustomEnable(): Boolean {
        return sharedPreferences.getIsAppearanceCustomziationEnabled()
    }

    override fun showMemoryUsage() = systemProvider.showMemoryUsage()

    /**
     * A missing stored value counts as disabled.
     */
    override fun isScreensaverEnable() = sharedPreferences.getIsScreensaverEnabled() ?: false
    override fun isCustomTheme(): Boolean {
        // Only the holder for the current device type is checked; the other one may differ.
        return if (systemProvider.isDeviceTVBox()) stbFlavorColor.appearanceData != null else flavorColor.appearanceData != null
    }

    override fun isHideAudioAndSubtitlesSettings(): Boolean {
        return systemProvider.isHideAudioAndSubtitleSettings()
    }

    override fun isPasswordChangeEnable(): Boolean {
        return systemProvider.isChangePasswordEnable()
    }

    override fun isNeedLogin(): Boolean {
        return systemProvider.isNeedLogin()
    }

    override fun isOnlyPinLoginAvailable(): Boolean {
        return false
    }

    override fun isNeedSimulateCleanStartAfterSleepMode(): Boolean {
        return false
    }

    override fun getAuthData(): SettingsDataDTO {
        return sharedPreferences.getStoredSettingsData()
    }

    override fun isParseManifest(): Boolean {
        return FireBaseRemoteConfigUtil.getNPAWParamByName("isParseManifest")
    }

    override fun isParseCdnSwitchHeader(): Boolean {
        return FireBaseRemoteConfigUtil.getNPAWParamByName("isParseCdnSwitchHeader")
    }

    override fun isParseCdnNode(): Boolean {
        return FireBaseRemoteConfigUtil.getNPAWParamByName("isParseCdnNode")
    }

    override fun isRestrictFullLengthRewind(): Boolean {
        return true
    }

    /**
     * A device counts as a diagnostic device only when both MAC and serial match one list entry,
     * compared case-insensitively with Locale.ROOT so the result does not depend on the device
     * locale.
     */
    override fun checkIsDeviceDiagnosticOn() {
        val storedLoginSystemData = sharedPreferences.getStoredLoginSystemData()
        val serialNumber = storedLoginSystemData.serialNumber
        val macAddress = storedLoginSystemData.macAddress

        val remoteString = FireBaseRemoteConfigUtil.remoteConfig.getString("DIAGNOSTIC_ON_SCREEN")
        val diagnosticDevicesList: QADiagnosticDevicesList = try {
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

        val diagnosticDevice = diagnosticDevicesList.list.firstOrNull {
            it.MAC.lowercase(Locale.ROOT) == macAddress.lowercase(Locale.ROOT)
                    && it.SN.lowercase(Locale.ROOT) == serialNumber.lowercase(Locale.ROOT)
        }

        // All three diagnostic settings are rewritten on every check. Removing a device from the
        // remote list, or sending unparseable JSON, switches its diagnostics off on the next call.
        if (diagnosticDevice != null) {
            sharedPreferences.setIsDiagnosticPlayerCrashlitycEnabled(true)
            // A missing onScreen value counts as false.
            sharedPreferences.setIsDiagnosticOnScreenEnabled(diagnosticDevice.onScreen == true)
            sharedPreferences.saveDiagnosticRemoteLogsUrl(diagnosticDevice.remoteLogsUrl)
        } else {
            sharedPreferences.setIsDiagnosticPlayerCrashlitycEnabled(false)
            sharedPreferences.setIsDiagnosticOnScreenEnabled(false)
            sharedPreferences.saveDiagnosticRemoteLogsUrl(null)
        }
    }

    /**
     * An empty or unparseable FORCE_UPDATE gives AppUpdaterData(true, 0).
     */
    override fun getAppUpdateData(): AppUpdaterData {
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
     * This joins the system http.agent, the given OkHttp string,
     * device/model(manufacturer,board,brand), Android/<sdk>(<codename>) and
     * NoraGO/<name>(<version>), separated by single spaces. A missing http.agent property is
     * inserted as the text "null".
     */
    override fun getAppUserAgent(okhttpVersion: String): String {
        val device = Build.DEVICE
        val model = Build.MODEL
        val product = Build.MANUFACTURER
        val board = Build.BOARD
        val brand = Build.BRAND
        val deviceModel = "$device/$model($product,$board,$brand)"
        val version = "Android/" + SDK_INT + "(" + Build.VERSION.CODENAME + ")"
        val notation = "NoraGO/" + systemProvider.getNotionAppName() + "(" + systemProvider.getAppVersionName() + ")"
        return System.getProperty("http.agent") + " " + okhttpVersion + " " + deviceModel + " " + version + " " + notation
    }

    override suspend fun checkConnection(url: URL, address: String?) =
        systemProvider.pingConnectionForSure(address, url)

    override fun getIsAnalyticEnabled(): Boolean {
        return FireBaseRemoteConfigUtil.remoteConfig.getBoolean("IS_ANALYTICS_ENABLED")
    }

    override fun isLogoutVisibility(): Boolean {
        return true
    }

    /**
     * An empty remote value falls back to a fixed agent string.
     */
    override fun getUserAgentForLinkCheck(): String {
        return FireBaseRemoteConfigUtil.remoteConfig.getString("android_checkLinkUserAgent").ifEmpty {
            "Slackbot-LinkExpanding 1.0 (+https://api.slack.com/robots)"
        }
    }

    override fun isSharingContentEnabled(): Boolean {
        return FireBaseRemoteConfigUtil.remoteConfig.getBoolean("android_contentSharingEnabled")
    }

    override fun isEnableNewTvMain(): Boolean {
        return true
    }

    override fun isShowAppsSection(): Boolean {
        return systemProvider.isShowAppsSection()

    }

    /**
     * The timeout is 1 hour (3,600,000 ms), or 5 minutes (300,000 ms) for the pids listed in
     * isDevSessionTime. The bound is inclusive. A last refresh time later than the current clock
     * gives a negative difference and counts as valid.
     */
    override fun isSessionValid(): Boolean {
        var sessionTimeout = 60 * 60 * 1000L
        if (isDevSessionTime()) sessionTimeout = 5 * 60 * 1000L

        val lastSessionTime = sharedPreferences.getLastSessionRefreshing()
        return System.currentTimeMillis() - lastSessionTime <= sessionTimeout
    }

    override fun isDevSessionTime(): Boolean {
        // A null pid matches neither value, so it gets the normal timeout.
        return with(sharedPreferences.getPid()) {
            this == "998" || this == "901"
        }
    }

    /**
     * Account settings are turned off only on TV boxes whose package id appears in the
     * DISABLE_ACCOUNT_SETTINGS_STB JSON string array, for example ["pkgA"]. An empty value or
     * parse failure means an empty list, so the settings stay enabled. Phones and tablets always
     * get true.
     */
    override fun isAccountSettingsEnable(): Boolean {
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
            emptyList()
        }

        val packageId = getPackageId()
        return !systemProvider.isDeviceTVBox() || !list.contains(packageId)
    }

    override fun isAppRegistrationEnable(): Boolean {
        return sharedPreferences.getIsRegisterAllowed()
    }

    override fun isFBGuestModeEnabled(): Boolean {
        return systemProvider.isFBGuestMode()
    }

    override fun isFeaturedEnabled(): Boolean {
        return sharedPreferences.isFeaturedEnabled()
    }

    override fun isGuestMode(): Boolean {
        return sharedPreferences.isGuestMode()
    }

    override fun isLauncher(): Boolean {
        return systemProvider.isLauncher()
    }

    override fun isScreenProtectionEnabled(): Boolean {
        return FireBaseRemoteConfigUtil.remoteConfig.getBoolean("SCREEN_PROTECTION_ENABLED")
    }

    override fun isVideoQualityEnable(): Boolean {
        return true
    }
}
