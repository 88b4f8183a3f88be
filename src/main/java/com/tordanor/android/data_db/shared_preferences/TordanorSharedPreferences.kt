/*
 * Persists login, device, subscription, feature-availability, player, subtitle and UI settings for
 * the app in one Android SharedPreferences store and reads them back with fixed defaults. Writers
 * either use the androidx edit extension, which applies asynchronously by default, or open an
 * editor and call apply, so a value is visible to the next read in memory at once. Several values
 * are encoded on the way in: feature flags as -1/0/1 ints, structured data as Gson or kotlinx JSON
 * text, and last track choices as "contentId|index" strings. Readers depend on that encoding, and
 * clearLoginData removes a chosen subset of keys while the rest survive logout.
 */
package com.tordanor.android.data_db.shared_preferences

import android.content.SharedPreferences
import android.os.Build

import androidx.core.content.edit

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tordanor.android.base_core.MagicDevicesUtilsProvider
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.AppTheme
import com.tordanor.android.base_core.domain.CustomSubsCharacterEdgeStyle
import com.tordanor.android.base_core.domain.CustomSubsFontFamily
import com.tordanor.android.base_core.domain.CustomSubsFontSize
import com.tordanor.android.base_core.domain.CustomSubsSetting
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.SettingsDataDTO
import com.tordanor.android.base_core.domain.SubsColorSettings
import com.tordanor.android.base_core.domain.SubsOpacitySettings
import com.tordanor.android.base_core.domain.custom_module.CustomModuleData
import com.tordanor.android.base_core.domain.custom_module.CustomSubModule
import com.tordanor.android.base_core.domain.global_search.SearchHintItemData
import com.tordanor.android.base_core.domain.login.FeaturesDataDto
import com.tordanor.android.base_core.domain.login.entity.LoginGetFromSystemDTO
import com.tordanor.android.base_core.domain.login.entity.LoginSendToRepositoryDTO
import com.tordanor.android.base_core.domain.login.entity.PasswordPolicyDTO
import com.tordanor.android.base_core.domain.login.entity.SubscriptionData
import com.tordanor.android.base_core.domain.login.entity.UserAccountInfo
import com.tordanor.android.base_core.domain.media.Stat
import com.tordanor.android.base_core.domain.media.Track
import com.tordanor.android.base_core.domain.media.tordanor_media.DefaultMediaParams
import com.tordanor.android.base_core.domain.media.tordanor_media.SavedVideoAudioParams
import com.tordanor.android.base_core.domain.media.tordanor_media.getResolutionByName
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.login_core.entity.LoginNetResult
import com.tordanor.android.repository.gateways.db.SharedPreferencesGet

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Every getter and setter in this class goes through the single sharedPreferences instance, so all
 * state is shared through it rather than held in fields. Setters passing null to putString remove
 * the key, as the Android editor defines, so a later getter sees its default rather than a null
 * value.
 */
class TordanorSharedPreferences(
    val sharedPreferences: SharedPreferences,
) : SharedPreferencesGet {

    /**
     * The string values below are the names stored on the device, so changing one orphans whatever
     * was saved under the old name. A constant's value can differ from its name:
     * PREFS_IS_SCREENSAVER_ON_PLAY_MARKET is stored as PREFS_IS_ON_PLAY_MARKET.
     */
    private companion object {
        const val PREFS_DEVICE_MAC_ADDRESS_TYPE = "PREFS_DEVICE_MAC_ADDRESS_TYPE"
        const val PREFS_SERIAL_NUMBER_TYPE = "PREFS_SERIAL_NUMBER_TYPE"
        const val PREFS_VERSION_SERIAL_NUMBER_TYPE = "PREFS_VERSION_SERIAL_NUMBER_TYPE"
        /**
         * Written by savePid, read by getPid and removed by clearPid; clearLoginData leaves it in
         * place, and it is a separate key from PREFS_USERDATA_PID, which saveLoginData fills.
         */
        const val PREFS_DEVICE_LATEST_SUCCES_PID = "PREFS_DEVICE_LATEST_SUCCES_PID"
        const val PREFS_DEVICE_LATEST_SUCCES_PACKAGE_ID = "PREFS_DEVICE_LATEST_SUCCES_PACKAGE_ID"
        const val PREFS_DEVICE_OID = "PREFS_DEVICE_OID"

        const val PREFS_GAID = "PREFS_GAID"

        /**
         * These two and the three *_TYPE keys above are written together by saveLoginSystemData
         * and read by getStoredLoginSystemData; getStoredSettingsData also reads the serial and
         * MAC values.
         */
        const val Device_Gen_Serial = "Device_Gen_Serial"
        const val Device_Gen_MacAddress = "Device_Gen_MacAddress"

        const val PREFS_SETTINGS_DEFAULT_APP_LANGUAGE = "PREFS_SETTINGS_DEFAULT_APP_LANGUAGE"
        const val PREFS_SETTINGS_DEFAULT_I18N_APP_LANGUAGE = "PREFS_SETTINGS_DEFAULT_I18N_APP_LANGUAGE"

        const val PREFS_SETTINGS_VOICE_SEARCH_LANG = "PREFS_SETTINGS_VOICE_SEARCH_LANG"
        const val PREFS_WIFI_VIDEO_QUALITY = "PREFS_WIFI_VIDEO_QUALITY"
        const val PREFS_WIFI_DOLBY_ACTIVE = "PREFS_WIFI_DOLBY_ACTIVE"
        const val PREFS_CELLULAR_VIDEO_QUALITY = "PREFS_CELLULAR_VIDEO_QUALITY"
        const val PREFS_CELLULAR_DOLBY_ACTIVE = "PREFS_CELLULAR_DOLBY_ACTIVE"
        const val PREFS_SETTINGS_DEFAULT_AUDIO = "PREFS_SETTINGS_DEFAULT_AUDIO"
        const val PREFS_SETTINGS_DEFAULT_AUDIO_OVERRIDED = "PREFS_SETTINGS_DEFAULT_AUDIO_OVERRIDED"
        const val PREFS_SETTINGS_LAST_SUBS_ID = "PREFS_SETTINGS_LAST_SUBS_ID"
        const val PREFS_SETTINGS_LAST_SUBS_LANG = "PREFS_SETTINGS_LAST_SUBS_LANG"
        const val PREFS_IS_SUBTITLES_VISIBLE = "PREFS_IS_SUBTITLES_VISIBLE"
        const val PREFS_SUBS_SETTING_FONT_COLOR = "PREFS_SUBS_SETTING_FONT_COLOR"
        const val PREFS_SUBS_SETTING_FONT_SIZE = "PREFS_SUBS_SETTING_FONT_SIZE"
        const val PREFS_SUBS_SETTING_FONT_FAMILY = "PREFS_SUBS_SETTING_FONT_FAMILY"
        const val PREFS_SUBS_SETTING_FONT_OPACITY = "PREFS_SUBS_SETTING_FONT_OPACITY"
        const val PREFS_SUBS_SETTING_BACKGROUND_COLOR = "PREFS_SUBS_SETTING_BACKGROUND_COLOR"
        const val PREFS_SUBS_SETTING_BACKGROUND_OPACITY = "PREFS_SUBS_SETTING_BACKGROUND_OPACITY"
        const val PREFS_SUBS_SETTING_WINDOW_COLOR = "PREFS_SUBS_SETTING_WINDOW_COLOR"
        const val PREFS_SUBS_SETTING_WINDOW_OPACITY = "PREFS_SUBS_SETTING_WINDOW_OPACITY"
        const val PREFS_SUBS_SETTING_CHARACTER_EDGE_STYLE = "PREFS_SUBS_SETTING_CHARACTER_EDGE_STYLE"
        const val PREFS_SETTINGS_DEFAULT_TIME_FORMAT = "PREFS_SETTINGS_DEFAULT_TIME_FORMAT"
        const val PREFS_LIMITED_AD_TRACKING_ENABLED = "PREFS_LIMITED_AD_TRACKING_ENABLED"
        const val PREFS_IS_GUEST_MODE_ACTIVE = "PREFS_IS_GUEST_MODE_ACTIVE"
        const val PREFS_IS_GUEST_MODE_AVAILABLE = "PREFS_IS_GUEST_MODE_AVAILABLE"
        const val PREFS_IS_LOGIN_BY_QR_ENABLED = "PREFS_IS_LOGIN_BY_QR_ENABLED"
        const val PREFS_IS_LOGIN_BY_PHONE_ENABLED = "PREFS_IS_LOGIN_BY_PHONE_ENABLED"

        /**
         * Holds the whole account object as kotlinx JSON; the password pattern and name below are
         * copied out of it by saveUserAccountInfo so they can be read without decoding the JSON.
         */
        const val PREFS_USER_ACCOUNT_INFO = "PREFS_USER_ACCOUNT_INFO"
        const val PREFS_ACCOUNT_STRONG_PASSWORD_PATTERN = "PREFS_ACCOUNT_STRONG_PASSWORD_PATTERN"
        /**
         * Compared against "STRONG" by isAccountStrongPasswordEnabled and getStoredSettingsData;
         * an absent value reads as "DEFAULT" and so as false.
         */
        const val PREFS_ACCOUNT_STRONG_PASSWORD_NAME = "PREFS_ACCOUNT_STRONG_PASSWORD_NAME"

        const val PREFS_FORGOT_STRONG_PASSWORD_PATTERN = "PREFS_FORGOT_STRONG_PASSWORD_PATTERN"
        const val PREFS_FORGOT_STRONG_PASSWORD_NAME = "PREFS_FORGOT_STRONG_PASSWORD_NAME"
        /**
         * The default policy pair is written by setupFeaturesDataAllowed, separately from the
         * account policy that saveUserAccountInfo writes and the forgot-password pair that
         * saveForgotPasswordPolicy writes.
         */
        const val PREFS_DEFAULT_STRONG_PASSWORD_PATTERN = "PREFS_DEFAULT_STRONG_PASSWORD_PATTERN"
        const val PREFS_DEFAULT_STRONG_PASSWORD_NAME = "PREFS_DEFAULT_STRONG_PASSWORD_NAME"

        const val PREFS_IS_APPEARANCE_CUSTOMIZATION_ENABLED = "PREFS_IS_APPEARANCE_CUSTOMIZATION_ENABLED"
        const val PREFS_IS_PARTNER_PROGRAM_ENABLED = "PREFS_IS_PARTNER_PROGRAM_ENABLED"
        const val PREFS_COUNTRY_ISO = "PREFS_COUNTRY_ISO"

        const val PREFS_MAIN_MENU_ORIENTATION = "PREFS_MAIN_MENU_ORIENTATION"
        const val PREFS_MAIN_FRAME_APP_THEME = "PREFS_MAIN_FRAME_APP_THEME"
        const val PREFS_DEFAULT_THEME_CHECKED = "PREFS_DEFAULT_THEME_CHECKED"
        const val PREFS_I18N_LAST_UPDATE_TIME = "PREFS_I18N_LAST_UPDATE_TIME"
        const val PREFS_IS_VIDEO_PREVIEW_ENABLE = "PREFS_IS_VIDEO_PREVIEW_ENABLE"
        const val PREFS_IS_VIDEO_PREVIEW_ENABLE_WITH_SOUND = "PREFS_IS_VIDEO_PREVIEW_ENABLE_WITH_SOUND"
        const val PREFS_IS_VIDEO_PREVIEW_ENABLE_FOR_WIFI_ONLY = "PREFS_IS_VIDEO_PREVIEW_ENABLE_FOR_WIFI_ONLY"
        const val PREFS_LATEST_TV_CHANNEL_AUTO_PLAY = "PREFS_LATEST_TV_CHANNEL_AUTO_PLAY"

        const val PREFS_MAX_QUALITY_VALUE = "PREFS_MAX_QUALITY_VALUE"
        const val PREFS_IS_CHROMECAST_ENABLE_BY_PACKAGE = "PREFS_IS_CHROMECAST_ENABLE_BY_PACKAGE"
        const val PREFS_IS_DOLBY_ENABLED_BY_SUBSCRIPTION = "PREFS_IS_DOLBY_ENABLED_BY_SUBSCRIPTION"
        /**
         * Despite its name this key stores the subscription's allowCellularOnly boolean, written
         * by updateSubscriptionData and read in getMediaPackageParams.
         */
        const val PREFS_ENABLED_CONNECTIONS_TYPES = "PREFS_ENABLED_CONNECTIONS_TYPES"
        const val PREFS_SUBSCRIPTION_NAME = "PREFS_SUBSCRIPTION_NAME"
        const val PREFS_SUBSCRIPTION_ID = "PREFS_SUBSCRIPTION_ID"
        /**
         * Both *_INDEX_OPT keys hold one "contentId|index" string each, so only the most recent
         * content's choice is kept per key.
         */
        const val PREFS_PLAYER_LAST_SELECTED_AUDIO_INDEX_OPT = "PREFS_PLAYER_LAST_SELECTED_AUDIO_INDEX_OPT"
        const val PREFS_PLAYER_LAST_SELECTED_SUB_INDEX_OPT = "PREFS_PLAYER_LAST_SELECTED_SUB_INDEX_OPT"
        const val PREFS_PERSISTENT_LICENSE = "PREFS_PERSISTENT_LICENSE"

        const val PREFS_IS_SCREENSAVER_DATA_EXISTS = "PREFS_IS_SCREENSAVER_DATA_EXISTS"
        const val PREFS_IS_SCREENSAVER_ENABLED = "PREFS_IS_SCREENSAVER_ENABLED"

        /**
         * The plural PREFS_FEATURES_AVAILABLE_* keys are set per module by the
         * setIs*FeaturedEnabledInside methods, while the singular PREFS_FEATURE_AVAILABLE_* keys
         * below come from the login result in saveFeaturesAvailability; all of them hold the
         * -1/0/1 encoding from featureAvailabilityPrefsValue.
         */
        const val PREFS_FEATURES_AVAILABLE_MOVIE = "PREFS_FEATURES_AVAILABLE_MOVIE"
        const val PREFS_FEATURES_AVAILABLE_TV = "PREFS_FEATURES_AVAILABLE_TV"
        const val PREFS_FEATURES_AVAILABLE_TV_SHOW = "PREFS_FEATURES_AVAILABLE_TV_SHOW"

        const val PREFS_FEATURE_AVAILABLE_MOVIE_NIGHT = "PREFS_FEATURE_AVAILABLE_MOVIE_NIGHT"
        const val PREFS_FEATURE_AVAILABLE_VOD = "PREFS_FEATURE_AVAILABLE_VOD"
        const val PREFS_FEATURE_AVAILABLE_TVSHOW = "PREFS_FEATURE_AVAILABLE_TVSHOW"
        const val PREFS_FEATURE_AVAILABLE_TV = "PREFS_FEATURE_AVAILABLE_TV"
        const val PREFS_FEATURE_AVAILABLE_EPG = "PREFS_FEATURE_AVAILABLE_EPG"
        const val PREFS_FEATURE_AVAILABLE_TOA = "PREFS_FEATURE_AVAILABLE_TOA"
        const val PREFS_FEATURE_AVAILABLE_LIVE_EVENTS = "PREFS_FEATURE_AVAILABLE_LIVE_EVENTS"
        const val PREFS_FEATURE_AVAILABLE_LIVE_EVENTS_RECORDS = "PREFS_FEATURE_AVAILABLE_LIVE_EVENTS_RECORDS"
        const val PREFS_FEATURE_AVAILABLE_IN_APP_CREDENTIAL_CHANGE = "PREFS_FEATURE_AVAILABLE_IN_APP_CREDENTIAL_CHANGE"
        const val PREFS_FEATURE_AVAILABLE_CATCH_UP = "PREFS_FEATURE_AVAILABLE_CATCH_UP"
        const val PREFS_FEATURE_AVAILABLE_LIBRARY = "PREFS_FEATURE_AVAILABLE_LIBRARY"
        const val PREFS_FEATURE_AVAILABLE_CHAT = "PREFS_FEATURE_AVAILABLE_CHAT"
        const val PREFS_FEATURE_AVAILABLE_FEATURED = "PREFS_FEATURE_AVAILABLE_FEATURED"

        const val PREFS_FEATURE_CATCHUP_DAYS_COUNT = "PREFS_FEATURE_CATCHUP_DAYS_COUNT"
        const val PREFS_FIRST_APP_LAUNCH_Name = "PREFS_FIRST_APP_LAUNCH_Name"
        const val PREFS_FIRST_APP_NOTIFICATION_ASK_Name = "PREFS_FIRST_APP_NOTIFICATION_ASK_Name"

        const val PREFS_SINGLE_CUSTOM_MODULE = "PREFS_SINGLE_CUSTOM_MODULE"
        const val PREFS_CUSTOM_MODULES = "PREFS_CUSTOM_MODULES"

        const val PREFS_REGISTER_AVAILABLE = "PREFS_REGISTER_AVAILABLE"
        const val PREFS_RESET_PASSWORD_AVAILABLE = "PREFS_RESET_PASSWORD_AVAILABLE"

        const val PREFS_LAST_DB_UPDATE_TIME = "PREFS_LAST_DB_UPDATE_TIME"
        const val PREFS_LAST_DRM_CLEAR_UPDATE_TIME = "PREFS_LAST_DRM_CLEAR_UPDATE_TIME"
        const val PREFS_LAST_TVSHOW_DB_UPDATE_TIME = "PREFS_LAST_TVSHOW_DB_UPDATE_TIME"
        const val PREFS_TV_CONTENT_LAST_UPDATE_TIME = "PREFS_TV_CONTENT_LAST_UPDATE_TIME"

        const val PREFS_DEFAULT_PROFILE = "PREFS_DEFAULT_PROFILE"
        const val PREFS_PROFILE_PIN_PROTECTION = "PREFS_PROFILE_PIN_PROTECTION"
        const val PREFS_PROFILE_UNLOCK_SPAM_TIME = "PREFS_PROFILE_UNLOCK_SPAM_TIME"
        const val PREFS_IS_KIDS_PROFILE_ACTIVE = "PREFS_IS_KIDS_PROFILE_ACTIVE"
        const val PREFS_IS_KIDS_MODULE_ENABLED = "PREFS_IS_KIDS_MODULE_ENABLED"

        const val PREFS_TRUE_ID_TOKEN = "PREFS_TRUE_ID_TOKEN"

        /**
         * A key prefix, not a full key: the default profile's id is appended, giving one stored
         * title per profile.
         */
        const val PREFS_LAST_PLAYING_MEDIA_TITLE_ = "PREFS_LAST_PLAYING_MEDIA_TITLE_"
        const val PREFS_STATISTIC_SESSION_SNAPSHOT = "PREFS_STATISTIC_SESSION_SNAPSHOT"
        const val PREFS_TV_LATEST_TV_CHANNEL = "PREFS_TV_LATEST_TV_CHANNEL"
        const val PREFS_BARCODE_MINIMUM_WIDTH = "PREFS_BARCODE_MINIMUM_WIDTH"
        const val PREFS_CAMERA_PICTURE_SIZE = "PREFS_CAMERA_PICTURE_SIZE"
        const val PREFS_CAMERA_PREVIEW_SIZE = "PREFS_CAMERA_PREVIEW_SIZE"
        const val PREFS_BARCODE_ENABLE_SIZE_CHECK = "PREFS_BARCODE_ENABLE_SIZE_CHECK"

        const val PREFS_IS_SCREENSAVER_ON_PLAY_MARKET = "PREFS_IS_ON_PLAY_MARKET"

        const val PREFS_USERDATA_DEVICE_EXTERNAL_IP = "PREFS_USERDATA_DEVICE_EXTERNAL_IP"
        const val PREFS_USERDATA_EXPIRATION_TIME_STR = "PREFS_USERDATA_EXPIRATION_TIME_STR"
        const val PREFS_USERDATA_DEVICES = "PREFS_USERDATA_DEVICES"
        const val PREFS_USERDATA_DEVICE_ISP = "PREFS_USERDATA_DEVICE_ISP"
        const val PREFS_USERDATA_DEVICE_MODEL = "PREFS_USERDATA_DEVICE_MODEL"
        const val PREFS_USERDATA_DEVICE_IDENTIFIER = "PREFS_USERDATA_DEVICE_IDENTIFIER"
        const val PREFS_USERDATA_PREVIOUS_PACKAGE_NAME = "PREFS_USERDATA_PREVIOUS_PACKAGE_NAME"
        const val PREFS_USERDATA_PACKAGE_NAME = "PREFS_USERDATA_PACKAGE_NAME"
        const val PREFS_USERDATA_PROFILE_ID_STR = "PREFS_USERDATA_PROFILE_ID_STR"
        const val PREFS_USERDATA_TIMEZONE = "PREFS_USERDATA_TIMEZONE"
        const val PREFS_USERDATA_LOCATION_FULL = "PREFS_USERDATA_LOCATION_FULL"
        const val PREFS_USERDATA_PID = "PREFS_USERDATA_PID"
        const val PREFS_USERDATA_PACKAGE_ID = "PREFS_USERDATA_PACKAGE_ID"
        const val PREFS_USERDATA_VERSION = "PREFS_USERDATA_VERSION"
        const val PREFS_USERDATA_API_VERSION = "PREFS_USERDATA_API_VERSION"
        const val PREFS_USERDATA_SUBSCRIBER_NAME = "PREFS_USERDATA_SUBSCRIBER_NAME"
        const val PREFS_USERDATA_ACCOUNT_NUMBER = "PREFS_USERDATA_ACCOUNT_NUMBER"
        const val PREFS_USERDATA_DEVICE_FIRMWARE = "PREFS_USERDATA_DEVICE_FIRMWARE"
        const val PREFS_DEFAULT_PROFILE_ID = "PREFS_DEFAULT_PROFILE_ID"
        const val PREFS_USERDATA_SUBSCRIBER_PIN = "PREFS_USERDATA_SUBSCRIBER_PIN"
        const val PREFS_USERDATA_LOGO_URL = "PREFS_USERDATA_LOGO_URL"
        const val PREFS_USERDATA_LAST_NAME = "PREFS_USERDATA_LAST_NAME"
        const val PREFS_USERDATA_SCREEN_SAVER_TIME = "PREFS_USERDATA_SCREEN_SAVER_TIME"
        const val PREFS_USERDATA_CHAT_PUBLISH_KEY = "PREFS_USERDATA_CHAT_PUBLISH_KEY"
        const val PREFS_USERDATA_CHAT_SUBSCRIBE_KEY = "PREFS_USERDATA_CHAT_SUBSCRIBE_KEY"
        const val PREFS_USERDATA_SUBSCRIBER_ID = "PREFS_USERDATA_SUBSCRIBER_ID"
        const val PREFS_USERDATA_START_CHANNEL_ID = "PREFS_USERDATA_START_CHANNEL_ID"

        const val PREFS_BANNERS_AUTOSCROLL_ENABLE = "PREFS_BANNERS_AUTOSCROLL_ENABLE"
        const val PREFS_BANNERS_AUTOSCROLL_IN = "PREFS_BANNERS_AUTOSCROLL_IN"

        const val Player_Mute_Option = "Player_Mute_Option"
        const val Player_Bg_Mode_Option = "Player_Bg_Mode_Option"

        const val PREFS_SERVER_REQUEST_POLICY_JSON = "PREFS_SERVER_REQUEST_POLICY_JSON"
        const val PREFS_IS_DIAGNOSTIC_SCREEN_REMOTE_LOGS_URL = "PREFS_IS_DIAGNOSTIC_SCREEN_REMOTE_LOGS_URL"
        const val QA_DIAGNOSTIC_SHOW_PLAYER_DEBUG_VIEWS = "QA_DIAGNOSTIC_SHOW_PLAYER_DEBUG_VIEWS"
        const val PREFS_IS_DIAGNOSTIC_SCREEN_ENABLED = "PREFS_IS_DIAGNOSTIC_SCREEN_ENABLED"
        const val PREFS_IS_DIAGNOSTIC_PLAYER_CRASHLYTIC_ENABLED = "PREFS_IS_DIAGNOSTIC_PLAYER_CRASHLYTIC_ENABLED"

        const val PREFS_ANALYTICS_SERVICE_URL = "PREFS_ANALYTICS_SERVICE_URL"
        const val PREFS_SEARCH_HINTS = "PREFS_SEARCH_HINTS"

        const val PREFS_ACCOUNT_SHOPPING_CART_URL = "PREFS_ACCOUNT_SHOPPING_CART_URL"
        const val PREFS_LAST_EVENT_ID = "PREFS_LAST_EVENT_ID"

        const val PREFS_LAST_SESSION_REFRESHING_TIME = "PREFS_LAST_SESSION_REFRESHING_TIME"
        const val PREFS_FORCE_UNLOCK_LOCKED_CONTENT = "PREFS_FORCE_UNLOCK_LOCKED_CONTENT"
    }

    /**
     * Encodes a nullable flag into an int so "not sent" can be stored: null becomes -1, true 1,
     * false 0. featureAvailabilityFromSP only treats 1 as true, so both -1 and 0 read as false. A
     * stored -1 still matters because it replaces the getter's default: catch-up reads 1 (true)
     * when its key is absent, but after a login result with isCatchUpEnabled null it reads -1 and
     * so false.
     */
    private fun featureAvailabilityPrefsValue(value: Boolean?): Int {
        return when (value) {
            null -> -1
            true -> 1
            false -> 0
        }
    }

    /**
     * The key name comes from the device utils, so it differs per device type. 1 means the device's
     * default player, 0 means the app's own player, and an absent key reads as -1.
     */
    override fun changeDevicePrefPlayerOption(isMxPlayerUsed: Boolean) {
        sharedPreferences.edit {
            putInt(
                MagicDevicesUtilsProvider.getUtils().getSharedPrefNameForPlayerOption(),
                if (isMxPlayerUsed) 1 else 0
            )
        }
    }

    /**
     * Writing null removes the key, so getAppPackageLogoUrl returns null until saveLoginData
     * stores a new URL.
     */
    override fun clearAppLogoUrl() {
        sharedPreferences.edit { putString(PREFS_USERDATA_LOGO_URL, null) }
    }

    /**
     * Removes login-bound data in one batch applied together. Keys not listed survive logout,
     * among them the stored pid, app language, theme, the singular feature-availability flags,
     * subscription id and name, and the subscription's surround-audio flag, so readers of those
     * still see the last session's values. Removed keys fall back to each getter's default, for
     * example getMaxQuality-driven media params and the start channel id becoming null.
     */
    override fun clearLoginData() {
        sharedPreferences.edit {
            // resetSubtitlesSettings opens and applies its own editor rather than using this
            // block's receiver, so the subtitle defaults are written as a separate commit from the
            // removals below.
            resetSubtitlesSettings()
            // The hardware identity keys are removed only on the device type the device utils
            // single out here; on every other device the saved serial and MAC data survive logout
            // and getStoredLoginSystemData keeps returning them.
            if (MagicDevicesUtilsProvider.getUtils().isTordanorDM21M_003A()) {
                remove(Device_Gen_MacAddress)
                remove(PREFS_DEVICE_MAC_ADDRESS_TYPE)
                remove(Device_Gen_Serial)
                remove(PREFS_SERIAL_NUMBER_TYPE)
                remove(PREFS_VERSION_SERIAL_NUMBER_TYPE)
            }
            remove(PREFS_USERDATA_DEVICE_EXTERNAL_IP)
            remove(PREFS_USERDATA_EXPIRATION_TIME_STR)
            remove(PREFS_USERDATA_DEVICES)
            remove(PREFS_USERDATA_DEVICE_ISP)
            remove(PREFS_USERDATA_DEVICE_MODEL)
            remove(PREFS_USERDATA_DEVICE_IDENTIFIER)
            remove(PREFS_USERDATA_PREVIOUS_PACKAGE_NAME)
            remove(PREFS_USERDATA_PACKAGE_NAME)
            remove(PREFS_USERDATA_PROFILE_ID_STR)

            remove(PREFS_USERDATA_PID)
            remove(PREFS_USERDATA_PACKAGE_ID)
            remove(PREFS_USERDATA_TIMEZONE)
            remove(PREFS_USERDATA_LOCATION_FULL)
            remove(PREFS_USERDATA_LAST_NAME)
            remove(PREFS_USERDATA_VERSION)
            remove(PREFS_USERDATA_API_VERSION)
            remove(PREFS_USERDATA_SUBSCRIBER_NAME)
            remove(PREFS_USERDATA_ACCOUNT_NUMBER)
            remove(PREFS_USERDATA_DEVICE_FIRMWARE)
            remove(PREFS_DEFAULT_PROFILE_ID)
            remove(PREFS_USERDATA_SCREEN_SAVER_TIME)
            remove(PREFS_USERDATA_SUBSCRIBER_PIN)
            remove(PREFS_USERDATA_SUBSCRIBER_ID)
            remove(PREFS_USERDATA_LOGO_URL)
            remove(PREFS_USERDATA_CHAT_SUBSCRIBE_KEY)
            remove(PREFS_USERDATA_CHAT_PUBLISH_KEY)
            // After these removals the module getters return to their defaults: TV and TV show
            // read 1 and so true, movie reads 0 and so false.
            remove(PREFS_FEATURES_AVAILABLE_MOVIE)
            remove(PREFS_FEATURES_AVAILABLE_TV)
            remove(PREFS_FEATURES_AVAILABLE_TV_SHOW)
            remove(PREFS_USERDATA_START_CHANNEL_ID)
            remove(PREFS_IS_GUEST_MODE_ACTIVE)
            remove(PREFS_USER_ACCOUNT_INFO)
            // Removing the subscription limits makes getMediaPackageParams fall back to no max
            // quality, casting allowed and cellular-only off, while getIsCastEnabledByPackage
            // reads false for the same absent key because its default differs.
            remove(PREFS_MAX_QUALITY_VALUE)
            remove(PREFS_IS_CHROMECAST_ENABLE_BY_PACKAGE)
            remove(PREFS_ENABLED_CONNECTIONS_TYPES)
            remove(PREFS_TV_LATEST_TV_CHANNEL)
            remove(PREFS_LATEST_TV_CHANNEL_AUTO_PLAY)
            remove(PREFS_SINGLE_CUSTOM_MODULE)
            remove(PREFS_CUSTOM_MODULES)
            // Only the language is removed, not PREFS_SETTINGS_LAST_SUBS_ID, so getLastSubsLang
            // falls back to the app locale's language while getLastSubsId still returns the old
            // id.
            remove(PREFS_SETTINGS_LAST_SUBS_LANG)
            remove(PREFS_ACCOUNT_SHOPPING_CART_URL)
            remove(PREFS_PROFILE_UNLOCK_SPAM_TIME)
            // Movie night is the only singular feature key removed here; it then reads default 0,
            // so getIsMovieNightEnabled returns false until the next saveFeaturesAvailability.
            remove(PREFS_FEATURE_AVAILABLE_MOVIE_NIGHT)
        }
    }

    /**
     * Writes 0 instead of removing, which is also the getters' default, so afterwards the three
     * times read exactly as if never saved. PREFS_LAST_DRM_CLEAR_UPDATE_TIME is not touched.
     */
    override fun clearMaintenanceTime() {
        sharedPreferences.edit {
            putLong(PREFS_LAST_DB_UPDATE_TIME, 0)
            putLong(PREFS_LAST_TVSHOW_DB_UPDATE_TIME, 0)
            putLong(PREFS_TV_CONTENT_LAST_UPDATE_TIME, 0)
        }
    }

    /**
     * saveStatistic(null) writes a null string, which removes the snapshot key, so
     * getOldSessionStatisticData returns null afterwards.
     */
    override fun clearOldSessionStatisticData() {
        saveStatistic(null)
    }

    /**
     * Besides the pid it removes three of the flags setupFeaturesDataAllowed writes, so
     * registration, password reset and guest mode read false; the QR, phone-login and other flags
     * from that method stay as they were.
     */
    override fun clearPid() {
        sharedPreferences.edit {
            remove(PREFS_DEVICE_LATEST_SUCCES_PID)
            remove(PREFS_REGISTER_AVAILABLE)
            remove(PREFS_RESET_PASSWORD_AVAILABLE)
            remove(PREFS_IS_GUEST_MODE_AVAILABLE)
        }
    }

    /**
     * Removes the key; getTrueIdToken then returns its default, an empty string, not null.
     */
    fun clearTrueIdToken() {
        sharedPreferences.edit { putString(PREFS_TRUE_ID_TOKEN, null) }
    }

    /**
     * One-way switch: isNeedNotificationPermissionAsk reads true until this runs, and nothing in
     * this class sets it back to true.
     */
    override fun disableNotificationPermissionAsk() {
        sharedPreferences.edit { putBoolean(PREFS_FIRST_APP_NOTIFICATION_ASK_Name, false) }
    }

    /**
     * One-way switch like the notification flag: isFirstAppLaunch defaults to true and this is the
     * only writer.
     */
    override fun discardFirstAppLaunch() {
        sharedPreferences.edit { putBoolean(PREFS_FIRST_APP_LAUNCH_Name, false) }
    }

    override fun geLastEventId(): String? {
        return sharedPreferences.getString(PREFS_LAST_EVENT_ID, null)
    }

    override fun getAccountPasswordPattern(): String? {
        return sharedPreferences.getString(PREFS_ACCOUNT_STRONG_PASSWORD_PATTERN, null)
    }

    fun getAccountSCLink(): String? {
        return sharedPreferences.getString(PREFS_ACCOUNT_SHOPPING_CART_URL, null)
    }

    override fun getAnalyticsServiceUrl(): String? {
        return sharedPreferences.getString(PREFS_ANALYTICS_SERVICE_URL, null)
    }

    fun getAppPackageLogoUrl(): String? {
        return sharedPreferences.getString(PREFS_USERDATA_LOGO_URL, null)
    }

    /**
     * Reads the int that savePlayMarketState stores under the PREFS_IS_SCREENSAVER_ON_PLAY_MARKET
     * constant; 0 when nothing was saved.
     */
    override fun getAppVersionOnPlayMarket(): Int {
        return sharedPreferences.getInt(PREFS_IS_SCREENSAVER_ON_PLAY_MARKET, 0)
    }

    /**
     * Returns 5 until saveAutoScrollIn stores a value; the setter names its argument seconds.
     */
    fun getAutoScrollIn(): Int {
        return sharedPreferences.getInt(PREFS_BANNERS_AUTOSCROLL_IN, 5)
    }

    /**
     * Returns 50 when nothing is stored; no method in this class writes this key.
     */
    override fun getBarcodeMinimumWidth(): Int {
        return sharedPreferences.getInt(PREFS_BARCODE_MINIMUM_WIDTH, 50)
    }

    /**
     * Returns the raw string passed to saveCameraPictureSize, or null if it was never called; the
     * preview size getter below pairs with saveCameraPreviewSize the same way.
     */
    override fun getBarcodePictureSize(): String? {
        return sharedPreferences.getString(PREFS_CAMERA_PICTURE_SIZE, null)
    }

    override fun getBarcodePreviewSize(): String? {
        return sharedPreferences.getString(PREFS_CAMERA_PREVIEW_SIZE, null)
    }

    /**
     * Returns 7 when nothing is stored under the catch-up days key.
     */
    fun getCatchupDaysCount(): Int {
        return sharedPreferences.getInt(PREFS_FEATURE_CATCHUP_DAYS_COUNT, 7)
    }

    override fun getCellularVideoQuality(): String? {
        return sharedPreferences.getString(PREFS_CELLULAR_VIDEO_QUALITY, null)
    }

    override fun getCountryIso(): String? {
        return sharedPreferences.getString(PREFS_COUNTRY_ISO, null)
    }

    override fun getCurrentPackage(): String? {
        return sharedPreferences.getString(PREFS_USERDATA_PACKAGE_NAME, null)
    }

    /**
     * Decodes the Gson JSON written by saveCustomModule with a TypeToken so the generic target
     * type survives erasure; an absent key yields null without invoking Gson.
     */
    override fun getCustomModule(): CustomSubModule? {
        val gson = Gson()
        return sharedPreferences.getString(PREFS_SINGLE_CUSTOM_MODULE, null)?.let {
            gson.fromJson(it, object : TypeToken<CustomSubModule>() {}.type)
        }
    }

    /**
     * Each value is read with the matching domain default as fallback, so with nothing stored
     * every field equals what resetSubtitlesSettings writes. Colors, family and edge style are
     * stored as strings and size and opacities as floats, which the findBy* lookups below map back
     * to domain values. Visibility comes from its own key, which resetSubtitlesSettings does not
     * touch.
     */
    override fun getCustomSubsSettings(): CustomSubsSetting {
        val fontColorString = sharedPreferences.getString(PREFS_SUBS_SETTING_FONT_COLOR, SubsColorSettings.FontColor.getDefaultFontColor().color)
        val fontSizeFloat = sharedPreferences.getFloat(PREFS_SUBS_SETTING_FONT_SIZE, CustomSubsFontSize.getDefaultFontSize().size)
        val fontFamilyString = sharedPreferences.getString(PREFS_SUBS_SETTING_FONT_FAMILY, CustomSubsFontFamily.getDefaultFontFamily().name)
        val fontOpacityFloat = sharedPreferences.getFloat(PREFS_SUBS_SETTING_FONT_OPACITY, SubsOpacitySettings.FontOpacity.getDefaultFontOpacity().alpha)
        val textBackgroundColorString = sharedPreferences.getString(PREFS_SUBS_SETTING_BACKGROUND_COLOR, SubsColorSettings.TextBackgroundColor.getDefaultTextBackgroundColor().color)
        val textBackgroundOpacityFloat = sharedPreferences.getFloat(PREFS_SUBS_SETTING_BACKGROUND_OPACITY, SubsOpacitySettings.TextBackgroundOpacity.getDefaultTextBackgroundOpacity().alpha)
        val windowColorString = sharedPreferences.getString(PREFS_SUBS_SETTING_WINDOW_COLOR, SubsColorSettings.WindowColor.getDefaultWindowColor().color)
        val windowOpacityFloat = sharedPreferences.getFloat(PREFS_SUBS_SETTING_WINDOW_OPACITY, SubsOpacitySettings.WindowOpacity.getDefaultWindowOpacity().alpha)
        val characterEdgeStyleString = sharedPreferences.getString(PREFS_SUBS_SETTING_CHARACTER_EDGE_STYLE, CustomSubsCharacterEdgeStyle.getDefaultEdgeStyle().style)

        // The stored strings and floats must be forms these lookups accept, since the
        // saveSubtitles* setters store whatever raw value they are given; toString turns a
        // nullable String? into a plain String for the lookups.
        return CustomSubsSetting(
            fontColor = SubsColorSettings.FontColor.findByString(fontColorString.toString()),
            fontSize = CustomSubsFontSize.findBySize(fontSizeFloat),
            fontFamily = CustomSubsFontFamily.findByName(fontFamilyString.toString()),
            fontOpacity = SubsOpacitySettings.FontOpacity.findByValue(fontOpacityFloat),
            textBackgroundColor = SubsColorSettings.TextBackgroundColor.findByString(textBackgroundColorString.toString()),
            textBackgroundOpacity = SubsOpacitySettings.TextBackgroundOpacity.findByValue(textBackgroundOpacityFloat),
            windowColor = SubsColorSettings.WindowColor.findByString(windowColorString.toString()),
            windowOpacity = SubsOpacitySettings.WindowOpacity.findByValue(windowOpacityFloat),
            characterEdgeStyle = CustomSubsCharacterEdgeStyle.findByStyle(characterEdgeStyleString.toString()),
            isSubtitlesVisible = getIsSubtitlesVisible()
        )
    }

    override fun getDefaultAudioLang(): String? {
        return sharedPreferences.getString(PREFS_SETTINGS_DEFAULT_AUDIO, null)
    }

    override fun getDefaultPasswordPattern(): String? {
        return sharedPreferences.getString(PREFS_DEFAULT_STRONG_PASSWORD_PATTERN, null)
    }

    /**
     * Decodes the kotlinx JSON written by setDefaultProfile; the plain Json object and
     * Json.Default are the same instance, so both sides use one configuration. An absent key
     * returns null, and getLastWatchedMediaTitle, saveLastWatchedMediaTitle and
     * getStoredSettingsData all depend on this result.
     */
    override fun getDefaultProfile(): Profile? {
        return sharedPreferences.getString(PREFS_DEFAULT_PROFILE, null)?.let { Json.decodeFromString<Profile?>(it) }
    }

    /**
     * The default is an empty string, so an absent identifier reads as "" here, while
     * getStoredLoginData reads the same key with a null default.
     */
    override fun getDeviceId(): String? {
        return sharedPreferences.getString(PREFS_USERDATA_DEVICE_IDENTIFIER, "")
    }

    override fun getDiagnosticRemoteLogsUrl(): String? {
        return sharedPreferences.getString(PREFS_IS_DIAGNOSTIC_SCREEN_REMOTE_LOGS_URL, null)
    }

    override fun getDiagnosticShowPlayerDebugViews(): Boolean {
        return sharedPreferences.getBoolean(QA_DIAGNOSTIC_SHOW_PLAYER_DEBUG_VIEWS, false)
    }

    /**
     * The Elvis fallback makes the result non-null even though the platform getter is typed
     * nullable; an absent id reads as "".
     */
    override fun getGAID(): String {
        return sharedPreferences.getString(PREFS_GAID, "") ?: ""
    }

    /**
     * Returns "" rather than null when setI18nDefaultLanguage was never called.
     */
    override fun getI18nDefaultLanguage(): String? {
        return sharedPreferences.getString(PREFS_SETTINGS_DEFAULT_I18N_APP_LANGUAGE, "")
    }

    /**
     * Long.MIN_VALUE marks "never saved"; setI18nLastUpdateTime refuses to store that value, so
     * the sentinel can only come from an absent key.
     */
    override fun getI18nLastUpdateTime(): Long {
        return sharedPreferences.getLong(PREFS_I18N_LAST_UPDATE_TIME, Long.MIN_VALUE)
    }

    override fun getIsAppearanceCustomziationEnabled(): Boolean {
        return sharedPreferences.getBoolean(PREFS_IS_APPEARANCE_CUSTOMIZATION_ENABLED, false)
    }

    override fun getIsAutoPlayLastChannelActive(): Boolean {
        return sharedPreferences.getBoolean(PREFS_LATEST_TV_CHANNEL_AUTO_PLAY, false)
    }

    override fun getIsCastEnabledByPackage(): Boolean {
        return sharedPreferences.getBoolean(PREFS_IS_CHROMECAST_ENABLE_BY_PACKAGE, false)
    }

    override fun getIsCellularDolbyActive(): Boolean {
        return sharedPreferences.getBoolean(PREFS_CELLULAR_DOLBY_ACTIVE, false)
    }

    override fun getIsGuestModeEnabled(): Boolean {
        return sharedPreferences.getBoolean(PREFS_IS_GUEST_MODE_AVAILABLE, false)
    }

    override fun getIsKidsModuleEnabled(): Boolean {
        return sharedPreferences.getBoolean(PREFS_IS_KIDS_MODULE_ENABLED, false)
    }

    override fun getIsKidsProfileActive(): Boolean {
        return sharedPreferences.getBoolean(PREFS_IS_KIDS_PROFILE_ACTIVE, false)
    }

    /**
     * When the config's pin-lock-in-settings switch is off the stored flag is ignored and the
     * result is always true; when it is on, the flag written by setIsLockAvaliableForContent is
     * returned, false if never set.
     */
    override fun getIsLockAvaliableForContent(): Boolean {
        return if (AppConfigProvider.config.isPinLockInSettingsEnabled) {
            sharedPreferences.getBoolean(PREFS_FORCE_UNLOCK_LOCKED_CONTENT, false)
        } else {
            true
        }
    }

    override fun getIsLoginByPhoneEnabled(): Boolean {
        return sharedPreferences.getBoolean(PREFS_IS_LOGIN_BY_PHONE_ENABLED, false)
    }

    override fun getIsLoginByQREnabled(): Boolean {
        return sharedPreferences.getBoolean(PREFS_IS_LOGIN_BY_QR_ENABLED, false)
    }

    /**
     * Reads the tri-state int with default 0, so movie night is off before the first
     * saveFeaturesAvailability and also when the login result sent null.
     */
    override fun getIsMovieNightEnabled(): Boolean {
        return featureAvailabilityFromSP(sharedPreferences.getInt(PREFS_FEATURE_AVAILABLE_MOVIE_NIGHT, 0))
    }

    override fun getIsPartnersProgramEnabled(): Boolean {
        return sharedPreferences.getBoolean(PREFS_IS_PARTNER_PROGRAM_ENABLED, false)
    }

    override fun getIsRegisterAllowed(): Boolean {
        return sharedPreferences.getBoolean(PREFS_REGISTER_AVAILABLE, false)
    }

    override fun getIsResetPasswordAllowed(): Boolean {
        return sharedPreferences.getBoolean(PREFS_RESET_PASSWORD_AVAILABLE, false)
    }

    /**
     * Returns a three-way answer. The exists flag defaults to true, so before any saveLoginData
     * the result is the enabled flag's default, false, not null. null is returned only after
     * saveLoginData stored exists=false because the login result had no screensaver value; a stale
     * enabled value left from an earlier login is then not read.
     */
    override fun getIsScreensaverEnabled(): Boolean? {
        return if (sharedPreferences.getBoolean(PREFS_IS_SCREENSAVER_DATA_EXISTS, true)) {
            sharedPreferences.getBoolean(PREFS_IS_SCREENSAVER_ENABLED, false)
        } else {
            null
        }
    }

    override fun getIsSubtitlesVisible(): Boolean {
        return sharedPreferences.getBoolean(PREFS_IS_SUBTITLES_VISIBLE, false)
    }

    override fun getIsWifiDolbyActive(): Boolean {
        return sharedPreferences.getBoolean(PREFS_WIFI_DOLBY_ACTIVE, false)
    }

    override fun getLastClearDrmTime(): Long {
        return sharedPreferences.getLong(PREFS_LAST_DRM_CLEAR_UPDATE_TIME, 0)
    }

    override fun getLastDbMoviesUpdateTime(): Long {
        return sharedPreferences.getLong(PREFS_LAST_DB_UPDATE_TIME, 0)
    }

    override fun getLastDbTvshowUpdateTime(): Long {
        return sharedPreferences.getLong(PREFS_LAST_TVSHOW_DB_UPDATE_TIME, 0)
    }

    /**
     * Returns 0 when no failed pin entry time was stored; clearLoginData removes this key, which
     * also brings it back to 0.
     */
    override fun getLastIncorrectPinCodeTime(): Long {
        return sharedPreferences.getLong(PREFS_PROFILE_UNLOCK_SPAM_TIME, 0L)
    }

    override fun getLastSavedLicense(): String? {
        return sharedPreferences.getString(PREFS_PERSISTENT_LICENSE, null)
    }

    /**
     * Splits the stored "contentId|index" text on "|" and returns the second piece only when the
     * first equals the requested id. For stored "42|3", id "42" gives "3" and id "7" gives null.
     * With stored "a|b|c" the result is "b". A null id never matches, because the stored text
     * holds the literal "null", which does not equal a null String.
     */
    override fun getLastSelectedAudioIndex(contetnId: String?): String? {
        val lastResolutionString = sharedPreferences.getString(PREFS_PLAYER_LAST_SELECTED_AUDIO_INDEX_OPT, null)
        val index = lastResolutionString?.split("|")
        return if (index != null && index.size > 1 && index[0] == contetnId) {
            index[1]
        } else {
            null
        }
    }

    /**
     * Same single-slot "contentId|index" lookup as the audio variant, against the subtitle key;
     * saving for another content overwrites the pair, so switching content loses the earlier
     * choice.
     */
    override fun getLastSelectedSubIndex(contetnId: String?): String? {
        val lastResolutionString = sharedPreferences.getString(PREFS_PLAYER_LAST_SELECTED_SUB_INDEX_OPT, null)
        val keyValue = lastResolutionString?.split("|")
        SPlog.d("Subt", " getLastSelectedSubIndex ${keyValue?.get(0)} ${keyValue?.get(1)} ")
        return if (keyValue != null && keyValue.size > 1 && keyValue[0] == contetnId) {
            keyValue[1]
        } else {
            null
        }
    }

    override fun getLastSessionRefreshing(): Long {
        return sharedPreferences.getLong(PREFS_LAST_SESSION_REFRESHING_TIME, 0L)
    }

    override fun getLastSubsId(): String? {
        return sharedPreferences.getString(PREFS_SETTINGS_LAST_SUBS_ID, null)
    }

    /**
     * Never returns null: when no subtitle language is stored, for example after clearLoginData or
     * saveSubtitleTrackInfo(null), it uses the language of the configured app locale.
     */
    override fun getLastSubsLang(): String {
        return sharedPreferences.getString(PREFS_SETTINGS_LAST_SUBS_LANG, null) ?: AppConfigProvider.config.selectedLanguageLocale.language
    }

    /**
     * The key is the prefix plus the default profile's id as text; with profile id 12 it is
     * PREFS_LAST_PLAYING_MEDIA_TITLE_12, and with no default profile the suffix is the text
     * "null". Changing the default profile via setDefaultProfile therefore changes which stored
     * title is returned.
     */
    override fun getLastWatchedMediaTitle(): String? {
        val defaultProfile = getDefaultProfile()
        return sharedPreferences.getString(PREFS_LAST_PLAYING_MEDIA_TITLE_ + defaultProfile?.id.toString(), null)
    }

    /**
     * The channel is stored as text by saveLatestTVChannel, which writes Int.toString, so the
     * value parses back; a null channel removes the key and this returns null.
     */
    override fun getLatestTVChannelId(): Int? {
        return sharedPreferences.getString(PREFS_TV_LATEST_TV_CHANNEL, null)?.toInt()
    }

    override fun getLimitAdTrackingEnabled(): Boolean {
        return sharedPreferences.getBoolean(PREFS_LIMITED_AD_TRACKING_ENABLED, false)
    }

    /**
     * Combines the subscription limits written by updateSubscriptionData with the user's own
     * choices into one object. The cast flag defaults to true here, unlike
     * getIsCastEnabledByPackage, so with no subscription data stored the media params still allow
     * casting. Dolby-by-subscription and cellular-only default to false.
     */
    override fun getMediaPackageParams(): DefaultMediaParams {
        val defaultAudioLang = sharedPreferences.getString(PREFS_SETTINGS_DEFAULT_AUDIO, null)
        val maxQuality = sharedPreferences.getString(PREFS_MAX_QUALITY_VALUE, null)
        val allowDolbyAtmos = sharedPreferences.getBoolean(PREFS_IS_DOLBY_ENABLED_BY_SUBSCRIPTION, false)
        val subsLang = getLastSubsLang()
        val allowCast = sharedPreferences.getBoolean(PREFS_IS_CHROMECAST_ENABLE_BY_PACKAGE, true)
        val allowCellularOnly = sharedPreferences.getBoolean(PREFS_ENABLED_CONNECTIONS_TYPES, false)
        val maxResolution = getResolutionByName(maxQuality)
        // TV boxes never restrict playback to cellular connections
        val cellularOnly = if (AppConfigProvider.config.isTvBox) false else allowCellularOnly
        // SavedVideoAudioParams takes its arguments by position: cellular resolution, Wi-Fi
        // resolution, then the cellular and Wi-Fi audio flags; swapping the order would silently
        // mix the two networks.
        val videoAudioParams = SavedVideoAudioParams(
            getResolutionByName(getCellularVideoQuality()),
            getResolutionByName(getWifiVideoQuality()),
            getIsCellularDolbyActive(),
            getIsWifiDolbyActive()
        )
        val isSubtitlesUsed = getIsSubtitlesVisible()
        // Also positional, so the order must follow the DefaultMediaParams constructor: max
        // resolution, subtitle language, audio language, cast, cellular-only, audio flag,
        // per-network params, subtitle visibility.
        return DefaultMediaParams(
            maxResolution,
            subsLang,
            defaultAudioLang,
            allowCast,
            cellularOnly,
            allowDolbyAtmos,
            videoAudioParams,
            isSubtitlesUsed
        )
    }

    /**
     * Decodes the kotlinx JSON written by saveModulesData; since the target type is nullable, a
     * stored JSON null decodes to null just like an absent key.
     */
    override fun getModulesData(): List<CustomModuleData>? {
        return sharedPreferences.getString(PREFS_CUSTOM_MODULES, null)?.let { Json.Default.decodeFromString<List<CustomModuleData>?>(it) }
    }

    fun getOid(): String? {
        return sharedPreferences.getString(PREFS_DEVICE_OID, null)
    }

    /**
     * Reads the Gson JSON snapshot that saveStatistic writes, as a Collection of Stat through a
     * TypeToken; null when no snapshot is stored.
     */
    override fun getOldSessionStatisticData(): Collection<Stat>? {
        val gson = Gson()
        return sharedPreferences.getString(PREFS_STATISTIC_SESSION_SNAPSHOT, null)?.let {
            gson.fromJson(it, object : TypeToken<Collection<Stat>>() {}.type)
        }
    }

    override fun getPackageID(): String? {
        return sharedPreferences.getString(PREFS_USERDATA_PACKAGE_ID, null)
    }

    override fun getPid(): String? {
        return sharedPreferences.getString(PREFS_DEVICE_LATEST_SUCCES_PID, null)
    }

    override fun getPinCode(): String? {
        return sharedPreferences.getString(PREFS_USERDATA_SUBSCRIBER_PIN, null)
    }

    override fun getPlayerMuteOption(): Boolean {
        return sharedPreferences.getBoolean(Player_Mute_Option, false)
    }

    /**
     * Background playback defaults to true until savePlayingInBgModeOption stores a value.
     */
    override fun getPlayingInBgModeOption(): Boolean {
        return sharedPreferences.getBoolean(Player_Bg_Mode_Option, true)
    }

    override fun getPreviousPackage(): String? {
        return sharedPreferences.getString(PREFS_USERDATA_PREVIOUS_PACKAGE_NAME, null)
    }

    override fun getProfilePinProtectionEnabled(): Boolean {
        return sharedPreferences.getBoolean(PREFS_PROFILE_PIN_PROTECTION, false)
    }

    /**
     * -1 when absent, the same value saveLoginData stores when the login result has no screensaver
     * time.
     */
    fun getScreenSaverTime(): Long {
        return sharedPreferences.getLong(PREFS_USERDATA_SCREEN_SAVER_TIME, -1)
    }

    /**
     * Reads the Gson list written by saveSearchHints; saving null removed the key, so this returns
     * null then.
     */
    override fun getSearchHints(): List<SearchHintItemData>? {
        val gson = Gson()
        return sharedPreferences.getString(PREFS_SEARCH_HINTS, null)?.let {
            gson.fromJson(it, object : TypeToken<List<SearchHintItemData>>() {}.type)
        }
    }

    override fun getServerRequestPolicyJson(): String? {
        return sharedPreferences.getString(PREFS_SERVER_REQUEST_POLICY_JSON, null)
    }

    /**
     * The id is stored as text by saveLoginData using startChannelId?.toString(), so it parses
     * back; clearLoginData removes it and this returns null.
     */
    override fun getStartChannelId(): Int? {
        return sharedPreferences.getString(PREFS_USERDATA_START_CHANNEL_ID, null)?.toInt()
    }

    /**
     * Returns the enum name saved by saveAppTheme, or "" when none was saved; turning it back into
     * an AppTheme is left to the caller.
     */
    fun getStoredAppTheme(): String? {
        return sharedPreferences.getString(PREFS_MAIN_FRAME_APP_THEME, "")
    }

    override fun getStoredLanguage(): String? {
        return sharedPreferences.getString(PREFS_SETTINGS_DEFAULT_APP_LANGUAGE, null)
    }

    /**
     * Rebuilds the login DTO from the keys saveLoginData wrote, each with a null default, except
     * screen saver time, which defaults to -1. Not every saved field is read back: subscriber pin,
     * logo URL, subscriber id, guest mode, start channel and screensaver flags are not passed
     * here, so those DTO fields keep whatever defaults its constructor gives.
     */
    override fun getStoredLoginData(): LoginSendToRepositoryDTO {
        return LoginSendToRepositoryDTO(
            deviceExternalIP = sharedPreferences.getString(PREFS_USERDATA_DEVICE_EXTERNAL_IP, null),
            expirationTime = sharedPreferences.getString(PREFS_USERDATA_EXPIRATION_TIME_STR, null),
            devices = sharedPreferences.getString(PREFS_USERDATA_DEVICES, null),
            deviceISP = sharedPreferences.getString(PREFS_USERDATA_DEVICE_ISP, null),
            deviceModel = sharedPreferences.getString(PREFS_USERDATA_DEVICE_MODEL, null),
            deviceIdentifier = sharedPreferences.getString(PREFS_USERDATA_DEVICE_IDENTIFIER, null),
            packageName = sharedPreferences.getString(PREFS_USERDATA_PACKAGE_NAME, null),
            providerId = sharedPreferences.getString(PREFS_USERDATA_PID, null),
            packageId = sharedPreferences.getString(PREFS_USERDATA_PACKAGE_ID, null),
            profileId = sharedPreferences.getString(PREFS_USERDATA_PROFILE_ID_STR, null),
            timezone = sharedPreferences.getString(PREFS_USERDATA_TIMEZONE, null),
            location = sharedPreferences.getString(PREFS_USERDATA_LOCATION_FULL, null),
            version = sharedPreferences.getString(PREFS_USERDATA_VERSION, null),
            apiVersion = sharedPreferences.getString(PREFS_USERDATA_API_VERSION, null),
            subscriberName = sharedPreferences.getString(PREFS_USERDATA_SUBSCRIBER_NAME, null),
            accountNumber = sharedPreferences.getString(PREFS_USERDATA_ACCOUNT_NUMBER, null),
            deviceFirmware = sharedPreferences.getString(PREFS_USERDATA_DEVICE_FIRMWARE, null),
            defaultProfileId = sharedPreferences.getString(PREFS_DEFAULT_PROFILE_ID, null),
            screenSaverTime = sharedPreferences.getLong(PREFS_USERDATA_SCREEN_SAVER_TIME, -1),
            lastName = sharedPreferences.getString(PREFS_USERDATA_LAST_NAME, null)
        )
    }

    /**
     * Uses "" both as default and through orEmpty, so every field of the returned object is
     * non-null even when saveLoginSystemData was never called.
     */
    override fun getStoredLoginSystemData(): LoginGetFromSystemDTO {
        return LoginGetFromSystemDTO(
            serialNumber = sharedPreferences.getString(Device_Gen_Serial, "").orEmpty(),
            macAddress = sharedPreferences.getString(Device_Gen_MacAddress, "").orEmpty(),
            macAddressType = sharedPreferences.getString(PREFS_DEVICE_MAC_ADDRESS_TYPE, "").orEmpty(),
            serialNumberType = sharedPreferences.getString(PREFS_SERIAL_NUMBER_TYPE, "").orEmpty(),
            versionSerialNumberType = sharedPreferences.getString(PREFS_VERSION_SERIAL_NUMBER_TYPE, "").orEmpty()
        )
    }

    /**
     * The first twenty arguments are positional and must follow the SettingsDataDTO constructor
     * order; the strong-password flag is true only when the stored account policy name is exactly
     * "STRONG", and an absent name reads as "DEFAULT".
     */
    override fun getStoredSettingsData(): SettingsDataDTO {
        return SettingsDataDTO(
            sharedPreferences.getString(PREFS_USERDATA_PROFILE_ID_STR, null),
            sharedPreferences.getString(Device_Gen_Serial, null),
            sharedPreferences.getString(Device_Gen_MacAddress, null),
            sharedPreferences.getString(PREFS_USERDATA_DEVICE_IDENTIFIER, null),
            sharedPreferences.getString(PREFS_USERDATA_DEVICE_MODEL, null),
            sharedPreferences.getString(PREFS_USERDATA_DEVICE_EXTERNAL_IP, null),
            sharedPreferences.getString(PREFS_USERDATA_DEVICE_ISP, null),
            sharedPreferences.getString(PREFS_USERDATA_TIMEZONE, null),
            sharedPreferences.getString(PREFS_USERDATA_API_VERSION, null),
            sharedPreferences.getString(PREFS_USERDATA_EXPIRATION_TIME_STR, null),
            sharedPreferences.getString(PREFS_USERDATA_ACCOUNT_NUMBER, null),
            sharedPreferences.getString(PREFS_USERDATA_PACKAGE_NAME, null),
            sharedPreferences.getString(PREFS_USERDATA_DEVICES, null),
            sharedPreferences.getString(PREFS_USERDATA_LOCATION_FULL, null),
            sharedPreferences.getString(PREFS_USERDATA_VERSION, null),
            sharedPreferences.getString(PREFS_USERDATA_SUBSCRIBER_NAME, null),
            sharedPreferences.getString(PREFS_USERDATA_DEVICE_FIRMWARE, null),
            getDefaultProfile(),
            sharedPreferences.getString(PREFS_USERDATA_SUBSCRIBER_ID, null),
            sharedPreferences.getString(PREFS_USERDATA_LAST_NAME, null),
            passwordPattern = sharedPreferences.getString(PREFS_ACCOUNT_STRONG_PASSWORD_PATTERN, null),
            isStrongPasswordEnabled = sharedPreferences.getString(PREFS_ACCOUNT_STRONG_PASSWORD_NAME, "DEFAULT") == "STRONG"
        )
    }

    /**
     * -1 is both the default here and what updateSubscriptionData stores when there is no
     * subscription, so the two cases read the same.
     */
    override fun getSubscriptionData(): SubscriptionData {
        return SubscriptionData(
            id = sharedPreferences.getInt(PREFS_SUBSCRIPTION_ID, -1),
            name = sharedPreferences.getString(PREFS_SUBSCRIPTION_NAME, null)
        )
    }

    /**
     * Returns 0 when setTimeFormat was never called; the meaning of each int is left to the
     * callers.
     */
    override fun getTimeFormat(): Int {
        return sharedPreferences.getInt(PREFS_SETTINGS_DEFAULT_TIME_FORMAT, 0)
    }

    /**
     * The default is "", so after clearTrueIdToken removes the key this returns an empty string
     * rather than null.
     */
    fun getTrueIdToken(): String? {
        return sharedPreferences.getString(PREFS_TRUE_ID_TOKEN, "")
    }

    override fun getTvContentLastUpdateTime(): Long {
        return sharedPreferences.getLong(PREFS_TV_CONTENT_LAST_UPDATE_TIME, 0)
    }

    /**
     * Decodes the kotlinx JSON from saveUserAccountInfo; saving null stores JSON null, which
     * decodes to null through the nullable type.
     */
    override fun getUserAccountInfo(): UserAccountInfo? {
        return sharedPreferences.getString(PREFS_USER_ACCOUNT_INFO, null)?.let {
            Json.decodeFromString<UserAccountInfo?>(it)
        }
    }

    override fun getUserDataPid(): String? {
        return sharedPreferences.getString(PREFS_USERDATA_PID, null)
    }

    /**
     * The three preview defaults follow the device kind: on a TV box preview is on, with sound,
     * and not limited to Wi-Fi; elsewhere it is off, muted and Wi-Fi only, until the matching
     * onSet* method stores a value.
     */
    override fun getVideoPreviewIsEnable(): Boolean {
        return sharedPreferences.getBoolean(PREFS_IS_VIDEO_PREVIEW_ENABLE, AppConfigProvider.config.isTvBox)
    }

    override fun getVideoPreviewIsEnableForWifiOnly(): Boolean {
        return sharedPreferences.getBoolean(PREFS_IS_VIDEO_PREVIEW_ENABLE_FOR_WIFI_ONLY, !AppConfigProvider.config.isTvBox)
    }

    override fun getVideoPreviewIsSoundByDefault(): Boolean {
        return sharedPreferences.getBoolean(PREFS_IS_VIDEO_PREVIEW_ENABLE_WITH_SOUND, AppConfigProvider.config.isTvBox)
    }

    override fun getVoiceSearchLang(): String? {
        return sharedPreferences.getString(PREFS_SETTINGS_VOICE_SEARCH_LANG, null)
    }

    override fun getWifiVideoQuality(): String? {
        return sharedPreferences.getString(PREFS_WIFI_VIDEO_QUALITY, null)
    }

    /**
     * Reads the name saveUserAccountInfo copied from the account's password policy; absent reads
     * as "DEFAULT", so the result is false.
     */
    override fun isAccountStrongPasswordEnabled(): Boolean {
        return sharedPreferences.getString(PREFS_ACCOUNT_STRONG_PASSWORD_NAME, "DEFAULT") == "STRONG"
    }

    /**
     * Default 1 makes catch-up available before any login result; once saveFeaturesAvailability
     * runs, a null server value stores -1 and this turns false.
     */
    override fun isCatchUpAvailability(): Boolean {
        return featureAvailabilityFromSP(sharedPreferences.getInt(PREFS_FEATURE_AVAILABLE_CATCH_UP, 1))
    }

    override fun isChatAvailability(): Boolean {
        return featureAvailabilityFromSP(sharedPreferences.getInt(PREFS_FEATURE_AVAILABLE_CHAT, 0))
    }

    override fun isDefaultAudioLangOverrided(): Boolean {
        return sharedPreferences.getBoolean(PREFS_SETTINGS_DEFAULT_AUDIO_OVERRIDED, false)
    }

    /**
     * Same "STRONG" comparison as the account variant, but on the default policy name stored by
     * setupFeaturesDataAllowed.
     */
    override fun isDefaultStrongPasswordEnabled(): Boolean {
        return sharedPreferences.getString(PREFS_DEFAULT_STRONG_PASSWORD_NAME, "DEFAULT") == "STRONG"
    }

    /**
     * With nothing stored the result depends on the OS: true on API levels above P (29 and later),
     * false on P and below.
     */
    override fun isDefaultThemeChecked(): Boolean {
        val value = Build.VERSION.SDK_INT > Build.VERSION_CODES.P
        return sharedPreferences.getBoolean(PREFS_DEFAULT_THEME_CHECKED, value)
    }

    /**
     * Reading has a side effect: the first time, when the device-specific key is absent and reads
     * -1, it stores 0 through changeDevicePrefPlayerOption and returns false. Afterwards it
     * returns true only when the stored value is 1. The else branch reads the key a second time
     * rather than reusing the first read.
     */
    override fun isDeviceDefaultPlayerUsedAndSetFirstValueIfNeeded(): Boolean {
        val sharedPrefNameForPlayerOption = MagicDevicesUtilsProvider.getUtils().getSharedPrefNameForPlayerOption()
        return if (sharedPreferences.getInt(sharedPrefNameForPlayerOption, -1) == -1) {
            changeDevicePrefPlayerOption(false)
            false
        } else {
            sharedPreferences.getInt(sharedPrefNameForPlayerOption, -1) == 1
        }
    }

    override fun isDiagnosticOnScreenEnabled(): Boolean {
        return sharedPreferences.getBoolean(PREFS_IS_DIAGNOSTIC_SCREEN_ENABLED, false)
    }

    override fun isDiagnosticPlayerCrashlitycEnabled(): Boolean {
        return sharedPreferences.getBoolean(PREFS_IS_DIAGNOSTIC_PLAYER_CRASHLYTIC_ENABLED, false)
    }

    override fun isEPGAvailability(): Boolean {
        return featureAvailabilityFromSP(sharedPreferences.getInt(PREFS_FEATURE_AVAILABLE_EPG, 0))
    }

    override fun isEnabledBarcodeSizeCheck(): Boolean {
        return sharedPreferences.getBoolean(PREFS_BARCODE_ENABLE_SIZE_CHECK, false)
    }

    override fun isFeaturedEnabled(): Boolean {
        return featureAvailabilityFromSP(sharedPreferences.getInt(PREFS_FEATURE_AVAILABLE_FEATURED, 0))
    }

    override fun isFirstAppLaunch(): Boolean {
        return sharedPreferences.getBoolean(PREFS_FIRST_APP_LAUNCH_Name, true)
    }

    override fun isGuestMode(): Boolean {
        return sharedPreferences.getBoolean(PREFS_IS_GUEST_MODE_ACTIVE, false)
    }

    /**
     * Tri-state read with default 0; only the value 1 stored by saveFeaturesAvailability makes it
     * true.
     */
    fun isInAppCredentialChangeAvailable(): Boolean {
        return featureAvailabilityFromSP(sharedPreferences.getInt(PREFS_FEATURE_AVAILABLE_IN_APP_CREDENTIAL_CHANGE, 0))
    }

    override fun isLibraryAvailability(): Boolean {
        return featureAvailabilityFromSP(sharedPreferences.getInt(PREFS_FEATURE_AVAILABLE_LIBRARY, 0))
    }

    override fun isLiveEventsAvailability(): Boolean {
        return featureAvailabilityFromSP(sharedPreferences.getInt(PREFS_FEATURE_AVAILABLE_LIVE_EVENTS, 0))
    }

    override fun isLiveEventsRecordsAvailability(): Boolean {
        return featureAvailabilityFromSP(sharedPreferences.getInt(PREFS_FEATURE_AVAILABLE_LIVE_EVENTS_RECORDS, 0))
    }

    /**
     * Reads the per-module movie flag with default 0, while the TV and TV show module flags
     * further down default to 1, so with nothing stored movies are off and the other two are on.
     */
    override fun isMovieFeaturedEnableInModule(): Boolean {
        return featureAvailabilityFromSP(sharedPreferences.getInt(PREFS_FEATURES_AVAILABLE_MOVIE, 0))
    }

    override fun isMoviesAvailability(): Boolean {
        return featureAvailabilityFromSP(sharedPreferences.getInt(PREFS_FEATURE_AVAILABLE_VOD, 0))
    }

    /**
     * True until disableNotificationPermissionAsk stores false.
     */
    override fun isNeedNotificationPermissionAsk(): Boolean {
        return sharedPreferences.getBoolean(PREFS_FIRST_APP_NOTIFICATION_ASK_Name, true)
    }

    /**
     * TV defaults to 1, so it counts as available before any login result, unlike most other
     * singular feature flags, which default to 0.
     */
    override fun isTVAvailability(): Boolean {
        return featureAvailabilityFromSP(sharedPreferences.getInt(PREFS_FEATURE_AVAILABLE_TV, 1))
    }

    override fun isToaAvailable(): Boolean {
        return featureAvailabilityFromSP(sharedPreferences.getInt(PREFS_FEATURE_AVAILABLE_TOA, 0))
    }

    override fun isTvFeaturedEnableInModule(): Boolean {
        return featureAvailabilityFromSP(sharedPreferences.getInt(PREFS_FEATURES_AVAILABLE_TV, 1))
    }

    override fun isTvShowFeaturedEnableInModule(): Boolean {
        return featureAvailabilityFromSP(sharedPreferences.getInt(PREFS_FEATURES_AVAILABLE_TV_SHOW, 1))
    }

    override fun isTvshowAvailability(): Boolean {
        return featureAvailabilityFromSP(sharedPreferences.getInt(PREFS_FEATURE_AVAILABLE_TVSHOW, 0))
    }

    /**
     * Defaults to true, so the navigation bar is vertical until setVerticalNavBar stores false.
     */
    override fun isVerticalNavBar(): Boolean {
        return sharedPreferences.getBoolean(PREFS_MAIN_MENU_ORIENTATION, true)
    }

    /**
     * Uses the explicit editor form; the value is visible to getVideoPreviewIsEnable immediately
     * because apply updates the in-memory map before writing to disk.
     */
    override fun onSetVideoPreviewIsEnable(isEnable: Boolean) {
        val editor = sharedPreferences.edit()
        editor.putBoolean(PREFS_IS_VIDEO_PREVIEW_ENABLE, isEnable).apply()
        editor.apply()
    }

    override fun onSetVideoPreviewIsEnableForWifiOnly(isEnable: Boolean) {
        val editor = sharedPreferences.edit()
        editor.putBoolean(PREFS_IS_VIDEO_PREVIEW_ENABLE_FOR_WIFI_ONLY, isEnable).apply()
        editor.apply()
    }

    override fun onSetVideoPreviewIsSoundByDefault(isEnable: Boolean) {
        val editor = sharedPreferences.edit()
        editor.putBoolean(PREFS_IS_VIDEO_PREVIEW_ENABLE_WITH_SOUND, isEnable).apply()
        editor.apply()
    }

    /**
     * Writes every subtitle style field's domain default in one editor and one apply, so
     * afterwards getCustomSubsSettings returns the same values as on a fresh install. Subtitle
     * visibility is not part of the reset.
     */
    override fun resetSubtitlesSettings() {
        val editor = sharedPreferences.edit()
        editor.putString(PREFS_SUBS_SETTING_FONT_COLOR, SubsColorSettings.FontColor.getDefaultFontColor().color)
        editor.putFloat(PREFS_SUBS_SETTING_FONT_SIZE, CustomSubsFontSize.getDefaultFontSize().size)
        editor.putString(PREFS_SUBS_SETTING_FONT_FAMILY, CustomSubsFontFamily.getDefaultFontFamily().name)
        editor.putFloat(PREFS_SUBS_SETTING_FONT_OPACITY, SubsOpacitySettings.FontOpacity.getDefaultFontOpacity().alpha)
        editor.putString(PREFS_SUBS_SETTING_BACKGROUND_COLOR, SubsColorSettings.TextBackgroundColor.getDefaultTextBackgroundColor().color)
        editor.putFloat(PREFS_SUBS_SETTING_BACKGROUND_OPACITY, SubsOpacitySettings.TextBackgroundOpacity.getDefaultTextBackgroundOpacity().alpha)
        editor.putString(PREFS_SUBS_SETTING_WINDOW_COLOR, SubsColorSettings.WindowColor.getDefaultWindowColor().color)
        editor.putFloat(PREFS_SUBS_SETTING_WINDOW_OPACITY, SubsOpacitySettings.WindowOpacity.getDefaultWindowOpacity().alpha)
        editor.putString(PREFS_SUBS_SETTING_CHARACTER_EDGE_STYLE, CustomSubsCharacterEdgeStyle.getDefaultEdgeStyle().style)
        editor.apply()
    }

    /**
     * A null link removes the key, so getAccountSCLink returns null; clearLoginData also removes
     * it.
     */
    override fun saveAccountSCLink(scLink: String?) {
        val editor = sharedPreferences.edit()
        editor.putString(PREFS_ACCOUNT_SHOPPING_CART_URL, scLink).apply()
        editor.apply()
    }

    override fun saveAppLanguage(lang: String) {
        sharedPreferences.edit { putString(PREFS_SETTINGS_DEFAULT_APP_LANGUAGE, lang) }
    }

    /**
     * Stores only the enum's name; getStoredAppTheme returns that text, so renaming an AppTheme
     * constant would leave stored values unmatched.
     */
    override fun saveAppTheme(appTheme: AppTheme) {
        sharedPreferences.edit { putString(PREFS_MAIN_FRAME_APP_THEME, appTheme.name) }
    }

    override fun saveAutoScrollEnabled(isAutoScroll: Boolean) {
        sharedPreferences.edit { putBoolean(PREFS_BANNERS_AUTOSCROLL_ENABLE, isAutoScroll) }
    }

    /**
     * Read back by getAutoScrollIn, which returns 5 until this is called.
     */
    override fun saveAutoScrollIn(seconds: Int) {
        val editor = sharedPreferences.edit()
        editor.putInt(PREFS_BANNERS_AUTOSCROLL_IN, seconds)
        editor.apply()
    }

    fun saveCameraPictureSize(pictureSize: String) {
        sharedPreferences.edit { putString(PREFS_CAMERA_PICTURE_SIZE, pictureSize) }
    }

    fun saveCameraPreviewSize(previewSize: String) {
        sharedPreferences.edit { putString(PREFS_CAMERA_PREVIEW_SIZE, previewSize) }
    }

    override fun saveChangedUsername(changedUserName: String) {
        sharedPreferences.edit { putString(PREFS_USERDATA_SUBSCRIBER_NAME, changedUserName) }
    }

    /**
     * Gson serializes the module, and getCustomModule reads it back with a TypeToken; a null
     * module is serialized as JSON null, which reads back as null.
     */
    fun saveCustomModule(saveCustomModule: CustomSubModule?) {
        val customModuleJson = Gson().toJson(saveCustomModule)
        sharedPreferences.edit().let { it.putString(PREFS_SINGLE_CUSTOM_MODULE, customModuleJson).apply() }
    }

    fun saveDefaultThemeChecked(isChecked: Boolean) {
        sharedPreferences.edit { putBoolean(PREFS_DEFAULT_THEME_CHECKED, isChecked) }
    }

    override fun saveDiagnosticRemoteLogsUrl(urlString: String?) {
        sharedPreferences.edit { putString(PREFS_IS_DIAGNOSTIC_SCREEN_REMOTE_LOGS_URL, urlString) }
    }

    override fun saveDiagnosticShowPlayerDebugViews(isShow: Boolean) {
        sharedPreferences.edit { putBoolean(QA_DIAGNOSTIC_SHOW_PLAYER_DEBUG_VIEWS, isShow) }
    }

    /**
     * Stores all thirteen singular feature flags in one batch, each encoded -1/0/1 from a nullable
     * field of the login result. A flag the result leaves null becomes -1 and reads false, even
     * for TV and catch-up, whose getters default to true when the key is absent. For example,
     * isTvEnabled null gives -1 and isTVAvailability returns false.
     */
    override fun saveFeaturesAvailability(loginNetResult: LoginNetResult) {
        sharedPreferences.edit {
            putInt(PREFS_FEATURE_AVAILABLE_VOD, featureAvailabilityPrefsValue(loginNetResult.isMoviesEnabled))
            putInt(PREFS_FEATURE_AVAILABLE_TVSHOW, featureAvailabilityPrefsValue(loginNetResult.isTvshowEnabled))
            putInt(PREFS_FEATURE_AVAILABLE_TV, featureAvailabilityPrefsValue(loginNetResult.isTvEnabled))
            putInt(PREFS_FEATURE_AVAILABLE_EPG, featureAvailabilityPrefsValue(loginNetResult.isEpgEnabled))
            putInt(PREFS_FEATURE_AVAILABLE_TOA, featureAvailabilityPrefsValue(loginNetResult.isToaActive))
            putInt(PREFS_FEATURE_AVAILABLE_LIVE_EVENTS, featureAvailabilityPrefsValue(loginNetResult.isLiveEventEnabled))
            putInt(PREFS_FEATURE_AVAILABLE_LIVE_EVENTS_RECORDS, featureAvailabilityPrefsValue(loginNetResult.iSLiveEventRecordsEnabled))
            putInt(PREFS_FEATURE_AVAILABLE_IN_APP_CREDENTIAL_CHANGE, featureAvailabilityPrefsValue(loginNetResult.inAppCredentialsChangeEnabled))
            putInt(PREFS_FEATURE_AVAILABLE_CATCH_UP, featureAvailabilityPrefsValue(loginNetResult.isCatchUpEnabled))
            putInt(PREFS_FEATURE_AVAILABLE_LIBRARY, featureAvailabilityPrefsValue(loginNetResult.isLibraryEnabled))
            putInt(PREFS_FEATURE_AVAILABLE_CHAT, featureAvailabilityPrefsValue(loginNetResult.isChatEnabled))
            putInt(PREFS_FEATURE_AVAILABLE_FEATURED, featureAvailabilityPrefsValue(loginNetResult.isFeaturedCarouselEnabled))
            putInt(PREFS_FEATURE_AVAILABLE_MOVIE_NIGHT, featureAvailabilityPrefsValue(loginNetResult.isMovieNightEnabled))
        }
    }

    /**
     * A null policy removes both the forgot-password name and pattern in the same batch.
     */
    override fun saveForgotPasswordPolicy(passwordPolicy: PasswordPolicyDTO?) {
        sharedPreferences.edit {
            putString(PREFS_FORGOT_STRONG_PASSWORD_NAME, passwordPolicy?.name)
            putString(PREFS_FORGOT_STRONG_PASSWORD_PATTERN, passwordPolicy?.pattern)
        }
    }

    override fun saveIsLoginByQREnabled(isEnabled: Boolean) {
        sharedPreferences.edit { putBoolean(PREFS_IS_LOGIN_BY_QR_ENABLED, isEnabled) }
    }

    override fun saveLastClearDrmTime(lastClearDrmDbTime: Long) {
        sharedPreferences.edit { putLong(PREFS_LAST_DRM_CLEAR_UPDATE_TIME, lastClearDrmDbTime) }
    }

    override fun saveLastDbMoviesUpdateTime(updateTime: Long) {
        val editor = sharedPreferences.edit()
        editor.putLong(PREFS_LAST_DB_UPDATE_TIME, updateTime)
        editor.apply()
    }

    override fun saveLastDbTvshowUpdateTime(updateTime: Long) {
        val editor = sharedPreferences.edit()
        editor.putLong(PREFS_LAST_TVSHOW_DB_UPDATE_TIME, updateTime)
        editor.apply()
    }

    override fun saveLastLicense(license: String?) {
        sharedPreferences.edit { putString(PREFS_PERSISTENT_LICENSE, license) }
    }

    /**
     * Stores a single "contentId|audioIndex" text, replacing any earlier pair. Null parts become
     * the text "null": saving ("42", null) stores "42|null", and getLastSelectedAudioIndex("42")
     * then returns the string "null".
     */
    override fun saveLastSelectedAudioIndex(contetnId: String?, audioIndex: String?) {
        sharedPreferences.edit {
            putString(PREFS_PLAYER_LAST_SELECTED_AUDIO_INDEX_OPT, "$contetnId|$audioIndex")
        }
    }

    /**
     * Same single-slot format as the audio variant, on the subtitle key; read back by
     * getLastSelectedSubIndex.
     */
    override fun saveLastSelectedSubIndex(contetnId: String?, audioIndex: String?) {
        SPlog.d("Subt", " saveLastSelectedSubIndex $contetnId $audioIndex ")
        sharedPreferences.edit {
            putString(PREFS_PLAYER_LAST_SELECTED_SUB_INDEX_OPT, "$contetnId|$audioIndex")
        }
    }

    /**
     * Builds the key from the current default profile exactly as getLastWatchedMediaTitle does, so
     * the default profile must be set before saving for the title to land under that profile.
     */
    override fun saveLastWatchedMediaTitle(title: String) {
        val defaultProfile = getDefaultProfile()
        val editor = sharedPreferences.edit()
        editor.putString(PREFS_LAST_PLAYING_MEDIA_TITLE_ + defaultProfile?.id.toString(), title).apply()
        editor.apply()
    }

    /**
     * A null channel removes the key, so getLatestTVChannelId returns null afterwards.
     */
    override fun saveLatestTVChannel(channelId: Int?) {
        sharedPreferences.edit { putString(PREFS_TV_LATEST_TV_CHANNEL, channelId?.toString()) }
    }

    /**
     * The current package name is read before the edit so it can be copied into the
     * previous-package key. Example: stored package "A", login with "B" gives previous "A" and
     * current "B"; logging in again with "B" sets both to "B". clearLoginData removes both keys,
     * so the first login after logout has no previous package.
     */
    override fun saveLoginData(loginStoreData: LoginSendToRepositoryDTO) {
        val previousPackage = sharedPreferences.getString(PREFS_USERDATA_PACKAGE_NAME, null)
        sharedPreferences.edit {
            putString(PREFS_USERDATA_DEVICE_EXTERNAL_IP, loginStoreData.deviceExternalIP)
            putString(PREFS_USERDATA_EXPIRATION_TIME_STR, loginStoreData.expirationTime)
            putString(PREFS_USERDATA_DEVICES, loginStoreData.devices)
            putString(PREFS_USERDATA_DEVICE_ISP, loginStoreData.deviceISP)
            putString(PREFS_USERDATA_DEVICE_MODEL, loginStoreData.deviceModel)
            putString(PREFS_USERDATA_DEVICE_IDENTIFIER, loginStoreData.deviceIdentifier)
            putString(PREFS_USERDATA_PREVIOUS_PACKAGE_NAME, previousPackage)
            putString(PREFS_USERDATA_PACKAGE_NAME, loginStoreData.packageName)
            putString(PREFS_USERDATA_PROFILE_ID_STR, loginStoreData.profileId)
            putString(PREFS_USERDATA_TIMEZONE, loginStoreData.timezone)
            putString(PREFS_USERDATA_LOCATION_FULL, loginStoreData.location)
            putString(PREFS_USERDATA_PID, loginStoreData.providerId)
            putString(PREFS_USERDATA_PACKAGE_ID, loginStoreData.packageId)
            putString(PREFS_USERDATA_VERSION, loginStoreData.version)
            putString(PREFS_USERDATA_API_VERSION, loginStoreData.apiVersion)
            putString(PREFS_USERDATA_SUBSCRIBER_NAME, loginStoreData.subscriberName)
            putString(PREFS_USERDATA_ACCOUNT_NUMBER, loginStoreData.accountNumber)
            putString(PREFS_USERDATA_DEVICE_FIRMWARE, loginStoreData.deviceFirmware)
            putString(PREFS_DEFAULT_PROFILE_ID, loginStoreData.defaultProfileId)
            // -1 stands for "no screen saver time", matching the -1 default used by
            // getScreenSaverTime and getStoredLoginData.
            putLong(PREFS_USERDATA_SCREEN_SAVER_TIME, loginStoreData.screenSaverTime ?: -1L)
            putString(PREFS_USERDATA_SUBSCRIBER_PIN, loginStoreData.subscriberPin)
            putString(PREFS_USERDATA_LOGO_URL, loginStoreData.logoUrl)
            putString(PREFS_USERDATA_SUBSCRIBER_ID, loginStoreData.subscriberId)
            putString(PREFS_USERDATA_LAST_NAME, loginStoreData.lastName)
            // Each login removes both chat keys, since null removes; nothing in this class writes
            // them with a value.
            putString(PREFS_USERDATA_CHAT_PUBLISH_KEY, null)
            putString(PREFS_USERDATA_CHAT_SUBSCRIBE_KEY, null)
            // A missing guest flag in the login result is stored as false, not left unchanged.
            putBoolean(PREFS_IS_GUEST_MODE_ACTIVE, loginStoreData.isGuestMode ?: false)
            putString(PREFS_USERDATA_START_CHANNEL_ID, loginStoreData.startChannelId?.toString())
            // The pair encodes three states for getIsScreensaverEnabled: a value from the server
            // sets enabled and exists=true, while no value sets exists=false and leaves any older
            // enabled value in place, unread.
            if (loginStoreData.screensaverEnabled != null) {
                putBoolean(PREFS_IS_SCREENSAVER_ENABLED, loginStoreData.screensaverEnabled ?: false)
                putBoolean(PREFS_IS_SCREENSAVER_DATA_EXISTS, true)
            } else {
                putBoolean(PREFS_IS_SCREENSAVER_DATA_EXISTS, false)
            }
        }
    }

    /**
     * Overwrites all five hardware identity keys together; getStoredLoginSystemData reads them
     * back, turning any null into "".
     */
    override fun saveLoginSystemData(loginStoreSystemData: LoginGetFromSystemDTO) {
        sharedPreferences.edit {
            putString(Device_Gen_Serial, loginStoreSystemData.serialNumber)
            putString(Device_Gen_MacAddress, loginStoreSystemData.macAddress)
            putString(PREFS_SERIAL_NUMBER_TYPE, loginStoreSystemData.serialNumberType)
            putString(PREFS_DEVICE_MAC_ADDRESS_TYPE, loginStoreSystemData.macAddressType)
            putString(PREFS_VERSION_SERIAL_NUMBER_TYPE, loginStoreSystemData.versionSerialNumberType)
        }
    }

    /**
     * Encodes the list with kotlinx as List<CustomModuleData>?, so its elements must be that type
     * to serialize; a null list is stored as JSON null, which getModulesData decodes back to null.
     */
    override fun saveModulesData(modules: List<*>?) {
        val json = Json.Default.encodeToString<List<CustomModuleData>?>(modules as List<CustomModuleData>?)
        sharedPreferences.edit { putString(PREFS_CUSTOM_MODULES, json) }
    }

    override fun saveOid(oid: String?) {
        sharedPreferences.edit { putString(PREFS_DEVICE_OID, oid) }
    }

    /**
     * Writes PREFS_DEVICE_LATEST_SUCCES_PACKAGE_ID, a different key from the
     * PREFS_USERDATA_PACKAGE_ID that getPackageID and saveLoginData use.
     */
    fun savePackageID(packageId: String?) {
        sharedPreferences.edit().let { it.putString(PREFS_DEVICE_LATEST_SUCCES_PACKAGE_ID, packageId).apply() }
    }

    override fun savePid(pid: String?) {
        sharedPreferences.edit { putString(PREFS_DEVICE_LATEST_SUCCES_PID, pid) }
    }

    /**
     * The int is stored under PREFS_IS_SCREENSAVER_ON_PLAY_MARKET and read back by
     * getAppVersionOnPlayMarket.
     */
    fun savePlayMarketState(state: Int) {
        val editor = sharedPreferences.edit()
        editor.putInt(PREFS_IS_SCREENSAVER_ON_PLAY_MARKET, state)
        editor.apply()
    }

    override fun savePlayerMuteOption(enableMute: Boolean) {
        sharedPreferences.edit { putBoolean(Player_Mute_Option, enableMute) }
    }

    override fun savePlayingInBgModeOption(enableBgMode: Boolean) {
        sharedPreferences.edit { putBoolean(Player_Bg_Mode_Option, enableBgMode) }
    }

    /**
     * A null list stores a null string, which removes the key, so getSearchHints then returns null
     * instead of an empty list.
     */
    override fun saveSearchHints(list: List<*>?) {
        val gson = Gson()
        val json = list?.let { gson.toJson(it) }
        sharedPreferences.edit { putString(PREFS_SEARCH_HINTS, json) }
    }

    override fun saveServerRequestPolicyJson(serverRequestPlicyBacketJson: String) {
        sharedPreferences.edit { putString(PREFS_SERVER_REQUEST_POLICY_JSON, serverRequestPlicyBacketJson) }
    }

    /**
     * A null snapshot removes the key, which is how clearOldSessionStatisticData works; a non-null
     * one is turned into Gson JSON, logged, and stored for getOldSessionStatisticData.
     */
    override fun saveStatistic(plainStatisticSnapshot: List<*>?) {
        sharedPreferences.edit().let {
            val json = plainStatisticSnapshot?.let { Gson().toJson(plainStatisticSnapshot).also { json -> SPlog.d("Stat", "UtilsCore saveStatSessionsSnapshot()$json") } }
            it.putString(PREFS_STATISTIC_SESSION_SNAPSHOT, json).apply()
        }
    }

    /**
     * Stores language and id in one apply; a null track removes both, after which getLastSubsLang
     * falls back to the app locale's language and getLastSubsId returns null.
     */
    override fun saveSubtitleTrackInfo(track: Track?) {
        sharedPreferences.edit().let { editor ->
            editor.putString(PREFS_SETTINGS_LAST_SUBS_LANG, track?.language)
            editor.putString(PREFS_SETTINGS_LAST_SUBS_ID, track?.uniqueIndex)
            editor.apply()
        }
    }

    /**
     * Each saveSubtitles* setter stores its raw string or float without checking it;
     * getCustomSubsSettings maps it back through the matching findBy* lookup.
     */
    override fun saveSubtitlesCharacterEdgeStyle(characterStyleString: String) {
        sharedPreferences.edit { putString(PREFS_SUBS_SETTING_CHARACTER_EDGE_STYLE, characterStyleString) }
    }

    override fun saveSubtitlesFontColor(fontColorString: String) {
        sharedPreferences.edit { putString(PREFS_SUBS_SETTING_FONT_COLOR, fontColorString) }
    }

    override fun saveSubtitlesFontFamily(fontFamilyString: String) {
        sharedPreferences.edit { putString(PREFS_SUBS_SETTING_FONT_FAMILY, fontFamilyString) }
    }

    override fun saveSubtitlesFontOpacity(fontOpacityFloat: Float) {
        val editor = sharedPreferences.edit()
        editor.putFloat(PREFS_SUBS_SETTING_FONT_OPACITY, fontOpacityFloat)
        editor.apply()
    }

    override fun saveSubtitlesFontSize(fontSizeFloat: Float) {
        val editor = sharedPreferences.edit()
        editor.putFloat(PREFS_SUBS_SETTING_FONT_SIZE, fontSizeFloat)
        editor.apply()
    }

    override fun saveSubtitlesTextBackgroundColor(textBackgroundColorString: String) {
        sharedPreferences.edit { putString(PREFS_SUBS_SETTING_BACKGROUND_COLOR, textBackgroundColorString) }
    }

    override fun saveSubtitlesTextBackgroundOpacity(textBackgroundOpacityFloat: Float) {
        val editor = sharedPreferences.edit()
        editor.putFloat(PREFS_SUBS_SETTING_BACKGROUND_OPACITY, textBackgroundOpacityFloat)
        editor.apply()
    }

    override fun saveSubtitlesWindowColor(windowColorString: String) {
        sharedPreferences.edit { putString(PREFS_SUBS_SETTING_WINDOW_COLOR, windowColorString) }
    }

    override fun saveSubtitlesWindowOpacity(windowOpacityFloat: Float) {
        val editor = sharedPreferences.edit()
        editor.putFloat(PREFS_SUBS_SETTING_WINDOW_OPACITY, windowOpacityFloat)
        editor.apply()
    }

    fun saveTrueIdToken(token: String?) {
        sharedPreferences.edit { putString(PREFS_TRUE_ID_TOKEN, token) }
    }

    override fun saveTvContentLastUpdateTime(updateTime: Long) {
        sharedPreferences.edit { putLong(PREFS_TV_CONTENT_LAST_UPDATE_TIME, updateTime) }
    }

    /**
     * Stores the account JSON and copies the password policy's pattern and name into their own
     * keys in one apply. A null account stores JSON null and removes the pattern and name, so
     * isAccountStrongPasswordEnabled then reads the "DEFAULT" fallback and returns false.
     */
    override fun saveUserAccountInfo(userInfo: UserAccountInfo?) {
        val editor = sharedPreferences.edit()
        editor.putString(PREFS_USER_ACCOUNT_INFO, Json.encodeToString<UserAccountInfo?>(userInfo))
        editor.putString(PREFS_ACCOUNT_STRONG_PASSWORD_PATTERN, userInfo?.passwordPolicy?.pattern)
        editor.putString(PREFS_ACCOUNT_STRONG_PASSWORD_NAME, userInfo?.passwordPolicy?.name)
        editor.apply()
    }

    override fun setCellularVideoQuality(quality: String?) {
        sharedPreferences.edit { putString(PREFS_CELLULAR_VIDEO_QUALITY, quality) }
    }

    override fun setDefaultAudioLang(defaultAudioLang: String?) {
        sharedPreferences.edit { putString(PREFS_SETTINGS_DEFAULT_AUDIO, defaultAudioLang) }
    }

    override fun setDefaultAudioLangOverrided() {
        sharedPreferences.edit { putBoolean(PREFS_SETTINGS_DEFAULT_AUDIO_OVERRIDED, true) }
    }

    /**
     * The profile's id becomes part of the last-watched-title key, so after this call
     * getLastWatchedMediaTitle looks up the new profile's title.
     */
    override fun setDefaultProfile(defaultProfile: Profile) {
        val editor = sharedPreferences.edit()
        editor.putString(PREFS_DEFAULT_PROFILE, Json.Default.encodeToString(defaultProfile))
        editor.apply()
    }

    override fun setGAID(gaNewId: String) {
        sharedPreferences.edit { putString(PREFS_GAID, gaNewId) }
    }

    override fun setGuestModeActive(isGuestModeActive: Boolean) {
        sharedPreferences.edit { putBoolean(PREFS_IS_GUEST_MODE_ACTIVE, isGuestModeActive) }
    }

    override fun setGuestModeEnable(isguestModeEnabled: Boolean) {
        sharedPreferences.edit { putBoolean(PREFS_IS_GUEST_MODE_AVAILABLE, isguestModeEnabled) }
    }

    override fun setI18nDefaultLanguage(lang: String) {
        sharedPreferences.edit { putString(PREFS_SETTINGS_DEFAULT_I18N_APP_LANGUAGE, lang) }
    }

    /**
     * Long.MIN_VALUE is the "never saved" sentinel of getI18nLastUpdateTime, so it is skipped here
     * to keep that meaning; any other value, including 0, is stored.
     */
    override fun setI18nLastUpdateTime(updateTime: Long) {
        if (updateTime != Long.MIN_VALUE) {
            val editor = sharedPreferences.edit()
            editor.putLong(PREFS_I18N_LAST_UPDATE_TIME, updateTime)
            editor.apply()
        }
    }

    override fun setIsAutoPlayLastChannelActive(isAutoplay: Boolean) {
        sharedPreferences.edit { putBoolean(PREFS_LATEST_TV_CHANNEL_AUTO_PLAY, isAutoplay) }
    }

    override fun setIsCellularDolbyActive(value: Boolean) {
        sharedPreferences.edit { putBoolean(PREFS_CELLULAR_DOLBY_ACTIVE, value) }
    }

    override fun setIsDiagnosticOnScreenEnabled(isEnable: Boolean) {
        sharedPreferences.edit { putBoolean(PREFS_IS_DIAGNOSTIC_SCREEN_ENABLED, isEnable) }
    }

    override fun setIsDiagnosticPlayerCrashlitycEnabled(isEnable: Boolean) {
        sharedPreferences.edit { putBoolean(PREFS_IS_DIAGNOSTIC_PLAYER_CRASHLYTIC_ENABLED, isEnable) }
    }

    override fun setIsKidsProfileActive(isKidsActive: Boolean) {
        val editor = sharedPreferences.edit()
        editor.putBoolean(PREFS_IS_KIDS_PROFILE_ACTIVE, isKidsActive).apply()
        editor.apply()
    }

    override fun setIsLockAvaliableForContent(value: Boolean) {
        sharedPreferences.edit { putBoolean(PREFS_FORCE_UNLOCK_LOCKED_CONTENT, value) }
    }

    /**
     * The argument is a non-null Boolean, so these module setters only store 1 or 0, never the -1
     * that saveFeaturesAvailability can write.
     */
    override fun setIsMovieFeaturedEnabledInside(isMovieFeaturedEnabledInside: Boolean) {
        sharedPreferences.edit { putInt(PREFS_FEATURES_AVAILABLE_MOVIE, featureAvailabilityPrefsValue(isMovieFeaturedEnabledInside)) }
    }

    override fun setIsTvFeaturedEnabledInside(isTvFeaturedEnabledInside: Boolean) {
        sharedPreferences.edit { putInt(PREFS_FEATURES_AVAILABLE_TV, featureAvailabilityPrefsValue(isTvFeaturedEnabledInside)) }
    }

    override fun setIsTvShowFeaturedEnabledInside(isTvShowFeaturedEnabledInside: Boolean) {
        sharedPreferences.edit { putInt(PREFS_FEATURES_AVAILABLE_TV_SHOW, featureAvailabilityPrefsValue(isTvShowFeaturedEnabledInside)) }
    }

    override fun setIsWifiDolbyActive(value: Boolean) {
        sharedPreferences.edit { putBoolean(PREFS_WIFI_DOLBY_ACTIVE, value) }
    }

    override fun setLastEventId(lastEventId: String) {
        sharedPreferences.edit { putString(PREFS_LAST_EVENT_ID, lastEventId) }
    }

    /**
     * Read back by getLastIncorrectPinCodeTime; clearLoginData removes it, which reads as 0.
     */
    override fun setLastIncorrectPinCodeTime(lastIncorrectPinCodeTime: Long) {
        val editor = sharedPreferences.edit()
        editor.putLong(PREFS_PROFILE_UNLOCK_SPAM_TIME, lastIncorrectPinCodeTime).apply()
        editor.apply()
    }

    override fun setLastSessionRefreshingTime(time: Long) {
        val editor = sharedPreferences.edit()
        editor.putLong(PREFS_LAST_SESSION_REFRESHING_TIME, time)
        editor.apply()
    }

    override fun setLimitAdTrackingEnabled(isEnabled: Boolean) {
        sharedPreferences.edit { putBoolean(PREFS_LIMITED_AD_TRACKING_ENABLED, isEnabled) }
    }

    override fun setProfilePinProtectionEnabled(isEnabled: Boolean) {
        val editor = sharedPreferences.edit()
        editor.putBoolean(PREFS_PROFILE_PIN_PROTECTION, isEnabled).apply()
        editor.apply()
    }

    override fun setSubtitlesVisibility(isVisible: Boolean) {
        sharedPreferences.edit { putBoolean(PREFS_IS_SUBTITLES_VISIBLE, isVisible) }
    }

    override fun setTimeFormat(timeFormat: Int) {
        val editor = sharedPreferences.edit()
        editor.putInt(PREFS_SETTINGS_DEFAULT_TIME_FORMAT, timeFormat)
        editor.apply()
    }

    override fun setVerticalNavBar(isVertical: Boolean) {
        sharedPreferences.edit { putBoolean(PREFS_MAIN_MENU_ORIENTATION, isVertical) }
    }

    override fun setVoiceSearchLang(searchAppLanguage: String) {
        sharedPreferences.edit { putString(PREFS_SETTINGS_VOICE_SEARCH_LANG, searchAppLanguage) }
    }

    override fun setWifiVideoQuality(quality: String?) {
        sharedPreferences.edit { putString(PREFS_WIFI_VIDEO_QUALITY, quality) }
    }

    /**
     * Writes all availability flags in one apply. A null DTO, or a null field, turns each boolean
     * off and removes the country code and the default password pattern and name. The QR flag
     * written here can later be changed on its own by saveIsLoginByQREnabled, and clearPid removes
     * three of these keys.
     */
    override fun setupFeaturesDataAllowed(featuresData: FeaturesDataDto?) {
        val editor = sharedPreferences.edit()
        editor.putBoolean(PREFS_REGISTER_AVAILABLE, featuresData?.isRegistrationEnabled ?: false)
        editor.putBoolean(PREFS_RESET_PASSWORD_AVAILABLE, featuresData?.isResetPasswordEnabled ?: false)
        editor.putBoolean(PREFS_IS_GUEST_MODE_AVAILABLE, featuresData?.isGuestModeEnable ?: false)
        editor.putBoolean(PREFS_IS_LOGIN_BY_QR_ENABLED, featuresData?.isSignInByQrCodeEnabled ?: false)
        editor.putBoolean(PREFS_IS_LOGIN_BY_PHONE_ENABLED, featuresData?.isSignInWithPhoneEnabled ?: false)
        editor.putBoolean(PREFS_IS_APPEARANCE_CUSTOMIZATION_ENABLED, featuresData?.isAppearanceCustomizationEnabled ?: false)
        editor.putString(PREFS_COUNTRY_ISO, featuresData?.countryIso)
        editor.putBoolean(PREFS_IS_PARTNER_PROGRAM_ENABLED, featuresData?.isPartnersProgramEnabled ?: false)
        editor.putBoolean(PREFS_IS_KIDS_MODULE_ENABLED, featuresData?.kidsModulesEnabled ?: false)
        editor.putString(PREFS_DEFAULT_STRONG_PASSWORD_PATTERN, featuresData?.passwordPolicy?.pattern)
        editor.putString(PREFS_DEFAULT_STRONG_PASSWORD_NAME, featuresData?.passwordPolicy?.name)
        editor.apply()
    }

    /**
     * Writes every subscription limit in one apply. The cast flag is the inverse of
     * disableCastOption, and true when that is unknown: disableCastOption true stores false, null
     * stores true. A null subscription stores casting allowed, cellular-only off, audio flag off,
     * id -1, and removes the quality and name.
     */
    override fun updateSubscriptionData(subscriptionData: SubscriptionData?) {
        val editor = sharedPreferences.edit()
        editor.putString(PREFS_MAX_QUALITY_VALUE, subscriptionData?.maxQuality)
        editor.putBoolean(PREFS_IS_CHROMECAST_ENABLE_BY_PACKAGE, subscriptionData?.disableCastOption?.not() ?: true)
        editor.putBoolean(PREFS_ENABLED_CONNECTIONS_TYPES, subscriptionData?.allowCellularOnly ?: false)
        editor.putString(PREFS_SUBSCRIPTION_NAME, subscriptionData?.name)
        editor.putBoolean(PREFS_IS_DOLBY_ENABLED_BY_SUBSCRIPTION, subscriptionData?.allowDolbyAtmos ?: false)
        editor.putInt(PREFS_SUBSCRIPTION_ID, subscriptionData?.id ?: -1)
        editor.apply()
    }

    /**
     * Only the exact value 1 counts as available; 0, the -1 stored for an unknown flag, and any
     * other int all read as false.
     */
    private fun featureAvailabilityFromSP(value: Int): Boolean {
        return when (value) {
            1 -> true
            else -> false
        }
    }
}
