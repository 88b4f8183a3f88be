/*
 * An immutable base that pairs a subtitle sub-state with the string resource id used as its label.
 */
package com.tordanor.media_ui.compose;

import com.tordanor.media_ui.compose.entity.InnerCustomSubsState;

public abstract class CustomSettingsItem {
    public final InnerCustomSubsState state;
    public final int nameResId;

    public CustomSettingsItem(InnerCustomSubsState innerCustomSubsState, int nameResId) {
        // Both values are stored as given, without null or range checks.
        this.state = innerCustomSubsState;
        this.nameResId = nameResId;
    }
}
