/*
 * Immutable value of three video preview flags: enabled, sound on, and enabled for Wi-Fi. Equality
 * and hashing use all three, so equal objects always hash the same.
 */
package com.tordanor.android.settings_core.entity;

public final class VideoPreviewParamsDTO {
    public final boolean isEnable;
    public final boolean isEnableForWifi;
    public final boolean isSoundON;

    /**
     * The parameter order is enable, sound, Wi-Fi, which differs from the field declaration order,
     * so callers must pass the sound flag second.
     */
    public VideoPreviewParamsDTO(boolean isEnable, boolean isSoundON, boolean isEnableForWifi) {
        this.isEnable = isEnable;
        this.isSoundON = isSoundON;
        this.isEnableForWifi = isEnableForWifi;
    }

    @Override
    public final int hashCode() {
        // Folds the flags in constructor order with multiplier 31, using 1231 for true and 1237
        // for false; with all three true this gives 1231, then 39392, then 1222383.
        int result = Boolean.hashCode(this.isEnable);
        result = result * 31 + Boolean.hashCode(this.isSoundON);
        result = result * 31 + Boolean.hashCode(this.isEnableForWifi);
        return result;
    }

    @Override
    public final String toString() {
        return "VideoPreviewParamsDTO(isEnable=" + this.isEnable + ", isSoundON=" + this.isSoundON + ", isEnableForWifi=" + this.isEnableForWifi + ")";
    }

    @Override
    public final boolean equals(Object o) {
        // Nested checks return true for the same reference and false for objects of another type;
        // otherwise they return true only when all three flags match.
        if (this != o) {
            if (o instanceof VideoPreviewParamsDTO) {
                VideoPreviewParamsDTO dto = (VideoPreviewParamsDTO) o;
                if (this.isEnable == dto.isEnable) {
                    if (this.isSoundON == dto.isSoundON) {
                        if (this.isEnableForWifi == dto.isEnableForWifi) {
                            return true;
                        }
                    }
                }

                return false;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }
}
