/*
 * Mobile zebra avatar: a shared StbAvatar with classId 1, the mob_profile_avatar_zebra drawable
 * and the name "zebra". Equality is decided by class.
 */
package com.tordanor.android.base_ui.utils;

import com.net11tvplayer.android.R;

public final class MobileProfileAvatar$Zebra extends StbAvatar {
    public static final MobileProfileAvatar$Zebra INSTANCE = new MobileProfileAvatar$Zebra(R.drawable.mob_profile_avatar_zebra, "zebra", 1);

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MobileProfileAvatar$Zebra)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Fixed per class. Every MobileProfileAvatar$Zebra hashes alike, which matches equals
        // treating them all as one.
        return 448461126;
    }

    @Override
    public final String toString() {
        return "Zebra";
    }

    public MobileProfileAvatar$Zebra(int resId, String name, int classId) {
        super(resId, name, classId);
    }
}
