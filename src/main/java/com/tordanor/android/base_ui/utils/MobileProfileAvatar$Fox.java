/*
 * Mobile fox avatar: a shared StbAvatar with classId 1, drawable mob_profile_avatar_fox and name
 * "fox". Its equality is decided by class alone.
 */
package com.tordanor.android.base_ui.utils;

import com.net11tvplayer.android.R;

public final class MobileProfileAvatar$Fox extends StbAvatar {
    /**
     * Shares the name "fox" with StbAvatar$Fox, yet the two never compare equal, because equals
     * tests the class, not the name or the resource.
     */
    public static final MobileProfileAvatar$Fox INSTANCE = new MobileProfileAvatar$Fox(R.drawable.mob_profile_avatar_fox, "fox", 1);

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MobileProfileAvatar$Fox)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 769161999;
    }

    @Override
    public final String toString() {
        return "Fox";
    }

    public MobileProfileAvatar$Fox(int resId, String name, int classId) {
        super(resId, name, classId);
    }
}
