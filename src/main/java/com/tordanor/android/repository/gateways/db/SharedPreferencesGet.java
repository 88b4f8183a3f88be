/*
 * Declares the values the app keeps in local storage and reads back. These include feature flags,
 * login, account and subscription data, playback, subtitle, diagnostic and search preferences, and
 * several timestamps. Many values come as a getter with a matching setter or save method, so a
 * value written through one is read back through its partner. Some members only read, and several
 * clear methods remove stored data. Every member is abstract, so storage format, defaults and
 * threading are left to the implementation.
 */
package com.tordanor.android.repository.gateways.db;

import com.tordanor.android.base_core.domain.AppTheme;
import com.tordanor.android.base_core.domain.CustomSubsSetting;
import com.tordanor.android.base_core.domain.Profile;
import com.tordanor.android.base_core.domain.SettingsDataDTO;
import com.tordanor.android.base_core.domain.custom_module.CustomSubModule;
import com.tordanor.android.base_core.domain.login.FeaturesDataDto;
import com.tordanor.android.base_core.domain.login.entity.LoginGetFromSystemDTO;
import com.tordanor.android.base_core.domain.login.entity.LoginSendToRepositoryDTO;
import com.tordanor.android.base_core.domain.login.entity.PasswordPolicyDTO;
import com.tordanor.android.base_core.domain.login.entity.SubscriptionData;
import com.tordanor.android.base_core.domain.login.entity.UserAccountInfo;
import com.tordanor.android.base_core.domain.media.Track;
import com.tordanor.android.base_core.domain.media.tordanor_media.DefaultMediaParams;
import com.tordanor.android.login_core.entity.LoginNetResult;

import java.util.Collection;
import java.util.List;

public interface SharedPreferencesGet {
    /**
     * Returns a boxed Boolean, unlike the primitive flag getters. An implementation may therefore
     * return null, and unboxing the result without a check throws NullPointerException.
     */
    Boolean getIsScreensaverEnabled();

    boolean getIsPartnersProgramEnabled();

    /**
     * This is a raw List, as is the parameter of saveModulesData below. The element type is not
     * fixed here, so elements reach callers as Object and must be cast.
     */
    List getModulesData();

    void saveModulesData(List modules);

    boolean getIsMovieNightEnabled();

    boolean getIsKidsModuleEnabled();

    void setGAID(String gaid);

    String getGAID();

    String getLastWatchedMediaTitle();

    void saveLastWatchedMediaTitle(String title);

    boolean isEnabledBarcodeSizeCheck();

    String getBarcodePreviewSize();

    String getBarcodePictureSize();

    int getBarcodeMinimumWidth();

    void disableNotificationPermissionAsk();

    boolean isNeedNotificationPermissionAsk();

    boolean getIsKidsProfileActive();

    void setIsKidsProfileActive(boolean isActive);

    /**
     * The value written here is read back through geLastEventId.
     */
    void setLastEventId(String eventId);

    String geLastEventId();

    Profile getDefaultProfile();

    void setDefaultProfile(Profile profile);

    boolean getIsLockAvaliableForContent();

    void setIsLockAvaliableForContent(boolean isAvailable);

    /**
     * Clears login data only as the implementation defines it. clearPid and
     * clearOldSessionStatisticData are separate calls, so a caller that needs those values gone
     * must call them as well.
     */
    void clearLoginData();

    boolean getProfilePinProtectionEnabled();

    void setProfilePinProtectionEnabled(boolean isEnabled);

    /**
     * Stored as a long with no unit fixed by this interface. setLastIncorrectPinCodeTime must be
     * given values in the same unit that readers of this value compare against.
     */
    long getLastIncorrectPinCodeTime();

    void setLastIncorrectPinCodeTime(long time);

    boolean isToaAvailable();

    /**
     * TV show and movie update times have separate save and get pairs, so each must be written on
     * its own.
     */
    void saveLastDbTvshowUpdateTime(long time);

    void saveLastDbMoviesUpdateTime(long time);

    long getLastDbTvshowUpdateTime();

    long getLastDbMoviesUpdateTime();

    /**
     * Another long timestamp with no unit fixed here. It is paired with saveLastClearDrmTime.
     */
    long getLastClearDrmTime();

    void saveLastClearDrmTime(long time);

    void saveOid(String oid);

    /**
     * Takes a raw List, while getOldSessionStatisticData returns a raw Collection. The interface
     * fixes neither element type.
     */
    void saveStatistic(List statistic);

    Collection getOldSessionStatisticData();

    void clearOldSessionStatisticData();

    void savePid(String pid);

    String getPid();

    String getUserDataPid();

    String getCurrentPackage();

    String getPackageID();

    String getDefaultPasswordPattern();

    String getAccountPasswordPattern();

    boolean isDefaultStrongPasswordEnabled();

    boolean isAccountStrongPasswordEnabled();

    String getCountryIso();

    String getPinCode();

    void setupFeaturesDataAllowed(FeaturesDataDto featuresData);

    void saveFeaturesAvailability(LoginNetResult loginResult);

    /**
     * System login data and user login data use different DTO types. Each type has its own get and
     * save pair, so saving one does not update the other through this interface.
     */
    LoginGetFromSystemDTO getStoredLoginSystemData();

    LoginSendToRepositoryDTO getStoredLoginData();

    void saveLoginSystemData(LoginGetFromSystemDTO loginSystemData);

    void saveLoginData(LoginSendToRepositoryDTO loginData);

    void saveAccountSCLink(String link);

    void saveChangedUsername(String username);

    boolean getIsCastEnabledByPackage();

    void clearPid();

    SettingsDataDTO getStoredSettingsData();

    String getPreviousPackage();

    UserAccountInfo getUserAccountInfo();

    void updateSubscriptionData(SubscriptionData subscriptionData);

    SubscriptionData getSubscriptionData();

    void saveUserAccountInfo(UserAccountInfo userAccountInfo);

    /**
     * Paired with changeDevicePrefPlayerOption, which takes the player choice as an explicit
     * boolean.
     */
    boolean isDeviceDefaultPlayerUsedAndSetFirstValueIfNeeded();

    void changeDevicePrefPlayerOption(boolean isDefaultPlayer);

    String getDeviceId();

    void saveAutoScrollEnabled(boolean isEnabled);

    /**
     * The delay is a plain int. saveAutoScrollEnabled toggles the feature separately, so saving a
     * delay does not enable it by itself.
     */
    void saveAutoScrollIn(int seconds);

    void onSetVideoPreviewIsEnable(boolean isEnabled);

    boolean getVideoPreviewIsEnable();

    void onSetVideoPreviewIsEnableForWifiOnly(boolean isEnabled);

    boolean getVideoPreviewIsEnableForWifiOnly();

    void setI18nLastUpdateTime(long time);

    long getI18nLastUpdateTime();

    void setI18nDefaultLanguage(String language);

    String getI18nDefaultLanguage();

    boolean isLibraryAvailability();

    boolean isDefaultThemeChecked();

    void setIsMovieFeaturedEnabledInside(boolean isEnabled);

    void setIsTvFeaturedEnabledInside(boolean isEnabled);

    void setIsTvShowFeaturedEnabledInside(boolean isEnabled);

    boolean isCatchUpAvailability();

    boolean isEPGAvailability();

    void savePlayerMuteOption(boolean isMuted);

    boolean getPlayerMuteOption();

    void savePlayingInBgModeOption(boolean isEnabled);

    boolean getPlayingInBgModeOption();

    void saveTvContentLastUpdateTime(long time);

    long getTvContentLastUpdateTime();

    boolean getVideoPreviewIsSoundByDefault();

    void onSetVideoPreviewIsSoundByDefault(boolean isSoundOn);

    /**
     * The time format is an int code. The interface lists no valid values, so setTimeFormat
     * accepts any int.
     */
    int getTimeFormat();

    void setTimeFormat(int timeFormat);

    int getAppVersionOnPlayMarket();

    /**
     * The request policy is kept as a JSON string, and nothing in this interface parses it.
     */
    void saveServerRequestPolicyJson(String json);

    String getServerRequestPolicyJson();

    void setLimitAdTrackingEnabled(boolean isEnabled);

    boolean getLimitAdTrackingEnabled();

    String getAnalyticsServiceUrl();

    void clearAppLogoUrl();

    void saveDiagnosticShowPlayerDebugViews(boolean isShown);

    void saveDiagnosticRemoteLogsUrl(String url);

    void setIsDiagnosticPlayerCrashlitycEnabled(boolean isEnabled);

    void setIsDiagnosticOnScreenEnabled(boolean isEnabled);

    boolean isDiagnosticPlayerCrashlitycEnabled();

    boolean isDiagnosticOnScreenEnabled();

    boolean getDiagnosticShowPlayerDebugViews();

    String getDiagnosticRemoteLogsUrl();

    String getCellularVideoQuality();

    void setCellularVideoQuality(String quality);

    String getWifiVideoQuality();

    void setWifiVideoQuality(String quality);

    void setDefaultAudioLang(String language);

    String getDefaultAudioLang();

    /**
     * Takes no argument and only marks the default audio language as overridden;
     * isDefaultAudioLangOverrided reads that mark. No method here clears it.
     */
    void setDefaultAudioLangOverrided();

    boolean isDefaultAudioLangOverrided();

    void clearMaintenanceTime();

    long getLastSessionRefreshing();

    void setLastSessionRefreshingTime(long time);

    /**
     * Returns Integer rather than int, so the stored channel id may be null. Callers must check
     * for null before unboxing.
     */
    Integer getLatestTVChannelId();

    void saveLatestTVChannel(Integer channelId);

    boolean getIsWifiDolbyActive();

    void setIsWifiDolbyActive(boolean isActive);

    boolean getIsCellularDolbyActive();

    void setIsCellularDolbyActive(boolean isActive);

    boolean getIsAutoPlayLastChannelActive();

    void setIsAutoPlayLastChannelActive(boolean isActive);

    /**
     * Also a boxed Integer, so a null result must be handled before it is used as an int.
     */
    Integer getStartChannelId();

    boolean isTvshowAvailability();

    boolean isMoviesAvailability();

    boolean isLiveEventsRecordsAvailability();

    boolean isLiveEventsAvailability();

    boolean isChatAvailability();

    boolean getIsLoginByQREnabled();

    void saveIsLoginByQREnabled(boolean isEnabled);

    String getStoredLanguage();

    void saveAppLanguage(String language);

    boolean getIsResetPasswordAllowed();

    boolean getIsRegisterAllowed();

    void saveForgotPasswordPolicy(PasswordPolicyDTO passwordPolicy);

    void setVoiceSearchLang(String language);

    String getVoiceSearchLang();

    boolean getIsGuestModeEnabled();

    /**
     * Guest mode is set through two separate calls: enabled here and active below. In this
     * interface, setting one does not imply the other.
     */
    void setGuestModeEnable(boolean isEnabled);

    void setGuestModeActive(boolean isActive);

    boolean isGuestMode();

    void saveSearchHints(List hints);

    List getSearchHints();

    /**
     * Indexes are stored per key and as Strings, not ints. getLastSelectedSubIndex must be given
     * the same key string to read the value back; the audio pair below works the same way.
     */
    void saveLastSelectedSubIndex(String key, String index);

    String getLastSelectedSubIndex(String key);

    void saveLastSelectedAudioIndex(String key, String index);

    String getLastSelectedAudioIndex(String key);

    boolean getIsAppearanceCustomziationEnabled();

    boolean isTVAvailability();

    boolean isFirstAppLaunch();

    boolean isMovieFeaturedEnableInModule();

    boolean isTvFeaturedEnableInModule();

    boolean isTvShowFeaturedEnableInModule();

    boolean isFeaturedEnabled();

    /**
     * No getter here returns a Track. The last subtitle id and language are read as Strings
     * through getLastSubsId and getLastSubsLang.
     */
    void saveSubtitleTrackInfo(Track track);

    void discardFirstAppLaunch();

    void setSubtitlesVisibility(boolean isVisible);

    boolean getIsSubtitlesVisible();

    String getLastSubsId();

    String getLastSubsLang();

    boolean isVerticalNavBar();

    void setVerticalNavBar(boolean isVertical);

    /**
     * Subtitle sizes and opacities are floats and colors are Strings. The interface fixes no range
     * or color format for any of them.
     */
    void saveSubtitlesFontSize(float size);

    void saveSubtitlesFontColor(String color);

    void saveSubtitlesFontOpacity(float opacity);

    void saveSubtitlesTextBackgroundColor(String color);

    void saveSubtitlesTextBackgroundOpacity(float opacity);

    void saveSubtitlesWindowColor(String color);

    void saveSubtitlesWindowOpacity(float opacity);

    void saveSubtitlesFontFamily(String fontFamily);

    void saveSubtitlesCharacterEdgeStyle(String edgeStyle);

    void resetSubtitlesSettings();

    void saveAppTheme(AppTheme theme);

    boolean getIsLoginByPhoneEnabled();

    /**
     * The license is held as a plain String and read back through getLastSavedLicense.
     */
    void saveLastLicense(String license);

    String getLastSavedLicense();

    CustomSubsSetting getCustomSubsSettings();

    CustomSubModule getCustomModule();

    DefaultMediaParams getMediaPackageParams();
}
