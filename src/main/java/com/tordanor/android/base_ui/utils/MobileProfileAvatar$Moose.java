/*
 * Mobile moose avatar: a single shared StbAvatar carrying classId 1, drawable
 * mob_profile_avatar_moose and the lowercase name "moose".
 */
package com.tordanor.android.base_ui.utils;

import com.net11tvplayer.android.R;

public final class MobileProfileAvatar$Moose extends StbAvatar {
    public static final MobileProfileAvatar$Moose INSTANCE = new MobileProfileAvatar$Moose(R.drawable.mob_profile_avatar_moose, "moose", 1);

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MobileProfileAvatar$Moose)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 436765791;
    }

    @Override
    public final String toString() {
        // toString gives the capitalised "Moose", while getName returns the lowercase "moose"
        // stored in the base class. The two strings are not interchangeable.
        return "Moose";
    }

    public MobileProfileAvatar$Moose(int resId, String name, int classId) {
        super(resId, name, classId);
    }
}
