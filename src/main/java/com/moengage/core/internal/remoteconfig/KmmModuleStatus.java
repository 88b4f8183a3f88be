package com.moengage.core.internal.remoteconfig;

import androidx.compose.animation.Scale$$ExternalSyntheticOutline0;

/**
 * Value holder whose equality and hash depend only on isConditionEvaluatorEnabled. Two instances
 * with the same flag behave as the same map key.
 */
public final class KmmModuleStatus {
    public final boolean isConditionEvaluatorEnabled;

    public KmmModuleStatus(boolean isConditionEvaluatorEnabled) {
        this.isConditionEvaluatorEnabled = isConditionEvaluatorEnabled;
    }

    @Override
    public final String toString() {
        return Scale$$ExternalSyntheticOutline0.m(new StringBuilder("KmmModuleStatus(isConditionEvaluatorEnabled="), this.isConditionEvaluatorEnabled, ')');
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
