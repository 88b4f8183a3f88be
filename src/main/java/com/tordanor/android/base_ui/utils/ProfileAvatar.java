/*
 * Abstract avatar contract that exposes a display name and a drawable resource id. StbAvatar
 * supplies both from final fields.
 */
package com.tordanor.android.base_ui.utils;

public abstract class ProfileAvatar {
    public abstract String getName();

    public abstract int getResId();
}
