/*
 * Mobile racoon avatar: one static StbAvatar instance with classId 1, drawable
 * mob_profile_avatar_racoon and name "racoon". Its equals, hashCode and toString ignore the stored
 * fields.
 */
package com.tordanor.android.base_ui.utils;

import com.net11tvplayer.android.R;

public final class MobileProfileAvatar$Racoon extends StbAvatar {
    public static final MobileProfileAvatar$Racoon INSTANCE = new MobileProfileAvatar$Racoon(R.drawable.mob_profile_avatar_racoon, "racoon", 1);

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MobileProfileAvatar$Racoon)) {
            // Any object of another class fails here, including StbAvatar$Racoon, which carries
            // the same name.
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 784693178;
    }

    @Override
    public final String toString() {
        return "Racoon";
    }

    public MobileProfileAvatar$Racoon(int resId, String name, int classId) {
        super(resId, name, classId);
    }
}
