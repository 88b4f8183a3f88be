/*
 * Set-top box rabbit avatar: a single StbAvatar with classId 0, drawable stb_profile_avatar_rabit
 * and name "rabbit". Its equals and hashCode ignore the fields.
 */
package com.tordanor.android.base_ui.utils;

import com.net11tvplayer.android.R;

public final class StbAvatar$Rabbit extends StbAvatar {
    public static final StbAvatar$Rabbit INSTANCE = new StbAvatar$Rabbit(R.drawable.stb_profile_avatar_rabit, "rabbit", 0);

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StbAvatar$Rabbit)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is constant because equality never looks at resId, name or classId.
        return 1594392352;
    }

    @Override
    public final String toString() {
        return "Rabbit";
    }

    public StbAvatar$Rabbit(int resId, String name, int classId) {
        super(resId, name, classId);
    }
}
