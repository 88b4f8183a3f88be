/*
 * Bundles player UI behaviour settings into an immutable value with field-by-field equality. The
 * int constructor takes three of the flags from bits in its argument, while hiding time and the
 * stop-other-video flag are fixed. The no-argument constructor passes 0, so all four flags are on.
 */
package com.tordanor.media_ui.compose.entity;

public final class PlayerUXParameters {
    public final long hidingTime;
    public final boolean isForceHideUiAfterChangeSelect;
    public final boolean isNeedStopOtherVideo;
    public final boolean isKeepControlsOnPause;
    public final boolean isButtonsStateEnable;

    public PlayerUXParameters() {
        this(0);
    }

    // A set bit in omitBits turns the matching flag off; the flags are enabled otherwise.
    public PlayerUXParameters(int omitBits) {
        // Every instance gets 3000 here and isNeedStopOtherVideo true, whatever omitBits holds.
        this.hidingTime = 3000;
        // Only bits 2, 8 and 16 are read, and bits 1 and 4 have no effect. For omitBits 10 (2 |
        // 8), isForceHideUiAfterChangeSelect and isKeepControlsOnPause are false and
        // isButtonsStateEnable stays true.
        this.isForceHideUiAfterChangeSelect = (omitBits & 2) == 0;
        this.isNeedStopOtherVideo = true;
        this.isKeepControlsOnPause = (omitBits & 8) == 0;
        this.isButtonsStateEnable = (omitBits & 16) == 0;
    }

    @Override public int hashCode() {
        // Unrolled, this is the usual fold with multiplier 31 over the five fields in declaration
        // order, from hidingTime to isButtonsStateEnable, so it agrees with equals.
        return Boolean.hashCode(isButtonsStateEnable) + (Boolean.hashCode(isKeepControlsOnPause) + (Boolean.hashCode(isNeedStopOtherVideo) + (Boolean.hashCode(isForceHideUiAfterChangeSelect) + Long.hashCode(hidingTime) * 31) * 31) * 31) * 31;
    }

    @Override public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof PlayerUXParameters)) return false;
        PlayerUXParameters playerUXParameters = (PlayerUXParameters) obj;
        if (this.hidingTime != playerUXParameters.hidingTime) return false;
        if (this.isForceHideUiAfterChangeSelect != playerUXParameters.isForceHideUiAfterChangeSelect) return false;
        if (this.isNeedStopOtherVideo != playerUXParameters.isNeedStopOtherVideo) return false;
        if (this.isKeepControlsOnPause != playerUXParameters.isKeepControlsOnPause) return false;
        if (this.isButtonsStateEnable != playerUXParameters.isButtonsStateEnable) return false;
        return true;
    }

    @Override public String toString() {
        return "PlayerUXParameters(hidingTime=" + this.hidingTime + ", isForceHideUiAfterChangeSelect=" + this.isForceHideUiAfterChangeSelect + ", isNeedStopOtherVideo=" + this.isNeedStopOtherVideo + ", isKeepControlsOnPause=" + this.isKeepControlsOnPause + ", isButtonsStateEnable=" + this.isButtonsStateEnable + ")";
    }
}
