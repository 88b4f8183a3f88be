/*
 * Answers questions about the device, build and configuration through the SystemProvider
 * interface. Most members are getters that re-read their source on each access: constants,
 * resource flags, the private "Shared_Pref" preferences file, remote config via
 * FireBaseRemoteConfigUtil, or Android system services. loginSystemData builds device identity. It
 * picks a serial-number strategy by device model and falls back to a serial-derived MAC address
 * when no address was found. isServerConnectionCheck probes a server by HTTP HEAD, then by ping,
 * and pingConnectionForSure repeats that probe within a time window. The TV-box flag is computed
 * once at construction and steers activity choice and retry length.
 */
package com.tordanor.android.utils

import android.app.AppOpsManager
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.drm.DrmManagerClient
import android.media.MediaCodecList
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Process
import android.speech.SpeechRecognizer

import com.google.android.gms.common.util.DeviceProperties
import com.net11tvplayer.android.R
import com.tordanor.android.ApplicationTordanor
import com.tordanor.android.base_core.MagicDeviceUtils
import com.tordanor.android.base_core.encryptMD5
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.login.entity.LoginGetFromSystemDTO
import com.tordanor.android.base_core.qa.SPToast
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.data_net.ApiProvider
import com.tordanor.android.ui_mobile.MobileSingleActivity
import com.tordanor.android.ui_mobile.cast.ExpandedControlsActivity
import com.tordanor.android.ui_stb.mainframe.StbSingleActivity
import com.tordanor.android.utils.device.MagicDevicesUtilsImpl
import com.tordanor.android.utils.device.UtilsMacAddressKt.loadFileAsString
import com.tordanor.android.utils.device.UtilsNetworkKt
import com.tordanor.android.utils.device.getAndroidId
import com.tordanor.android.utils.device.getHardwareInfo

import java.io.IOException
import java.net.NetworkInterface
import java.net.URL
import java.security.MessageDigest
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

import kotlinx.coroutines.delay

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

class SystemProviderImpl(private val applicationTordanor: ApplicationTordanor) : SystemProvider {

    /**
     * Created on the first read of sPToast rather than at construction.
     */
    private val spToast = lazy { SPToastImpl(applicationTordanor) }
    private val magicDeviceUtils = MagicDevicesUtilsImpl(applicationTordanor)
    /**
     * Evaluated once at construction; isDeviceTVBox, currentSingleActivityClassName and
     * pingConnectionForSure all read this cached value.
     */
    private val deviceTVBox = magicDeviceUtils.isDeviseTVBox()

    override val applicationID: String get() {
        return "com.example.streamapp"
    }

    override val applicationName: String get() {
        return applicationTordanor.resources.getString(R.string.app_name)
    }

    override val applicationNameForQRCode: String get() {
        return applicationTordanor.resources.getString(R.string.app_name_qr_code)
    }

    override val notionAppName: String get() {
        return "stream app"
    }

    override val flavourName: String get() {
        return "streamapp"
    }

    override val instanceUrl: String get() {
        val instanceUrl = FireBaseRemoteConfigUtil.remoteConfig.getString("INSTANCE_DOMAIN_URL")
        val instanceUrlIsEmpty = instanceUrl.isNullOrEmpty()
        val initUrl = if (instanceUrlIsEmpty) "https://instance.example" else instanceUrl
        return initUrl.plus("/wbs").let {
            // Since "/wbs" never ends in a slash, this branch is the one taken, so the result
            // always ends in "/wbs/".
            if (it.last().toString() != "/") {
                it.plus("/")
            } else {
                it
            }
        }
    }

    /**
     * Null when nothing is stored under "Device_Gen_Serial"; this getter only reads and never
     * generates a serial.
     */
    override val deviceSerialFromAppConfig: String? get() {
        return applicationTordanor.getSharedPreferences(
            "Shared_Pref",
            Context.MODE_PRIVATE
        ).getString("Device_Gen_Serial", null)
    }

    override val packageAppIconUrl: String? get() {
        return applicationTordanor.getSharedPreferences(
            "Shared_Pref",
            Context.MODE_PRIVATE
        ).getString("PREFS_USERDATA_LOGO_URL", null)
    }

    /**
     * Returns -1 until saveLatestActionTime has stored a value; otherwise it returns the epoch
     * milliseconds saved by that method's last call.
     */
    override val latestActionTime: Long get() {
        return applicationTordanor.applicationContext.getSharedPreferences(
            "Shared_Pref", Context.MODE_PRIVATE
        ).getLong("PREFS_LATEST_ACTION_TIME", -1L)
    }

    override val isNoraGo: Boolean get() {
        return false
    }

    override val appVersion: String get() {
        return "3.13.454"
    }

    override val appVersionName: String get() {
        return "3.13.454"
    }

    override val appVersionCode: Int get() {
        return 454
    }

    /**
     * Reflects the value cached at construction, not a fresh device check.
     */
    override val isDeviceTVBox: Boolean get() {
        return deviceTVBox
    }

    /**
     * Resource flags like this one are read from the app's resources on each access; nothing in
     * this class changes them.
     */
    override val isUseMarlinDrm: Boolean get() {
        return applicationTordanor.resources.getBoolean(R.bool.use_marlin_drm)
    }

    override val isUseWidevineDrm: Boolean get() {
        return applicationTordanor.resources.getBoolean(R.bool.use_widevine_drm)
    }

    override val isUsePlayreadyDrm: Boolean get() {
        return applicationTordanor.resources.getBoolean(R.bool.use_playready_drm)
    }

    override val isUdpShareOn: Boolean get() {
        return applicationTordanor.resources.getBoolean(R.bool.udp_share)
    }

    override val isHideAudioAndSubtitleSettings: Boolean get() {
        return applicationTordanor.resources.getBoolean(R.bool.hide_audio_subtitle_settings)
    }

    override val isHideTordanorInfo: Boolean get() {
        return applicationTordanor.resources.getBoolean(R.bool.hide_tordanor_info)
    }

    override val isShowAppsSection: Boolean get() {
        return applicationTordanor.resources.getBoolean(R.bool.show_apps_section)
    }

    override fun showMemoryUsage(): Boolean {
        return applicationTordanor.resources.getBoolean(R.bool.show_memory_usage)
    }

    override val isTrueVision: Boolean get() {
        return false
    }

    override val sPToast: SPToast get() {
        return spToast.value
    }

    /**
     * Asks the platform on each read whether a speech recognition service is available.
     */
    override val isSpeechRecognizerAvailable: Boolean get() {
        return SpeechRecognizer.isRecognitionAvailable(applicationTordanor)
    }

    /**
     * Chooses the host activity from the cached TV-box flag: set-top-box UI on TV boxes, mobile UI
     * otherwise.
     */
    override val currentSingleActivityClassName: Class<*> get() {
        return if (deviceTVBox) StbSingleActivity::class.java else MobileSingleActivity::class.java
    }

    override val extendedCastActivityClassName: Class<*> get() {
        return ExpandedControlsActivity::class.java
    }

    /**
     * Each read runs the whole loginSystemData getter, with its reflection or hashing and its
     * interface and file reads, and serial repeats that work separately.
     */
    override val macAddress: String get() {
        return loginSystemData.macAddress
    }

    override val serial: String get() {
        return loginSystemData.serialNumber
    }

    override val deviceModel: String get() {
        return Build.MODEL
    }

    override val manufacturer: String get() {
        return Build.MANUFACTURER
    }

    override val paymentLink: String get() {
        val paymentPortal = applicationTordanor.getSharedPreferences("Shared_Pref", Context.MODE_PRIVATE)
            .getString("PREFS_ACCOUNT_SHOPPING_CART_URL", null)
            ?: FireBaseRemoteConfigUtil.remoteConfig.getString("PAYMENT_LINK")
        return if (paymentPortal.isEmpty()) {
            paymentPortal
        } else if (!paymentPortal.endsWith("?")) {
            paymentPortal.plus("?")
        } else {
            paymentPortal
        }
    }

    /**
     * Same rules as paymentLink, with the same stored preference key checked first and the remote
     * ACCOUNT_SETTINGS_REDIRECT_TO_WEB value as fallback.
     */
    override val accountSettingsLink: String get() {
        val accountSettings = applicationTordanor.getSharedPreferences("Shared_Pref", Context.MODE_PRIVATE)
            .getString("PREFS_ACCOUNT_SHOPPING_CART_URL", null)
            ?: FireBaseRemoteConfigUtil.remoteConfig.getString("ACCOUNT_SETTINGS_REDIRECT_TO_WEB")
        return if (accountSettings.isEmpty()) {
            accountSettings
        } else if (!accountSettings.endsWith("?")) {
            accountSettings.plus("?")
        } else {
            accountSettings
        }
    }

    override val signUpRedirectToWebUrl: String get() {
        return FireBaseRemoteConfigUtil.remoteConfig.getString("SIGNUP_REDIRECT_TO_WEB_URL")
    }

    override val isSignUpRedirectToWebEnable: Boolean get() {
        return FireBaseRemoteConfigUtil.remoteConfig.getBoolean("SINGUP_REDIRECT_TO_WEB_ENABLE")
    }

    /**
     * Reads the same remote key as isSignUpRedirectToWebEnable, so the two always return the same
     * value.
     */
    override val isSignUpButtonEnable: Boolean get() {
        return FireBaseRemoteConfigUtil.remoteConfig.getBoolean("SINGUP_REDIRECT_TO_WEB_ENABLE")
    }

    override val isAutoLogin: Boolean get() {
        return false
    }

    /**
     * True when the stored server version is at least 1.39; a missing preference reads as "0" and
     * so gives false.
     */
    override val isApiVersionV3: Boolean get() {
        val preferences = applicationTordanor.getSharedPreferences(
            "Shared_Pref",
            Context.MODE_PRIVATE
        )
        try {
            val versionString = preferences.getString("PREFS_USERDATA_VERSION", "0")
            // Splits at a dot followed by digits and "#", keeping the text before it. "1.43.7#b"
            // gives "1.43", which parses as 1.43f, while "1.40" has no such match and parses whole
            // as 1.4f.
            val currentVersion = versionString?.split(Regex("\\.(\\d+#)"))
            val versionStringItem = currentVersion?.get(0)
            val version = if (currentVersion != null && versionStringItem != null) {
                versionStringItem.toFloat()
            } else {
                0f
            }
            // Compared as a float, so the part after the first dot acts as a decimal fraction:
            // "1.5" (1.5) passes, while "1.100" (1.1) does not.
            return version >= 1.39f
        } catch (_: Exception) {
            return false
        }
    }

    /**
     * Same version parse as isApiVersionV3, with 3.3 as the lowest passing version.
     */
    override val isVersionEnableForSingleFeatured: Boolean get() {
        val preferences = applicationTordanor.getSharedPreferences(
            "Shared_Pref",
            Context.MODE_PRIVATE
        )
        try {
            val versionString = preferences.getString("PREFS_USERDATA_VERSION", "0")
            val currentVersion = versionString?.split(Regex("\\.(\\d+#)"))
            val versionStringItem = currentVersion?.get(0)
            val version = if (currentVersion != null && versionStringItem != null) {
                versionStringItem.toFloat()
            } else {
                0f
            }
            return version >= 3.3f
        } catch (_: Exception) {
            return false
        }
    }

    /**
     * Same version parse as isApiVersionV3, with 2.0 as the lowest passing version.
     */
    override val isVersionEnableForContentSets: Boolean get() {
        val preferences = applicationTordanor.getSharedPreferences(
            "Shared_Pref",
            Context.MODE_PRIVATE
        )
        try {
            val versionString = preferences.getString("PREFS_USERDATA_VERSION", "0")
            val currentVersion = versionString?.split(Regex("\\.(\\d+#)"))
            val versionStringItem = currentVersion?.get(0)
            val version = if (currentVersion != null && versionStringItem != null) {
                versionStringItem.toFloat()
            } else {
                0f
            }
            return version >= 2.0f
        } catch (_: Exception) {
            return false
        }
    }

    /**
     * Same version parse as isApiVersionV3, with 1.43 as the lowest passing version; any parse
     * failure gives false.
     */
    override val isChangePasswordEnable: Boolean get() {
        val preferences = applicationTordanor.getSharedPreferences(
            "Shared_Pref",
            Context.MODE_PRIVATE
        )
        try {
            val versionString = preferences.getString("PREFS_USERDATA_VERSION", "0")
            val currentVersion = versionString?.split(Regex("\\.(\\d+#)"))
            val versionStringItem = currentVersion?.get(0)
            val version = if (currentVersion != null && versionStringItem != null) {
                versionStringItem.toFloat()
            } else {
                0f
            }
            return version >= 1.43f
        } catch (_: Exception) {
            return false
        }
    }

    override val isQrLoginFeatureEnabledInFirebase: Boolean get() {
        return FireBaseRemoteConfigUtil.remoteConfig.getBoolean("IS_LOGIN_BY_QR_FEATURE_ENABLED")
    }

    override val isOnlyQrCodeLoginInFirebase: Boolean get() {
        return FireBaseRemoteConfigUtil.remoteConfig.getBoolean("ONLY_QR_CODE_LOGIN")
    }

    /**
     * Inverts the is_phone_less_then_600dp resource flag, so any configuration not marked as a
     * phone counts as a tablet.
     */
    override val isTablet: Boolean get() {
        return !applicationTordanor.resources.getBoolean(R.bool.is_phone_less_then_600dp)
    }

    /**
     * Same fixed text that both login DTO builders store as serialGenInfo.
     */
    override val currentVersionOfSerialNumberGeneration: String get() {
        return "1.3  hardwareInfo or simple serial Number (for launchers versions) to encryptMD5 or RandomGenerate"
    }

    override val isDeviceSupportsDolbyAudio: Boolean get() {
        // Returns false below Android P without querying codecs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false
        }
        // True when any decoder, with encoders filtered out, lists the "audio/eac3" MIME type,
        // compared case-insensitively.
        val supportedTypesList = MediaCodecList(MediaCodecList.ALL_CODECS).codecInfos.filter {
            !it.isEncoder
        }.flatMap { it.supportedTypes.toList() }.filter { it.equals("audio/eac3", ignoreCase = true) }

        return supportedTypesList.isNotEmpty()
    }

    /**
     * Waits one second before each attempt and stops at the deadline. With the 1000 ms phone
     * window the loop body runs once, giving a single check after about a second. With the 10000
     * ms TV-box window it runs up to about ten checks, fewer when each check itself takes time.
     */
    override suspend fun pingConnectionForSure(host: String, url: URL): Boolean {
        val endSecond = System.currentTimeMillis() + (if (deviceTVBox) 10000 else 1000)
        while (System.currentTimeMillis() < endSecond) {
            SPlog.d("UtilsCore", "${System.currentTimeMillis()} System.currentTimeMillis() " + " endSecond $endSecond")
            delay(1000)
            // isNetworkAvailable is evaluated first, so no probe is sent while the device reports
            // no connected network.
            if (isNetworkAvailable && isServerConnectionCheck(url, host)) {
                return true
            }
        }
        return false
    }

    override val isLauncher: Boolean get() {
        return false
    }

    /**
     * Joins the DRM framework engine names as " name | " pieces, so engines A and B give " A |  B
     * | " and an empty list gives "".
     */
    override val drmInfo: String get() {
        var result = ""
        val drmClient = DrmManagerClient(applicationTordanor.applicationContext)
        val from = drmClient.availableDrmEngines
        for (item in from) {
            result += " $item | "
        }
        // Releases the DrmManagerClient created above once the names are collected.
        drmClient.release()
        return result
    }

    /**
     * The eth0 hardware address as 12 lowercase hex characters, like the sysfs value read for
     * launcher devices; null when the device has no such interface.
     */
    private fun getEthernetMacAddress(): MacStruct? {
        // Any failure while looking up the interface is treated the same as a missing interface.
        val address = try {
            NetworkInterface.getByName("eth0")?.hardwareAddress
        } catch (e: Exception) {
            null
        }
        if (address == null || address.isEmpty()) return null
        // Bytes are formatted as unsigned two-digit hex, so a byte of -1 becomes "ff" and a 6-byte
        // address gives 12 characters.
        return MacStruct(address.joinToString("") { "%02x".format(it) }, "eth0")
    }

    /**
     * A MAC address for devices without one: the first six bytes of the serial number's MD5,
     * so one serial number always gives the same address.
     */
    private fun generateMacAddressFromSerial(serialNumber: String): MacStruct {
        // The 16-byte digest of the serial's UTF-8 bytes is cut to its first 6 bytes, giving 12
        // hex characters labelled "generated".
        val digest = MessageDigest.getInstance("MD5").digest(serialNumber.toByteArray())
        return MacStruct(digest.take(6).joinToString("") { "%02x".format(it) }, "generated")
    }

    /**
     * Builds the identity sent at login. The eth0 address is read first because the last branch
     * hashes it into the serial. The MAC fallback runs after the when because it needs the
     * finished serial.
     */
    override val loginSystemData: LoginGetFromSystemDTO get() {
        var macAddress: MacStruct? = getEthernetMacAddress()
        val serialNumber: String
        // Same text that currentVersionOfSerialNumberGeneration returns.
        val serialGenInfo = "1.3  hardwareInfo or simple serial Number (for launchers versions) to encryptMD5 or RandomGenerate"
        var serialNumberSource: String

        when {
            // On these two models the serial comes from the "ro.serialno" system property, read
            // through reflection on android.os.SystemProperties. The MAC comes from
            // loadFileAsString and replaces the eth0 value when the file yields one.
            magicDeviceUtils.isTordanorDM21M_003A() || magicDeviceUtils.isTordanorAmpere() -> {
                serialNumber = Class.forName("android.os.SystemProperties")
                    .getMethod("get", String::class.java)
                    .invoke(null, "ro.serialno") as String
                serialNumberSource = "getSerialNumberForLauncher"

                try {
                    // Keeps the first 17 characters, drops the colons and lowercases, so
                    // "00:1A:2B:3C:4D:5E\n" becomes "001a2b3c4d5e".
                    val macId = loadFileAsString()
                        ?.uppercase(Locale.getDefault())
                        ?.substring(0..16)
                        ?.replace(":", "")
                        ?.lowercase(Locale.getDefault())
                    if (macId != null) {
                        macAddress = MacStruct(macId, "eth0")
                    }
                } catch (ex: IOException) {
                    // On a read failure the address found earlier on eth0, or null, is kept.
                    ex.printStackTrace()
                }
            }
            magicDeviceUtils.isTordanorSPA210() -> {
                // Uses Build.SERIAL directly on this model; the MAC stays as read from eth0.
                serialNumber = Build.SERIAL
                serialNumberSource = "getSerialNumberForLauncher"
            }
            else -> {
                // Other devices hash hardware info, built from the Android ID and the eth0 MAC
                // (which may be null here), into an MD5 serial.
                serialNumber = encryptMD5(getHardwareInfo(getAndroidId(applicationTordanor), macAddress?.macAddress))
                serialNumberSource = "getSerialNumberBasedOnHardwareParams"
            }
        }
        // Without any MAC, one is derived from the serial just chosen, so the same serial always
        // gives the same fallback address.
        if (macAddress == null) {
            macAddress = generateMacAddressFromSerial(serialNumber)
        }
        return LoginGetFromSystemDTO(macAddress.macAddress, serialNumber, macAddress.macAddressType, serialNumberSource, serialGenInfo)
    }

    /**
     * Same MAC rules as loginSystemData, but the serial is a fresh random UUID on every read. On
     * devices without eth0 the fallback MAC is derived from that UUID and so also changes each
     * time.
     */
    override val loginSystemDataWithRandomSerialNumber: LoginGetFromSystemDTO get() {
        var macAddress = getEthernetMacAddress()
        // serialNumberSource is passed as the DTO's serial number; the DTO's source field gets
        // "generateRandomSerialNumber".
        val serialNumberSource = UUID.randomUUID().toString()
        val serialGenInfo = "1.3  hardwareInfo or simple serial Number (for launchers versions) to encryptMD5 or RandomGenerate"
        if (macAddress == null) {
            macAddress = generateMacAddressFromSerial(serialNumberSource)
        }
        return LoginGetFromSystemDTO(macAddress.macAddress, serialNumberSource, macAddress.macAddressType, "generateRandomSerialNumber", serialGenInfo)
    }

    override val bannerAutoScrollEnable: Boolean get() {
        val sharedPreferences = applicationTordanor.getSharedPreferences(
            "Shared_Pref",
            Context.MODE_PRIVATE
        )

        // False when the preference was never written.
        return sharedPreferences.getBoolean("PREFS_BANNERS_AUTOSCROLL_ENABLE", false)
    }

    override val bannerAutoScrollInt: Int get() {
        val preferences = applicationTordanor.getSharedPreferences(
            "Shared_Pref",
            Context.MODE_PRIVATE
        )

        // Defaults to 1 when the preference was never written.
        return preferences.getInt("PREFS_BANNERS_AUTOSCROLL_IN", 1)
    }

    /**
     * Does blocking network and process work, so callers must stay off the main thread, where
     * Android rejects network calls. The HTTP probe runs first and the ping only if it failed.
     */
    override fun isServerConnectionCheck(url: URL, host: String): Boolean {
        var connectionEstablished = false
        connectionEstablished = try {
            // Any HTTP answer to a HEAD request means the server is reachable
            val request = Request.Builder()
                .url(url.toString().toHttpUrl())
                .head()
                .build()
            (UtilsNetworkKt.`dnsAwareClient$delegate`.value as OkHttpClient).newCall(request).execute().use { response ->
                response.code in 200..599
            }
        } catch (ignored: Exception) {
            false
        }
        if (!connectionEstablished) {
            connectionEstablished = try {
                // Resolves the host through ApiProvider.smartDns and pings only the first address;
                // an empty lookup throws and counts as failure.
                val address = ApiProvider.smartDns.lookup(host).first()
                // The second format argument is empty, so the command is "/system/bin/ping -c 1
                // <address> ". It sends one echo request, and waitFor blocks until exit code 0
                // reports a reply.
                val command = String.format("/system/bin/ping -c 1 %2\$s %1\$s ", address.hostAddress, "")
                Runtime.getRuntime().exec(command).waitFor() == 0
            } catch (ignored: java.lang.Exception) {
                false
            }
        }
        return connectionEstablished
    }

    override val timeFormatList: List<String> get() {
        return applicationTordanor.resources.getStringArray(R.array.time_formats).toList()
    }

    override val externalIP: String get() {
        // Fetches this device's public IP as the trimmed body from a public lookup service over
        // the shared client; any failure or missing body gives "", and the call blocks the calling
        // thread.
        return try {
            val request = Request.Builder()
                .url("https://ifconfig.me/ip")
                .get()
                .build()
            (UtilsNetworkKt.`dnsAwareClient$delegate`.value as OkHttpClient).newCall(request).execute().use { response ->
                response.body?.string()?.trim() ?: ""
            }
        } catch (e: Exception) {
            ""
        }
    }

    override val isFBGuestMode: Boolean get() {
        return FireBaseRemoteConfigUtil.remoteConfig.getBoolean("IS_GUEST_MODE_ENABLED")
    }

    override val launcherAppIcon: Int get() {
        return R.mipmap.ic_launcher
    }

    override val appLogoID: Int get() {
        return R.drawable.ic_app_logo_for_dark_theme
    }

    override val appLogoIDForDarkTheme: Int get() {
        return R.drawable.ic_app_logo_for_dark_theme
    }

    override val backgroundAppLogoID: Int get() {
        return R.drawable.ic_app_logo_background_for_dark_theme
    }

    override val notificationIcon: Int get() {
        return R.drawable.ic_notify
    }

    override val backgroundAppLogoIDForDarkTheme: Int get() {
        return R.drawable.ic_app_logo_background_for_dark_theme
    }

    override val isNPAWEnable: Boolean get() {
        val preferences = applicationTordanor.getSharedPreferences(
            "Shared_Pref",
            Context.MODE_PRIVATE
        )
        // Takes the PID stored after the latest success, or null if none, and lets
        // FireBaseRemoteConfigUtil decide per PID.
        val currentPid = preferences.getString("PREFS_DEVICE_LATEST_SUCCES_PID", null)
        return FireBaseRemoteConfigUtil.isNPAWEnableForPID(currentPid)
    }

    override val isNetworkAvailable: Boolean get() {
        val connectivityManager = applicationTordanor.applicationContext
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        // True only when an active network exists and reports connected; no active network gives
        // false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    override val isEnabledStreamReportStatistic: Boolean get() {
        return FireBaseRemoteConfigUtil.remoteConfig.getBoolean("ENABLE_STREAM_REPORT_STATISTIC")
    }

    override val systemThemUiMode: Int? get() {
        // Keeps only the night-mode bits of uiMode, so the result is UI_MODE_NIGHT_YES,
        // UI_MODE_NIGHT_NO or UI_MODE_NIGHT_UNDEFINED.
        return applicationTordanor.resources?.configuration?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK)
    }

    override val isChromeCastOn: Boolean get() {
        return FireBaseRemoteConfigUtil.remoteConfig.getBoolean("IS_CHROME_CAST_ENABLED")
    }

    override val systemDefaultLanguage: String get() {
        return Locale.getDefault().language
    }

    override val i18nDefaultLang: Locale? get() {
        return I18nEngineProvider.i18nEngine.defaultLocale
    }

    override val availableLanguages: List<String> get() {
        // Sorts locales by language code and drops repeats, so en_US and en_GB yield a single
        // "en".
        return Locale.getAvailableLocales().sortedBy { it.language }.map { it.language }.distinct()
    }

    /**
     * Backed by the in-memory needLogin field, so it starts false for every new instance and is
     * not persisted.
     */
    override var isNeedLogin: Boolean
        get() = needLogin
        set(isNeedLogin) {
            this.needLogin = isNeedLogin
        }

    override val isEnabledRemoteI18n: Boolean get() {
        return FireBaseRemoteConfigUtil.remoteConfig.getBoolean("IS_REMOTE_I18N_ENABLED")
    }

    /**
     * A null zone only logs the current default. Otherwise the given ID becomes the default for
     * the whole process. TimeZone.getTimeZone returns GMT for an unknown ID, so an unknown value
     * sets GMT.
     */
    override fun setTimeZone(timeZoneFromServer: String?) {
        timeZoneFromServer?.let {
            val timeZone = TimeZone.getTimeZone(timeZoneFromServer)
            // Below Android Q, when the device's zone data places Sao Paulo in daylight time now,
            // the raw offset is forced to -4 hours (-14,400,000 ms).
            if (timeZoneFromServer == "America/Sao_Paulo" && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && timeZone.inDaylightTime(
                    Date()
                )
            ) {
                timeZone.rawOffset = -4 * 60 * 60 * 1000
            }
            // Changes the JVM-wide default, which every later date and time operation using the
            // default zone in this process picks up.
            TimeZone.setDefault(timeZone)
            SPlog.i(
                "TIMEZONE",
                "Time Zone Set ${TimeZone.getDefault().id} " +
                        "timeZone from server ${timeZoneFromServer}" +
                        " dstTime ${TimeZone.getDefault().dstSavings}" +
                        " useDst ${TimeZone.getDefault().inDaylightTime(Date())}" +
                        " useDLT ${TimeZone.getDefault().useDaylightTime()}"
            )
        } ?: run { SPlog.i("TIMEZONE", "Default Time Zone Set ${TimeZone.getDefault().displayName} timeZone from server $timeZoneFromServer ") }
    }

    override val screenSaverTime: Long get() {
        val preferences = applicationTordanor.applicationContext.getSharedPreferences(
            "Shared_Pref",
            Context.MODE_PRIVATE
        )
        var screenSaverTime = preferences.getLong(
            "PREFS_USERDATA_SCREEN_SAVER_TIME",
            -1
        )
        SPlog.d("ScreenSaverTimeService", "screenSaverTime $screenSaverTime")
        // A missing preference (read as the -1 default) or any negative value is logged as an
        // error and replaced by 180.
        if (screenSaverTime < 0) {
            val message = "Wrong screen saver time!"
            SPlog.e("ScreenSaverTimeService", message)
            SPlog.d("ScreenSaverTimeService", message)
            screenSaverTime = 180L
        }
        return screenSaverTime
    }

    override val networkType: Int? get() {
        return try {
            val connectivityManager = applicationTordanor.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = connectivityManager.activeNetwork
            val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
            // When several transports are present, cellular wins over Wi-Fi and Wi-Fi over
            // Ethernet; no active network or no capabilities gives null.
            val networkType = when {
                networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ?: false -> NetworkCapabilities.TRANSPORT_CELLULAR
                networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false -> NetworkCapabilities.TRANSPORT_WIFI
                networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ?: false -> NetworkCapabilities.TRANSPORT_ETHERNET
                else -> null
            }

            return networkType

        } catch (error: Error) {
            // Only a thrown Error reaches this fallback, which guesses from screen size: phones,
            // or missing resources, get WIFI, and larger screens get ETHERNET.
            val preferenceResource = applicationTordanor.resources
            if (preferenceResource == null || preferenceResource.getBoolean(R.bool.is_phone_less_then_600dp)) NetworkCapabilities.TRANSPORT_WIFI else NetworkCapabilities.TRANSPORT_ETHERNET
        }
    }

    override val isPhoneDevice: Boolean get() {
        return DeviceProperties.isPhone(applicationTordanor.applicationContext)
    }

    override val isPipFeatureSupported: Boolean get() {
        // Needs Android O or later, the device check in MagicDevicesUtilsImpl, and the
        // picture-in-picture app op set to MODE_ALLOWED for this app; a null AppOpsManager
        // compares unequal and gives false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (magicDeviceUtils.isDeviceSupportsPip()) {
                val appOpsManager = applicationTordanor.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager?
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Q and later use unsafeCheckOp; older versions use checkOpNoThrow with the
                    // same arguments.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        appOpsManager?.unsafeCheckOp(
                            AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
                            Process.myUid(),
                            applicationTordanor.packageName
                        ) == AppOpsManager.MODE_ALLOWED
                    } else {
                        appOpsManager?.checkOpNoThrow(
                            AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
                            Process.myUid(),
                            applicationTordanor.packageName
                        ) == AppOpsManager.MODE_ALLOWED
                    }
                } else {
                    false
                }
            }
        }
        return false
    }

    /**
     * Writes the current epoch milliseconds that latestActionTime reads back; apply updates the
     * in-memory preferences at once and writes to disk asynchronously.
     */
    override fun saveLatestActionTime() {
        val preferences = applicationTordanor.applicationContext.getSharedPreferences(
            "Shared_Pref",
            Context.MODE_PRIVATE
        )
        val latestAction: SharedPreferences.Editor = preferences.edit()
        latestAction.putLong("PREFS_LATEST_ACTION_TIME", System.currentTimeMillis())
        latestAction.apply()
    }

    /**
     * Returns the same instance this provider uses internally, including for its cached TV-box
     * check.
     */
    override fun provideMagicDeviceUtils(): MagicDeviceUtils {
        return magicDeviceUtils
    }

    /**
     * Holds the isNeedLogin value for this instance only.
     */
    private var needLogin = false
}
