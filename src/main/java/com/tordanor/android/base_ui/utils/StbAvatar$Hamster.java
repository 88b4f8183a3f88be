/*
 * Set-top box hamster avatar, one StbAvatar instance with classId 0, the
 * stb_profile_avatar_hamster drawable and the name "hamster".
 */
package com.tordanor.android.base_ui.utils;

import com.net11tvplayer.android.R;

public final class StbAvatar$Hamster extends StbAvatar {
    public static final StbAvatar$Hamster INSTANCE = new StbAvatar$Hamster(R.drawable.stb_profile_avatar_hamster, "hamster", 0);

    @Override
    public final boolean equals(Object obj) {
        // Identity short-cut. The instanceof test below already makes every object of this class
        // equal.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StbAvatar$Hamster)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 1907095836;
    }

    @Override
    public final String toString() {
        return "Hamster";
    }

    public StbAvatar$Hamster(int resId, String name, int classId) {
        super(resId, name, classId);
    }
}
