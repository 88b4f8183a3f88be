/*
 * Holds remote crash tracker settings with value semantics: equals compares status and
 * cacheDuration, and hashCode mixes both so equal configs hash alike.
 */
package com.moengage.core.internal.model.remoteconfig;

public final class CrashTrackerConfig {
    public final boolean status;
    public final long cacheDuration;

    /**
     * Takes the duration first and the status second, the reverse of the field and toString order.
     */
    public CrashTrackerConfig(long cacheDuration, boolean status) {
        this.status = status;
        this.cacheDuration = cacheDuration;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("CrashTrackerConfig(status=");
        sb.append(this.status);
        sb.append(", cacheDuration=");
        return sb.append(this.cacheDuration).append(')').toString();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CrashTrackerConfig)) {
            return false;
        }
        CrashTrackerConfig crashTrackerConfig = (CrashTrackerConfig) obj;
        if (this.status != crashTrackerConfig.status) {
            return false;
        }
        return this.cacheDuration == crashTrackerConfig.cacheDuration;
    }

    @Override
    public final int hashCode() {
        // Boolean.hashCode is 1231 for true, so a true status with duration 5 hashes to 1231 * 31
        // + 5 = 38166; the shift-and-XOR folds the high and low halves of the long.
        int hashCode = Boolean.hashCode(this.status) * 31;
        long duration = this.cacheDuration;
        return hashCode + ((int) (duration ^ (duration >>> 32)));
    }
}
