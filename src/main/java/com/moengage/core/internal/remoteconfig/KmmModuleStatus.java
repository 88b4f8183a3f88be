/*
 * Wraps one flag saying whether the condition evaluator is enabled, with value equality: instances
 * are equal exactly when the flags match, and hashCode is Boolean.hashCode of the flag, 1231 for
 * true and 1237 for false.
 */
package com.moengage.core.internal.remoteconfig;

public final class KmmModuleStatus {
    public final boolean isConditionEvaluatorEnabled;

    public KmmModuleStatus(boolean isConditionEvaluatorEnabled) {
        this.isConditionEvaluatorEnabled = isConditionEvaluatorEnabled;
    }

    @Override
    public final String toString() {
        return new StringBuilder("KmmModuleStatus(isConditionEvaluatorEnabled=").append(this.isConditionEvaluatorEnabled).append(')').toString();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof KmmModuleStatus)) {
            return false;
        }
        return this.isConditionEvaluatorEnabled == ((KmmModuleStatus) obj).isConditionEvaluatorEnabled;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.isConditionEvaluatorEnabled);
    }
}
