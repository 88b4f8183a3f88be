/*
 * Set-top box moose avatar: a shared StbAvatar with classId 0, drawable stb_profile_avatar_mose
 * and name "moose". Equality is by class.
 */
package com.tordanor.android.base_ui.utils;

import com.net11tvplayer.android.R;

public final class StbAvatar$Moose extends StbAvatar {
    public static final StbAvatar$Moose INSTANCE = new StbAvatar$Moose(R.drawable.stb_profile_avatar_mose, "moose", 0);

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StbAvatar$Moose)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 462886489;
    }

    @Override
    public final String toString() {
        // Capitalised label for display and debugging. getName yields the lowercase "moose"
        // instead.
        return "Moose";
    }

    public StbAvatar$Moose(int resId, String name, int classId) {
        super(resId, name, classId);
    }
}
