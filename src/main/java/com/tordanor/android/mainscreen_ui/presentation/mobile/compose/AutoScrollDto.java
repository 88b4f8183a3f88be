/*
 * An immutable value holding an auto-scroll interval, an enable flag and a one-time flag, which it
 * compares by all three fields and prints as readable text.
 */
package com.tordanor.android.mainscreen_ui.presentation.mobile.compose;

public final class AutoScrollDto {
    public final long interval;
    public final boolean isEnable;
    public final boolean isOneTimeShortly;

    public AutoScrollDto(long interval, boolean isEnable, boolean isOneTimeShortly) {
        this.isEnable = isEnable;
        this.interval = interval;
        this.isOneTimeShortly = isOneTimeShortly;
    }

    /**
     * Booleans map to 1231 or 1237, as in Boolean.hashCode; for example isEnable=true, interval=0
     * and isOneTimeShortly=false give (1231+0)*31+1237 = 39398. Equal objects hash alike because
     * equals compares the same three fields.
     */
    public final int hashCode() {
        int result = ((this.isEnable ? 1231 : 1237) + Long.hashCode(this.interval)) * 31;
        return (this.isOneTimeShortly ? 1231 : 1237) + result;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AutoScrollDto)) {
            return false;
        }
        AutoScrollDto autoScrollDto = (AutoScrollDto) obj;
        if (this.isEnable != autoScrollDto.isEnable) {
            return false;
        }
        if (this.interval != autoScrollDto.interval) {
            return false;
        }
        return this.isOneTimeShortly == autoScrollDto.isOneTimeShortly;
    }

    public final String toString() {
        return "AutoScrollDto(isEnable=" + this.isEnable + ", interval=" + this.interval + ", isOneTimeShortly=" + this.isOneTimeShortly + ')';
    }
}
