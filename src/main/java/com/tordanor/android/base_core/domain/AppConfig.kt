/*
 * Declares the application-wide configuration contract: mostly read-only values describing the
 * build, device, theme, login options and feature toggles, plus a handful of functions that change
 * settings or do work. Code elsewhere reads it through AppConfigProvider, which must be given an
 * implementation first. Because every property sits on an interface, an implementation may back it
 * with a getter, so repeated reads can return different values; nothing here promises caching.
 * Three members are suspend functions and must be called from a coroutine.
 */
package com.tordanor.android.base_core.domain

import com.tordanor.android.base_core.domain.custom_module.CustomSubModule
import com.tordanor.android.base_core.domain.login.entity.LoginCustomizationParams
import com.tordanor.android.base_core.domain.login.entity.SubscriptionData
import com.tordanor.android.base_core.domain.login.entity.UserAccountInfo
import com.tordanor.android.base_core.sse.SseParams
import com.tordanor.android.base_core.updater.AppUpdaterData
import java.net.URL
import java.util.Locale
import kotlinx.coroutines.flow.StateFlow

interface AppConfig {

    val flavourName: String

    fun getIsAnalyticEnabled(): Boolean

    val isRestrictFullLengthRewind: Boolean

    val instanceUrl: String

    val appId: String

    /**
     * Nullable, unlike appId and instanceUrl, so callers must handle a missing package identifier.
     */
    val packageId: String?

    val GAID: String

    /**
     * This and serverRelaxDelayLevel are the only mutable properties here. Other values change, if at
     * all, only through setter functions such as setGAID or setOrganizationID.
     */
    var limitAdTrackingEnabled: Boolean

    /** The server relax engine's count of bad responses in a row. */
    var serverRelaxDelayLevel: Int

    val appName: String

    val appNameForQRCode: String

    val appLogoId: Int

    val appUpdateData: AppUpdaterData

    val appVersionCode: Int

    val appVersion: String

    val platform: String

    val deviceType: String

    val appLangsList: List<Locale>

    val systemProvider: SystemProvider

    val timeFormat: Int

    val isLockAvailableForContent: Boolean

    val loginCustomizationParams: LoginCustomizationParams?

    val isLauncher: Boolean

    val isOptimizeActive: Boolean

    val isNoraGo: Boolean

    val isCustomTheme: Boolean

    val appOrigin: AppOrigin

    val defaultAppTheme: AppTheme

    val defaultAtbLightTheme: AppTheme

    val defaultAtbDarkTheme: AppTheme

    val selectedAppTheme: AppTheme

    val isVerticalNavBar: Boolean

    val isScreensaverEnable: Boolean

    val startChannelId: Int?

    fun getAppUserAgent(type: String): String

    /**
     * Takes a nullable theme, so an implementation has to return some logo id even when no theme
     * is supplied; compare isDarkTheme, which treats null as not dark.
     */
    fun getBackgroundAppLogoId(appTheme: AppTheme?): Int

    val appVersionOnPlayMarket: Int

    val isPlayingInBgModeOn: Boolean

    /**
     * Typed as Any, so callers must cast to the concrete color form the implementation returns; a
     * wrong cast fails only at runtime with a ClassCastException.
     */
    val flavourColor: Any

    val bitmapFromLogo: Int

    val notificationLogoId: Int

    /**
     * Also typed as Any, with the same runtime-cast requirement as flavourColor.
     */
    val stbFlavourColor: Any

    val isDebug: Boolean

    val selectedLanguageLocale: Locale

    /**
     * Takes the code as a String while i18NDefaultLangCode exposes a nullable Locale, so turning
     * the code into a Locale is left to the implementation.
     */
    fun setI18NDefaultLangCode(lang: String)

    /**
     * Accepts null, so implementations must cope with no appearance payload; when one is present,
     * AppearanceData always carries backgroundStyle, mainStyle and additionalStyle, while
     * secondaryStyle and modulesDto may be null.
     */
    fun reinitFlavourColor(appearanceData: AppearanceData?)

    fun disableNotificationPermissionAsk()

    val userAccountInfo: UserAccountInfo?

    val customModuleTab: CustomSubModule?

    fun getIsGlobalSearchEnabled(): Boolean

    val deviceModel: String

    val macAddress: String

    val serial: String

    fun setGAID(gaid: String)

    val isEnableNewTvMain: Boolean

    val isChatEnable: Boolean

    val isMoviesEnable: Boolean

    val isTvEnable: Boolean

    val isLibraryEnable: Boolean

    val isEpgEnable: Boolean

    val isCDCMEnable: Boolean

    val isSearchModuleEnabled: Boolean

    val isRowCustomEnable: Boolean

    val isChannelPreviewEnable: Boolean

    val isHomeScreenChannelPreviewEnable: Boolean

    val isContentSteeringEnable: Boolean

    val isMyListEnable: Boolean

    val isTvShowEnable: Boolean

    val isRecommendedRowsEnable: Boolean

    val isFeaturedEnabled: Boolean

    val isVersionEnableForSingleFeatured: Boolean

    val isLiveEventsEnable: Boolean

    val isLiveEventsRecordsEnable: Boolean

    val isAutoPlayLastChannelActive: Boolean
    val isAutoPlayLastChannelEnabled: Boolean

    val isFirstSystemLaunch: Boolean

    val isTrueIdBox: Boolean

    val isPinLockInSettingsEnabled: Boolean

    val isPhone: Boolean

    val supportPhones: List<String>

    val lastIncorrectPinCodeTime: Long

    val isTrailerOnBgEnabled: Boolean

    val diagnosticRemoteLogsUrl: String?

    val analyticsServiceUrl: String?

    fun checkIsDeviceDiagnosticOn()

    val isDiagnosticOnScreenEnabled: Boolean

    val isDiagnosticOnPlayerCrashlyticEnabled: Boolean

    val diagnosticShowPlayerDebugViews: Boolean

    val isScreenProtectionEnabled: Boolean

    val sseParams: SseParams

    val isCatchupEnable: Boolean

    val isGTMEnabled: Boolean

    fun getIsKidsModuleEnabled(): Boolean

    val onyQrCodeLoginEnabled: Boolean

    val defaultAudioLang: String?

    val subscriptionData: SubscriptionData?

    fun setOrganizationID(organizationID: String?)

    val organizationID: String?

    val providerId: String?

    fun linkJwtState(): StateFlow<*>?

    val lastSubsLang: String
    val subtitlesSettings: CustomSubsSetting
    val lastSubsId: String?
    fun getIsSubtitlesVisible(): Boolean

    fun setCurrentLastSessionTime()
    /**
     * Returns Any, so the shape of the result is defined only by the implementation and callers
     * must not assume a type.
     */
    fun showMemoryUsage(): Any
    val userAgentForLinkCheck: String
    val osVersion: String
    /**
     * Must be called from a coroutine or another suspend function; the answer comes back as a
     * plain Boolean.
     */
    suspend fun checkConnection(url: URL, connectionTag: String): Boolean
    val deviceId: String?
    fun getIsLoginByPhoneEnabled(): Boolean
    fun getIsLoginByQREnabled(): Boolean
    val authData: SettingsDataDTO
    val pinCode: String?

    val isGuestMode: Boolean
    val isFBGuestModeEnabled: Boolean
    val isNeedLogin: Boolean
    val isOnlyPinLoginAvailable: Boolean
    val isForgotEnable: Boolean
    val isForceHideSignUp: Boolean
    val isToaEnable: Boolean
    val isPipFeatureSupported: Boolean
    val isSharingContentEnabled: Boolean
    /**
     * Also suspending, and it returns Unit, so a caller cannot receive a token from this call
     * itself and has to read one through other members.
     */
    suspend fun requestJwt()
    val isVideoQualityEnable: Boolean
    val isTvBox: Boolean
    val isAccountSettingsEnable: Boolean
    val isSendStreamInfoEventEnabled: Boolean
    val isSendCdnInfoEventEnabled: Boolean
    val isAppRegistrationEnable: Boolean
    val isParseManifest: Boolean
    val isParseCdnNode: Boolean
    val isParseCdnSwitchHeader: Boolean
    val isInAppCredentialChangeEnable: Boolean
    val isPasswordChangeEnable: Boolean
    val isLogoutVisibility: Boolean
    val isDefaultThemeChecked: Boolean
    /**
     * Raw text rather than a parsed object, and nullable; any caller that needs its fields must
     * parse it and handle null.
     */
    val serverRequestPolicyJson: String?

    val isShowPageIndicator: Boolean
    val isDefaultPlayerUsed: Boolean
    fun getIsKidsProfileActive(): Boolean
    val profilePinProtectionEnabled: Boolean
    val isSmartLibEnabled: Boolean
    val barcodePictureSize: String?
    val barcodePreviewSize: String?
    val packageAppIconUrl: String?
    val isPauseLiveEnabled: Boolean
    val networkType: Int?
    val isDevSessionTime: Boolean
    val barcodeMinimumWidth: Int
    val isBarcodeSizeCheckEnabled: Boolean
    val voiceSearchLang: String?
    val isSpeechRecognitionAvailable: Boolean
    val isNPAWEnable: Boolean
    val isHorecaLoginEnable: Boolean
    val isNeedSimulateCleanStartAfterSleepMode: Boolean
    val isMovieNightEnabled: Boolean
    val isPartnersOnSettingEnable: Boolean
    val isPartnersProgramEnabled: Boolean
    val isShowAppsSection: Boolean
    val isNotificationPermissionAsk: Boolean
    /**
     * Nullable, unlike selectedLanguageLocale, so callers must handle the case where no default
     * language code is available.
     */
    val i18NDefaultLangCode: Locale?
    suspend fun getShoppingCartToken(): String?
    val isHideAudioAndSubtitlesSettings: Boolean
    val splashScreenTime: Long
    val isDeepLinkBuild: Boolean
    val isExternalLogin: Boolean
    val isI18Enabled: Boolean
    val isJwtEnable: Boolean
    val isSessionValid: Boolean
    val isVersionMore2: Boolean
}
