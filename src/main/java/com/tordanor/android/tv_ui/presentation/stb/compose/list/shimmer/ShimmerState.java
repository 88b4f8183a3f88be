/*
 * Immutable value holding a single flag, isActive, with equality, hashing and text form all
 * derived from that flag alone.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.list.shimmer;

public final class ShimmerState {
    public final boolean isActive;
    
    public ShimmerState(final boolean isActive) {
        this.isActive = isActive;
    }
    
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ShimmerState)) {
            return false;
        }
        ShimmerState state = (ShimmerState) o;
        // Two states are equal exactly when their flags match, so ShimmerState(true) equals any
        // other ShimmerState(true) and never equals ShimmerState(false).
        return isActive == state.isActive;
    }
    
    @Override
    public final int hashCode() {
        return Boolean.hashCode(isActive);
    }
    
    @Override
    public final String toString() {
        return "ShimmerState(isActive=" + isActive + ")";
    }
}
