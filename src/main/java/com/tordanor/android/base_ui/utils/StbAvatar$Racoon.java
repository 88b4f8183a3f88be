/*
 * Set-top box racoon avatar: one static StbAvatar with classId 0, the stb_profile_avatar_racoon
 * drawable and the name "racoon". Equality is decided by class.
 */
package com.tordanor.android.base_ui.utils;

import com.net11tvplayer.android.R;

public final class StbAvatar$Racoon extends StbAvatar {
    public static final StbAvatar$Racoon INSTANCE = new StbAvatar$Racoon(R.drawable.stb_profile_avatar_racoon, "racoon", 0);

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StbAvatar$Racoon)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 1594434816;
    }

    @Override
    public final String toString() {
        return "Racoon";
    }

    /**
     * Public, so extra instances can exist, and each one compares equal to INSTANCE.
     */
    public StbAvatar$Racoon(int resId, String name, int classId) {
        super(resId, name, classId);
    }
}
