/*
 * Holds eight float measurements for the program guide layout as an immutable value, with
 * equality, hashing and text form all derived from the same eight fields, so two instances built
 * from equal numbers compare and hash alike. Every field is set once in the constructor and never
 * changed afterwards.
 */
package com.tordanor.android.epg_ui.presentation.program_guide;


public final class ProgramGuideDimensionsNew {
    public final float channelHeight;
    public final float channelWidth;
    public final float currentTimeWidth;
    public final float defaultPaddingForChannelsAndPrograms;
    public final float specialForTimeLine;
    public final float timelineHeight;
    public final float totalTimeLineWidth;
    public final float twoHoursIntervalWidth;

    /**
     * Parameters come in a different order from the field declarations, starting with
     * twoHoursIntervalWidth and ending with specialForTimeLine, so positional callers must follow
     * this signature rather than the field list.
     */
    public ProgramGuideDimensionsNew(float twoHoursIntervalWidth, float timelineHeight, float channelWidth, float channelHeight, float currentTimeWidth, float totalTimeLineWidth, float defaultPaddingForChannelsAndPrograms, float specialForTimeLine) {
        this.twoHoursIntervalWidth = twoHoursIntervalWidth;
        this.timelineHeight = timelineHeight;
        this.channelWidth = channelWidth;
        this.channelHeight = channelHeight;
        this.currentTimeWidth = currentTimeWidth;
        this.totalTimeLineWidth = totalTimeLineWidth;
        this.defaultPaddingForChannelsAndPrograms = defaultPaddingForChannelsAndPrograms;
        this.specialForTimeLine = specialForTimeLine;
    }

    public final int hashCode() {
        // Folds the first seven fields in constructor order with the usual multiply-by-31 step,
        // then adds the last field's hash; Float.hashCode works on the bit pattern, so it stays
        // consistent with the Float.compare checks in equals.
        int result = (((((((Float.hashCode(this.twoHoursIntervalWidth) * 31 + Float.hashCode(this.timelineHeight)) * 31 + Float.hashCode(this.channelWidth)) * 31 + Float.hashCode(this.channelHeight)) * 31 + Float.hashCode(this.currentTimeWidth)) * 31 + Float.hashCode(this.totalTimeLineWidth)) * 31 + Float.hashCode(this.defaultPaddingForChannelsAndPrograms)) * 31);
        return Float.hashCode(this.specialForTimeLine) + result;
    }

    public final String toString() {
        // Each value is printed with Java's float formatting followed by a literal .dp suffix, so
        // a channelWidth of 120f appears as 120.0.dp.
        String dp = this.twoHoursIntervalWidth + ".dp";
        String dp2 = this.timelineHeight + ".dp";
        String dp3 = this.channelWidth + ".dp";
        String dp4 = this.channelHeight + ".dp";
        String dp5 = this.currentTimeWidth + ".dp";
        String dp6 = this.totalTimeLineWidth + ".dp";
        String dp7 = this.defaultPaddingForChannelsAndPrograms + ".dp";
        String dp8 = this.specialForTimeLine + ".dp";
        return "ProgramGuideDimensionsNew(twoHoursIntervalWidth=" + dp + ", timelineHeight=" + dp2 + ", channelWidth=" + dp3
                + ", channelHeight=" + dp4 + ", currentTimeWidth=" + dp5 + ", totalTimeLineWidth=" + dp6
                + ", defaultPaddingForChannelsAndPrograms=" + dp7 + ", specialForTimeLine=" + dp8 + ")";
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProgramGuideDimensionsNew)) {
            return false;
        }
        ProgramGuideDimensionsNew programGuideDimensionsNew = (ProgramGuideDimensionsNew) obj;
        // Float.compare rather than == makes NaN equal to NaN and treats 0.0 and -0.0 as
        // different, matching how hashCode treats them.
        if (Float.compare(this.twoHoursIntervalWidth, programGuideDimensionsNew.twoHoursIntervalWidth) == 0 && Float.compare(this.timelineHeight, programGuideDimensionsNew.timelineHeight) == 0 && Float.compare(this.channelWidth, programGuideDimensionsNew.channelWidth) == 0 && Float.compare(this.channelHeight, programGuideDimensionsNew.channelHeight) == 0 && Float.compare(this.currentTimeWidth, programGuideDimensionsNew.currentTimeWidth) == 0 && Float.compare(this.totalTimeLineWidth, programGuideDimensionsNew.totalTimeLineWidth) == 0 && Float.compare(this.defaultPaddingForChannelsAndPrograms, programGuideDimensionsNew.defaultPaddingForChannelsAndPrograms) == 0 && Float.compare(this.specialForTimeLine, programGuideDimensionsNew.specialForTimeLine) == 0) {
            return true;
        }
        return false;
    }
}
