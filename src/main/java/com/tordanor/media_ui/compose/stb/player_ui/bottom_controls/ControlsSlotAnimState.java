/*
 * Holds the vertical offset and opacity of one bottom-controls slot and is compared by value.
 */
package com.tordanor.media_ui.compose.stb.player_ui.bottom_controls;

public final class ControlsSlotAnimState {
    public final float alpha;
    public final float translationY;

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ControlsSlotAnimState)) {
            return false;
        }
        ControlsSlotAnimState controlsSlotAnimState = (ControlsSlotAnimState) other;
        // Float.compare treats NaN as equal to NaN and tells 0.0f apart from -0.0f, which keeps
        // equals in step with Float.hashCode.
        return Float.compare(this.translationY, controlsSlotAnimState.translationY) == 0 && Float.compare(this.alpha, controlsSlotAnimState.alpha) == 0;
    }

    @Override
    public final int hashCode() {
        return (Float.hashCode(this.translationY) * 31) + Float.hashCode(this.alpha);
    }

    @Override
    public final String toString() {
        return "ControlsSlotAnimState(translationY=" + this.translationY + ", alpha=" + this.alpha + ")";
    }

    /**
     * Arguments come in translationY, alpha order, the same order that equals, hashCode and
     * toString use.
     */
    public ControlsSlotAnimState(float translationY, float alpha) {
        this.translationY = translationY;
        this.alpha = alpha;
    }
}
