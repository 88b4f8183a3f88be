/*
 * Records a backward scroll step as the new index, the new first visible index and the time of the
 * action. The time is passed to the base constructor and also kept in this class's own field, and
 * getters and value equality cover all three values.
 */
package com.tordanor.android.base_ui.compose.stb.base_rows;

import androidx.camera.camera2.internal.Camera2CameraImpl$$ExternalSyntheticOutline0;
import androidx.compose.animation.Scale$$ExternalSyntheticOutline0;

public final class ScrollAction$ScrollBackward extends ScrollAction {
    public final long actionTime;
    public final int newFirstVisibleIndex;
    public final int newIndex;

    public ScrollAction$ScrollBackward(int newIndex, int newFirstVisibleIndex, long actionTime) {
        super(actionTime);
        this.newIndex = newIndex;
        this.newFirstVisibleIndex = newFirstVisibleIndex;
        // actionTime is stored here as well as being given to super, and getActionTime returns
        // this stored copy.
        this.actionTime = actionTime;
    }

    @Override // com.tordanor.android.base_ui.compose.stb.base_rows.ScrollAction
    public final long getActionTime() {
        return this.actionTime;
    }

    @Override // com.tordanor.android.base_ui.compose.stb.base_rows.ScrollAction
    public final int getNewFirstVisibleIndex() {
        return this.newFirstVisibleIndex;
    }

    @Override // com.tordanor.android.base_ui.compose.stb.base_rows.ScrollAction
    public final int getNewIndex() {
        return this.newIndex;
    }

    public final int hashCode() {
        // Long.hashCode folds the high 32 bits of actionTime into the low ones, so an actionTime
        // of 5 adds 5. The two indices go through the helper with the multiplier 31.
        return Long.hashCode(this.actionTime) + Scale$$ExternalSyntheticOutline0.m(this.newFirstVisibleIndex, Integer.hashCode(this.newIndex) * 31, 31);
    }

    public final String toString() {
        StringBuilder m = Camera2CameraImpl$$ExternalSyntheticOutline0.m("ScrollBackward(newIndex=", this.newIndex, ", newFirstVisibleIndex=", this.newFirstVisibleIndex, ", actionTime=");
        return Scale$$ExternalSyntheticOutline0.m(this.actionTime, ")", m);
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ScrollAction$ScrollBackward)) {
            return false;
        }
        ScrollAction$ScrollBackward scrollBackward = (ScrollAction$ScrollBackward) other;
        if (this.newIndex != scrollBackward.newIndex) {
            return false;
        }
        if (this.newFirstVisibleIndex != scrollBackward.newFirstVisibleIndex) {
            return false;
        }
        // Time is part of equality, so two backward steps to the same indices at different times
        // are not equal.
        return this.actionTime == scrollBackward.actionTime;
    }
}
