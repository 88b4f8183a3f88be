/*
 * Gathers in one interface the build, device, network, login and feature-flag facts that other
 * code can read without depending on any particular implementation. Almost every member is a
 * read-only property, so all values come from whatever implementation is supplied. isNeedLogin is
 * the only writable property. saveLatestActionTime and setTimeZone change state, and the other
 * methods answer queries; pingConnectionForSure is a suspend function and must run inside a
 * coroutine.
 */
package com.tordanor.android.base_core.domain

import com.tordanor.android.base_core.MagicDeviceUtils
import com.tordanor.android.base_core.domain.login.entity.LoginGetFromSystemDTO
import com.tordanor.android.base_core.qa.SPToast
import java.net.URL
import java.util.Locale

interface SystemProvider {

    fun provideMagicDeviceUtils(): MagicDeviceUtils

    val currentSingleActivityClassName: Class<*>

    val extendedCastActivityClassName: Class<*>

    val sPToast: SPToast

    /**
     * Declared var, so callers may assign this flag as well as read it.
     */
    var isNeedLogin: Boolean

    val currentVersionOfSerialNumberGeneration: String

    val instanceUrl: String

    val flavourName: String

    val applicationID: String

    val accountSettingsLink: String

    val paymentLink: String

    val appVersionCode: Int

    val appVersionName: String

    val appVersion: String

    val drmInfo: String

    val appLogoID: Int

    val appLogoIDForDarkTheme: Int

    val backgroundAppLogoID: Int

    val backgroundAppLogoIDForDarkTheme: Int

    val availableLanguages: List<String>

    val isDeviceSupportsDolbyAudio: Boolean

    val isEnabledStreamReportStatistic: Boolean

    val isAutoLogin: Boolean

    val launcherAppIcon: Int

    /**
     * Nullable Int, so callers must handle a missing value before treating it as a number.
     */
    val networkType: Int?

    val isNetworkAvailable: Boolean

    val isTrueVision: Boolean

    val isPipFeatureSupported: Boolean

    /**
     * Takes no argument, so the implementation picks the moment to store; latestActionTime is the
     * matching read side in this interface.
     */
    fun saveLatestActionTime()

    val latestActionTime: Long

    val screenSaverTime: Long

    val loginSystemData: LoginGetFromSystemDTO

    val loginSystemDataWithRandomSerialNumber: LoginGetFromSystemDTO

    val i18nDefaultLang: Locale?

    fun setTimeZone(timeZone: String?)

    /**
     * Nullable, unlike most String properties here, so callers must check for a missing value
     * first.
     */
    val signUpRedirectToWebUrl: String?

    val isUseWidevineDrm: Boolean

    val isUsePlayreadyDrm: Boolean

    val isUseMarlinDrm: Boolean

    val timeFormatList: List<String>

    val systemDefaultLanguage: String

    val isEnabledRemoteI18n: Boolean

    val isPhoneDevice: Boolean

    val isTablet: Boolean

    val isNoraGo: Boolean

    val isDeviceTVBox: Boolean

    val isUdpShareOn: Boolean

    val isShowAppsSection: Boolean

    val isFBGuestMode: Boolean

    val isQrLoginFeatureEnabledInFirebase: Boolean

    val isOnlyQrCodeLoginInFirebase: Boolean

    val notionAppName: String?

    val isChromeCastOn: Boolean

    val isApiVersionV3: Boolean

    val serial: String

    val deviceModel: String

    val manufacturer: String

    val applicationName: String

    val applicationNameForQRCode: String

    fun showMemoryUsage(): Boolean

    /**
     * Not a suspend function, so it returns its Boolean directly to the calling thread.
     */
    fun isServerConnectionCheck(externalUrl: URL, liveKey: String): Boolean

    /**
     * Suspend function, callable only from a coroutine or another suspend function.
     */
    suspend fun pingConnectionForSure(url: String, timeout: URL): Boolean

    val bannerAutoScrollInt: Int

    val bannerAutoScrollEnable: Boolean

    /**
     * Nullable, so callers need a fallback when no mode is reported.
     */
    val systemThemUiMode: Int?

    val isSpeechRecognizerAvailable: Boolean

    val isVersionEnableForSingleFeatured: Boolean

    val isVersionEnableForContentSets: Boolean

    val isSignUpButtonEnable: Boolean

    val isSignUpRedirectToWebEnable: Boolean

    val isChangePasswordEnable: Boolean

    val packageAppIconUrl: String?

    val notificationIcon: Int

    val isLauncher: Boolean

    val externalIP: String

    val macAddress: String

    val deviceSerialFromAppConfig: String?

    val isNPAWEnable: Boolean

    val isHideAudioAndSubtitleSettings: Boolean

    val isHideTordanorInfo: Boolean

}
