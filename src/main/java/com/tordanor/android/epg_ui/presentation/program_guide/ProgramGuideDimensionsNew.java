package com.tordanor.android.epg_ui.presentation.program_guide;

import androidx.camera.camera2.internal.Camera2CameraImpl$$ExternalSyntheticOutline0;
import androidx.compose.animation.Scale$$ExternalSyntheticOutline0;
import androidx.compose.ui.unit.Dp;
import androidx.room.util.TableInfo$$ExternalSyntheticOutline0;

/**
 * Immutable set of Dp sizes for the program guide. Equality and hashing cover all eight fields, so
 * two instances with equal sizes are interchangeable as keys or state.
 */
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
     * Every parameter is a plain float, so swapping two arguments still compiles; callers must
     * pass them in exactly this order.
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
        // Folds the first seven fields in constructor order with multiplier 31, and the last is
        // added below. A new field must go here and into equals, or equal objects could hash
        // differently.
        int m = Scale$$ExternalSyntheticOutline0.m(Scale$$ExternalSyntheticOutline0.m(Scale$$ExternalSyntheticOutline0.m(Scale$$ExternalSyntheticOutline0.m(Scale$$ExternalSyntheticOutline0.m(Scale$$ExternalSyntheticOutline0.m(Float.hashCode(this.twoHoursIntervalWidth) * 31, this.timelineHeight, 31), this.channelWidth, 31), this.channelHeight, 31), this.currentTimeWidth, 31), this.totalTimeLineWidth, 31), this.defaultPaddingForChannelsAndPrograms, 31);
        return Float.hashCode(this.specialForTimeLine) + m;
    }

    public final String toString() {
        // Each value is printed in Dp form rather than as a bare float.
        String dp = Dp.toString_impl(this.twoHoursIntervalWidth);
        String dp2 = Dp.toString_impl(this.timelineHeight);
        String dp3 = Dp.toString_impl(this.channelWidth);
        String dp4 = Dp.toString_impl(this.channelHeight);
        String dp5 = Dp.toString_impl(this.currentTimeWidth);
        String dp6 = Dp.toString_impl(this.totalTimeLineWidth);
        String dp7 = Dp.toString_impl(this.defaultPaddingForChannelsAndPrograms);
        String dp8 = Dp.toString_impl(this.specialForTimeLine);
        StringBuilder builder = Camera2CameraImpl$$ExternalSyntheticOutline0.m_2("ProgramGuideDimensionsNew(twoHoursIntervalWidth=", dp, ", timelineHeight=", dp2, ", channelWidth=");
        TableInfo$$ExternalSyntheticOutline0.m_2(builder, dp3, ", channelHeight=", dp4, ", currentTimeWidth=");
        TableInfo$$ExternalSyntheticOutline0.m_2(builder, dp5, ", totalTimeLineWidth=", dp6, ", defaultPaddingForChannelsAndPrograms=");
        return TableInfo$$ExternalSyntheticOutline0.m(builder, dp7, ", specialForTimeLine=", dp8, ")");
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProgramGuideDimensionsNew)) {
            return false;
        }
        ProgramGuideDimensionsNew programGuideDimensionsNew = (ProgramGuideDimensionsNew) obj;
        // Each field is compared as a Dp, and a single mismatch makes the objects unequal.
        if (Dp.equals_impl0(this.twoHoursIntervalWidth, programGuideDimensionsNew.twoHoursIntervalWidth) && Dp.equals_impl0(this.timelineHeight, programGuideDimensionsNew.timelineHeight) && Dp.equals_impl0(this.channelWidth, programGuideDimensionsNew.channelWidth) && Dp.equals_impl0(this.channelHeight, programGuideDimensionsNew.channelHeight) && Dp.equals_impl0(this.currentTimeWidth, programGuideDimensionsNew.currentTimeWidth) && Dp.equals_impl0(this.totalTimeLineWidth, programGuideDimensionsNew.totalTimeLineWidth) && Dp.equals_impl0(this.defaultPaddingForChannelsAndPrograms, programGuideDimensionsNew.defaultPaddingForChannelsAndPrograms) && Dp.equals_impl0(this.specialForTimeLine, programGuideDimensionsNew.specialForTimeLine)) {
            return true;
        }
        return false;
    }
}
