/*
 * Carries four on/off switches for player buttons and is compared by value. The full constructor
 * sets each flag directly. The three-argument constructor may clear the first flag, derives the
 * last two from a bit mask and then delegates. equals, hashCode and toString all cover the same
 * four fields.
 */
package com.tordanor.media_ui.compose.mobile.player_buttons;

public final class PlayerButtonsFeatureParams {
    public final boolean isFavoriteEnabled;
    public final boolean isInfoEnabled;
    public final boolean isItemsEnabling;
    public final boolean isMinimizeEnabled;

    public PlayerButtonsFeatureParams(boolean isInfoEnabled, boolean isFavoriteEnabled, boolean isItemsEnabling, boolean isMinimizeEnabled) {
        this.isInfoEnabled = isInfoEnabled;
        this.isFavoriteEnabled = isFavoriteEnabled;
        this.isItemsEnabling = isItemsEnabling;
        this.isMinimizeEnabled = isMinimizeEnabled;
    }

    // Bits of defaultsMask mark the arguments left at their defaults
    public PlayerButtonsFeatureParams(boolean isInfoEnabled, boolean isFavoriteEnabled, int defaultsMask) {
        // Bit 1 forces isInfoEnabled to false. Bit 2 is not read, so isFavoriteEnabled passes
        // through unchanged. Bits 4 and 8 make isItemsEnabling and isMinimizeEnabled false when
        // set and true when clear. For example, mask 5 gives info false, items false and minimize
        // true, while mask 0 keeps info as passed and sets both others true.
        this((defaultsMask & 1) != 0 ? false : isInfoEnabled, isFavoriteEnabled, (defaultsMask & 4) == 0, (defaultsMask & 8) == 0);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PlayerButtonsFeatureParams)) {
            return false;
        }
        PlayerButtonsFeatureParams playerButtonsFeatureParams = (PlayerButtonsFeatureParams) other;
        return this.isInfoEnabled == playerButtonsFeatureParams.isInfoEnabled && this.isFavoriteEnabled == playerButtonsFeatureParams.isFavoriteEnabled && this.isItemsEnabling == playerButtonsFeatureParams.isItemsEnabling && this.isMinimizeEnabled == playerButtonsFeatureParams.isMinimizeEnabled;
    }

    @Override
    public final int hashCode() {
        // Each field is folded in with a factor of 31 in the same order equals compares them, so
        // equal objects hash alike.
        return (((((Boolean.hashCode(this.isInfoEnabled) * 31) + Boolean.hashCode(this.isFavoriteEnabled)) * 31) + Boolean.hashCode(this.isItemsEnabling)) * 31) + Boolean.hashCode(this.isMinimizeEnabled);
    }

    @Override
    public final String toString() {
        return "PlayerButtonsFeatureParams(isInfoEnabled=" + this.isInfoEnabled + ", isFavoriteEnabled=" + this.isFavoriteEnabled + ", isItemsEnabling=" + this.isItemsEnabling + ", isMinimizeEnabled=" + this.isMinimizeEnabled + ")";
    }
}
