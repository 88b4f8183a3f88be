package com.tordanor.android.base_ui.utils;

/**
 * Base for the avatar singletons. Each subclass passes a drawable resource id, a lowercase name
 * and a classId, which are stored in final fields and returned through the ProfileAvatar getters.
 */
public abstract class StbAvatar extends ProfileAvatar {
    // 0 for set-top box avatars, 1 for mobile avatars
    public final int classId;
    public final int resId;

    public StbAvatar(int resId, String name, int classId) {
        this.classId = classId;
        this.resId = resId;
        this.name = name;
    }

    public final String name;

    @Override
    public final String getName() {
        // Both branches return the stored name, so the result is the same for every classId value.
        switch (this.classId) {
            case 0:
                return this.name;
            default:
                return this.name;
        }
    }

    @Override
    public final int getResId() {
        // As in getName, resId is returned whatever classId holds.
        switch (this.classId) {
            case 0:
                return this.resId;
            default:
                return this.resId;
        }
    }
}
