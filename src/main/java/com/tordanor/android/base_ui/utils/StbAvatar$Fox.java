/*
 * Set-top box fox avatar: a shared StbAvatar with classId 0, drawable stb_profile_avatar_fox and
 * name "fox". Equality depends only on the class.
 */
package com.tordanor.android.base_ui.utils;

import com.net11tvplayer.android.R;

public final class StbAvatar$Fox extends StbAvatar {
    /**
     * Its name matches MobileProfileAvatar$Fox, but equals still tells the two apart by class.
     */
    public static final StbAvatar$Fox INSTANCE = new StbAvatar$Fox(R.drawable.stb_profile_avatar_fox, "fox", 0);

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StbAvatar$Fox)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 1006060425;
    }

    @Override
    public final String toString() {
        return "Fox";
    }

    public StbAvatar$Fox(int resId, String name, int classId) {
        super(resId, name, classId);
    }
}
