/*
 * A settings menu entry labelled by the reset string. Its state is a Main sub-state rather than a
 * singleton.
 */
package com.tordanor.media_ui.compose;

import com.net11tvplayer.android.R;
import com.tordanor.media_ui.compose.entity.InnerCustomSubsState;
import com.tordanor.media_ui.compose.entity.InnerCustomSubsState$Main;

public final class CustomSettingsItem$ResetSettings extends CustomSettingsItem {
    /**
     * A fresh InnerCustomSubsState$Main is built with a null argument, unlike the other entries,
     * which reuse singleton states.
     */
    public static final CustomSettingsItem$ResetSettings INSTANCE = new CustomSettingsItem$ResetSettings(new InnerCustomSubsState$Main(null), R.string.reset_setting);

    public CustomSettingsItem$ResetSettings(InnerCustomSubsState state, int nameResId) {
        super(state, nameResId);
    }
}
