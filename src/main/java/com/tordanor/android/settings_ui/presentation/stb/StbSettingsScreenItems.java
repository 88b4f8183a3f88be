/*
 * Models the entries of a settings menu as subclasses of one abstract base, each carrying an
 * Android string resource id for its label and the SettingsDomainState it stands for. Every nested
 * subclass only forwards its two constructor arguments to the base and publishes one INSTANCE
 * built in its static initializer, so every reader sees the same item and state objects. The
 * states take a few shapes: a GlobalScreen around an InternalGlobalStates value, an About around
 * an InternalAboutState, an AccountInfoScreen around an InternalAccountState, a no-argument state,
 * or a shared state singleton.
 */
package com.tordanor.android.settings_ui.presentation.stb;

import com.tordanor.android.settings_core.SettingsDomainState;
import com.tordanor.android.settings_core.InternalGlobalStates;
import com.tordanor.android.settings_core.InternalAccountState;
import com.tordanor.android.settings_core.InternalAboutState;
import com.net11tvplayer.android.R;
import com.tordanor.android.base_core.domain.NavigationItems;

/**
 * Cannot be instantiated directly; it adds no behaviour beyond holding the two fields.
 */
public abstract class StbSettingsScreenItems {

    /**
     * Label resource id from the generated R.string table, stored as given with no range check.
     */
    public final int stringRes;
    /**
     * Domain state the entry maps to, kept by reference, so items built from a shared singleton
     * state all point at the same object.
     */
    public final SettingsDomainState state;

    /**
     * Plain assignment with no null or validity check; both fields are final, so an item never
     * changes after construction.
     */
    public StbSettingsScreenItems(int stringRes, SettingsDomainState state) {
        this.stringRes = stringRes;
        this.state = state;
    }

    public static final class About extends StbSettingsScreenItems {

       /**
        * Uses the no-argument About state, whereas DeviceInfo and Toa build About around a
        * specific InternalAboutState.
        */
       public static final About INSTANCE = new About(R.string.about,
             new SettingsDomainState.About());

       /**
        * The constructor is public, so other label and state pairings can be built beside
        * INSTANCE; the same holds for every nested entry.
        */
       public About(int stringRes, SettingsDomainState state) {
          super(stringRes, state);
       }
    }

    public static final class AccountInfo extends StbSettingsScreenItems {

       /**
        * Takes the default (main) inner account state, unlike ChangePassword and ChangeUsername,
        * which pass their own.
        */
       public static final AccountInfo INSTANCE = new AccountInfo(R.string.account,
             new SettingsDomainState.AccountInfoScreen());

       public AccountInfo(int stringRes, SettingsDomainState state) {
          super(stringRes, state);
       }
    }

    public static final class AccountSettings extends StbSettingsScreenItems {

       /**
        * Stores the AccountWebPage singleton itself, so no new state is allocated for this entry.
        */
       public static final AccountSettings INSTANCE = new AccountSettings(R.string.account_settings,
             SettingsDomainState.AccountWebPage.INSTANCE);

       public AccountSettings(int stringRes, SettingsDomainState state) {
          super(stringRes, state);
       }
    }

    public static final class AudioLanguage extends StbSettingsScreenItems {

       /**
        * A new GlobalScreen wraps the shared Audio value; InterfaceLanguage repeats the same
        * pattern with Language.
        */
       public static final AudioLanguage INSTANCE = new AudioLanguage(R.string.audio_language,
             new SettingsDomainState.GlobalScreen(InternalGlobalStates.Audio.INSTANCE));

       public AudioLanguage(int stringRes, SettingsDomainState state) {
          super(stringRes, state);
       }
    }

    public static final class AutoPlayChannel extends StbSettingsScreenItems {

       /**
        * The label key auto_play_last_channel pairs with the AutoPlayChannel global state.
        */
       public static final AutoPlayChannel INSTANCE = new AutoPlayChannel(R.string.auto_play_last_channel,
             new SettingsDomainState.GlobalScreen(InternalGlobalStates.AutoPlayChannel.INSTANCE));

       public AutoPlayChannel(int stringRes, SettingsDomainState state) {
          super(stringRes, state);
       }
    }

    public static final class ChangePassword extends StbSettingsScreenItems {

       /**
        * Passes the ChangePassword account state with false as the second argument, the same false
        * that ChangeUsername passes.
        */
       public static final ChangePassword INSTANCE = new ChangePassword(R.string.change_password,
             new SettingsDomainState.AccountInfoScreen(InternalAccountState.ChangePassword.INSTANCE, false));

       public ChangePassword(int stringRes, SettingsDomainState state) {
          super(stringRes, state);
       }
    }

    public static final class ChangeUsername extends StbSettingsScreenItems {

       /**
        * Same AccountInfoScreen shape as ChangePassword; only the inner account state differs.
        */
       public static final ChangeUsername INSTANCE = new ChangeUsername(R.string.change_username,
             new SettingsDomainState.AccountInfoScreen(InternalAccountState.ChangeUsername.INSTANCE, false));

       public ChangeUsername(int stringRes, SettingsDomainState state) {
          super(stringRes, state);
       }
    }

    public static final class DeviceInfo extends StbSettingsScreenItems {

       /**
        * About state narrowed to DeviceInfo; Toa uses the same wrapper with its own inner state.
        */
       public static final DeviceInfo INSTANCE = new DeviceInfo(R.string.device_information,
             new SettingsDomainState.About(InternalAboutState.DeviceInfo.INSTANCE));

       public DeviceInfo(int stringRes, SettingsDomainState state) {
          super(stringRes, state);
       }
    }

    public static final class InnerSettings extends StbSettingsScreenItems {

       /**
        * No-argument GlobalScreen, the only GlobalScreen entry here built without an
        * InternalGlobalStates value.
        */
       public static final InnerSettings INSTANCE = new InnerSettings(R.string.settings,
             new SettingsDomainState.GlobalScreen());

       public InnerSettings(int stringRes, SettingsDomainState state) {
          super(stringRes, state);
       }
    }

    public static final class InterfaceLanguage extends StbSettingsScreenItems {

       public static final InterfaceLanguage INSTANCE = new InterfaceLanguage(R.string.interface_language,
             new SettingsDomainState.GlobalScreen(InternalGlobalStates.Language.INSTANCE));

       public InterfaceLanguage(int stringRes, SettingsDomainState state) {
          super(stringRes, state);
       }
    }

    public static final class MainMenuOrientation extends StbSettingsScreenItems {

       /**
        * The label key navigation_panel_view and the state MainMenuOrientation differ in name, so
        * trace this entry by both.
        */
       public static final MainMenuOrientation INSTANCE = new MainMenuOrientation(R.string.navigation_panel_view,
             new SettingsDomainState.GlobalScreen(InternalGlobalStates.MainMenuOrientation.INSTANCE));

       public MainMenuOrientation(int stringRes, SettingsDomainState state) {
          super(stringRes, state);
       }
    }

    public static final class MyList extends StbSettingsScreenItems {

       /**
        * Stores the shared MyList state singleton rather than building a new state.
        */
       public static final MyList INSTANCE = new MyList(R.string.my_list,
             SettingsDomainState.MyList.INSTANCE);

       public MyList(int stringRes, SettingsDomainState state) {
          super(stringRes, state);
       }
    }

    public static final class NetworkDetails extends StbSettingsScreenItems {

       public static final NetworkDetails INSTANCE = new NetworkDetails(R.string.network_details,
             new SettingsDomainState.GlobalScreen(InternalGlobalStates.NetworkDetails.INSTANCE));

       public NetworkDetails(int stringRes, SettingsDomainState state) {
          super(stringRes, state);
       }
    }

    public static final class PinLock extends StbSettingsScreenItems {

       /**
        * Wraps PinLockSettings; ProfilesPinLock below wraps ProfileLockSettings under its own
        * label.
        */
       public static final PinLock INSTANCE = new PinLock(R.string.pin_protection,
             new SettingsDomainState.GlobalScreen(InternalGlobalStates.PinLockSettings.INSTANCE));

       public PinLock(int stringRes, SettingsDomainState state) {
          super(stringRes, state);
       }
    }

    public static final class Profiles extends StbSettingsScreenItems {

       /**
        * The ProfileScreen is built with no arguments, once, when the class loads.
        */
       public static final Profiles INSTANCE = new Profiles(R.string.profile_other,
             new SettingsDomainState.ProfileScreen());

       public Profiles(int stringRes, SettingsDomainState state) {
          super(stringRes, state);
       }
    }

    public static final class ProfilesPinLock extends StbSettingsScreenItems {

       public static final ProfilesPinLock INSTANCE = new ProfilesPinLock(R.string.secure_profile_acces,
             new SettingsDomainState.GlobalScreen(InternalGlobalStates.ProfileLockSettings.INSTANCE));

       public ProfilesPinLock(int stringRes, SettingsDomainState state) {
          super(stringRes, state);
       }
    }

    public static final class SignIn extends StbSettingsScreenItems {

       /**
        * Maps to the shared MainScreen singleton rather than to an account state.
        */
       public static final SignIn INSTANCE = new SignIn(R.string.sign_in,
             SettingsDomainState.MainScreen.INSTANCE);

       public SignIn(int stringRes, SettingsDomainState state) {
          super(stringRes, state);
       }
    }

    public static final class TimeFormat extends StbSettingsScreenItems {

       /**
        * Wraps the TimeFormat global state under the time_format_24h label.
        */
       public static final TimeFormat INSTANCE = new TimeFormat(R.string.time_format_24h,
             new SettingsDomainState.GlobalScreen(InternalGlobalStates.TimeFormat.INSTANCE));

       public TimeFormat(int stringRes, SettingsDomainState state) {
          super(stringRes, state);
       }
    }

    public static final class Toa extends StbSettingsScreenItems {

       /**
        * Terms entry: an About wrapper around the Toa about state, parallel to DeviceInfo.
        */
       public static final Toa INSTANCE = new Toa(R.string.terms_of_agreements,
             new SettingsDomainState.About(InternalAboutState.Toa.INSTANCE));

       public Toa(int stringRes, SettingsDomainState state) {
          super(stringRes, state);
       }
    }

    public static final class VideoAudioPreferences extends StbSettingsScreenItems {

       /**
        * The only entry whose inner global state is constructed with an argument, a new
        * VideoAudioPreferences holding the GLOBAL_SETTINGS_VIDEO_AUDIO_PREFS navigation item; the
        * other GlobalScreen entries wrap a shared singleton or nothing.
        */
       public static final VideoAudioPreferences INSTANCE = new VideoAudioPreferences(R.string.video_audio_preferences,
             new SettingsDomainState.GlobalScreen(new InternalGlobalStates.VideoAudioPreferences(NavigationItems.GLOBAL_SETTINGS_VIDEO_AUDIO_PREFS.INSTANCE)));

       public VideoAudioPreferences(int stringRes, SettingsDomainState state) {
          super(stringRes, state);
       }
    }

    public static final class VideoPreviewParams extends StbSettingsScreenItems {

       /**
        * Wraps the VideoPreviewPreferences global state under the video_previews label.
        */
       public static final VideoPreviewParams INSTANCE = new VideoPreviewParams(R.string.video_previews,
             new SettingsDomainState.GlobalScreen(InternalGlobalStates.VideoPreviewPreferences.INSTANCE));

       public VideoPreviewParams(int stringRes, SettingsDomainState state) {
          super(stringRes, state);
       }
    }
}
