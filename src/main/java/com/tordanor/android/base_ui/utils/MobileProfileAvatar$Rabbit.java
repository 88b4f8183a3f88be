/*
 * Mobile rabbit avatar: a shared StbAvatar with classId 1, drawable mob_profile_avatar_rabit and
 * the name "rabbit". Equality and the hash depend only on the class.
 */
package com.tordanor.android.base_ui.utils;

import com.net11tvplayer.android.R;

public final class MobileProfileAvatar$Rabbit extends StbAvatar {
    public static final MobileProfileAvatar$Rabbit INSTANCE = new MobileProfileAvatar$Rabbit(R.drawable.mob_profile_avatar_rabit, "rabbit", 1);

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MobileProfileAvatar$Rabbit)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 784650714;
    }

    @Override
    public final String toString() {
        return "Rabbit";
    }

    /**
     * The public constructor lets other rabbit objects be made, but each one still equals INSTANCE
     * under the class-only equals.
     */
    public MobileProfileAvatar$Rabbit(int resId, String name, int classId) {
        super(resId, name, classId);
    }
}
