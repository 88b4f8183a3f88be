/*
 * Immutable snapshot of a media position with four long values: duration, current position, start
 * time and end time. equals compares all four, and hashCode folds the same four with a multiplier
 * of 31, so equal snapshots always hash equally.
 */
package com.tordanor.android.base_ui.compose.stb.channels;

public final class CurrentMediaData {
    public final long duration;
    public final long current;
    public final long startTime;
    public final long endTime;

    public CurrentMediaData(long duration, long current, long startTime, long endTime) {
        this.duration = duration;
        this.current = current;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public int hashCode() {
        // Each Long.hashCode combines the two 32-bit halves; for example, duration, current and
        // startTime 0 with endTime 5 yields 0, 0, 0, then 5.
        int result = Long.hashCode(this.duration);
        result = result * 31 + Long.hashCode(this.current);
        result = result * 31 + Long.hashCode(this.startTime);
        result = result * 31 + Long.hashCode(this.endTime);
        return result;
    }

    @Override
    public String toString() {
        return "CurrentMediaData(duration=" + this.duration + ", current=" + this.current + ", startTime=" + this.startTime + ", endTime=" + this.endTime + ")";
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof CurrentMediaData)) {
            return false;
        } else {
            CurrentMediaData currentMediaData = (CurrentMediaData)other;
            // Returns false at the first field that differs, checking the fields in the same order
            // they are hashed.
            if (this.duration != currentMediaData.duration) {
                return false;
            } else if (this.current != currentMediaData.current) {
                return false;
            } else if (this.startTime != currentMediaData.startTime) {
                return false;
            } else {
                return this.endTime == currentMediaData.endTime;
            }
        }
    }

}
