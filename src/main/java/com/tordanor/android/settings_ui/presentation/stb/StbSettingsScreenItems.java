package com.tordanor.android.settings_ui.presentation.stb;

import com.tordanor.android.settings_core.SettingsDomainState;

/**
 * Pairs a label string resource with the settings state an entry carries.
 */
public abstract class StbSettingsScreenItems {

    public final int stringRes;
    public final SettingsDomainState state;

    public StbSettingsScreenItems(int stringRes, SettingsDomainState state) {
        this.stringRes = stringRes;
        this.state = state;
    }
}
