/*
 * Immutable value holding two audio flags, one for cellular and one for Wi-Fi, with equals,
 * hashCode and toString all built from both fields.
 */
package com.tordanor.android.settings_core.entity;

public final class MobileAudioQualitySettings {
    public final boolean isDolbyCell;
    public final boolean isDolbyWifi;

    public MobileAudioQualitySettings(boolean isDolbyCell, boolean isDolbyWifi) {
        this.isDolbyCell = isDolbyCell;
        this.isDolbyWifi = isDolbyWifi;
    }

    @Override

    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MobileAudioQualitySettings)) return false;

        MobileAudioQualitySettings that = (MobileAudioQualitySettings) o;
        // Two instances are equal only when both flags match; the fields are compared in the same
        // order they are hashed.
        if (isDolbyCell != that.isDolbyCell) return false;
        return this.isDolbyWifi == that.isDolbyWifi;
    }

    @Override

    public final int hashCode() {
        // The result is 31*hash(cell) + hash(wifi), where Boolean.hashCode gives 1231 for true and
        // 1237 for false; for example, (true, false) gives 31*1231 + 1237 = 39398.
        int res = Boolean.hashCode(this.isDolbyCell);
        res = res * 31 + Boolean.hashCode(this.isDolbyWifi);
        return res;
    }

    @Override
    public final String toString() {
        return "MobileAudioQualitySettings(isDolbyCell=" + this.isDolbyCell + ", isDolbyWifi=" + this.isDolbyWifi + ")";
    }
}
