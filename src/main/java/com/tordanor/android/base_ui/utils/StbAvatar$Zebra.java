/*
 * Set-top box zebra avatar: a shared StbAvatar with classId 0, drawable stb_profile_avatar_zebra
 * and name "zebra". Equality and the hash depend on the class only.
 */
package com.tordanor.android.base_ui.utils;

import com.net11tvplayer.android.R;

public final class StbAvatar$Zebra extends StbAvatar {
    public static final StbAvatar$Zebra INSTANCE = new StbAvatar$Zebra(R.drawable.stb_profile_avatar_zebra, "zebra", 0);

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StbAvatar$Zebra)) {
            // MobileProfileAvatar$Zebra fails this test, so the two zebra avatars stay distinct
            // despite sharing the name "zebra".
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 474581824;
    }

    @Override
    public final String toString() {
        return "Zebra";
    }

    public StbAvatar$Zebra(int resId, String name, int classId) {
        super(resId, name, classId);
    }
}
