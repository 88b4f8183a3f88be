/*
 * Mobile hamster avatar, held as one StbAvatar instance with classId 1, the
 * mob_profile_avatar_hamster drawable and the name "hamster".
 */
package com.tordanor.android.base_ui.utils;

import com.net11tvplayer.android.R;

public final class MobileProfileAvatar$Hamster extends StbAvatar {
    public static final MobileProfileAvatar$Hamster INSTANCE = new MobileProfileAvatar$Hamster(R.drawable.mob_profile_avatar_hamster, "hamster", 1);

    @Override
    public final boolean equals(Object obj) {
        // Any two MobileProfileAvatar$Hamster objects are equal, even if they were built with
        // different resId or name arguments.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MobileProfileAvatar$Hamster)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A constant hash stays consistent with that class-only equality.
        return -1720058462;
    }

    @Override
    public final String toString() {
        return "Hamster";
    }

    public MobileProfileAvatar$Hamster(int resId, String name, int classId) {
        super(resId, name, classId);
    }
}
