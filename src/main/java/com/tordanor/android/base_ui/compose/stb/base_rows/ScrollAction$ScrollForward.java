/*
 * Records a forward scroll step with its new index, new first visible index and action time, using
 * the same layout as the backward step. It is a distinct type, so a forward action and a backward
 * action with equal fields are never equal.
 */
package com.tordanor.android.base_ui.compose.stb.base_rows;

import androidx.camera.camera2.internal.Camera2CameraImpl$$ExternalSyntheticOutline0;
import androidx.compose.animation.Scale$$ExternalSyntheticOutline0;

public final class ScrollAction$ScrollForward extends ScrollAction {
    public final long actionTime;
    public final int newFirstVisibleIndex;
    public final int newIndex;

    public ScrollAction$ScrollForward(int newIndex, int newFirstVisibleIndex, long actionTime) {
        // The time goes to the base constructor and is also kept here, and getActionTime answers
        // from this field.
        super(actionTime);
        this.newIndex = newIndex;
        this.newFirstVisibleIndex = newFirstVisibleIndex;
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
        // For an actionTime of 7, Long.hashCode gives 7 (7 XOR 0), which is added to the helper's
        // result over newIndex * 31 and newFirstVisibleIndex.
        return Long.hashCode(this.actionTime) + Scale$$ExternalSyntheticOutline0.m(this.newFirstVisibleIndex, Integer.hashCode(this.newIndex) * 31, 31);
    }

    public final String toString() {
        // The text lists newIndex, newFirstVisibleIndex and actionTime under their field names,
        // closed by ")".
        StringBuilder m = Camera2CameraImpl$$ExternalSyntheticOutline0.m("ScrollForward(newIndex=", this.newIndex, ", newFirstVisibleIndex=", this.newFirstVisibleIndex, ", actionTime=");
        return Scale$$ExternalSyntheticOutline0.m(this.actionTime, ")", m);
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ScrollAction$ScrollForward)) {
            return false;
        }
        ScrollAction$ScrollForward scrollForward = (ScrollAction$ScrollForward) other;
        if (this.newIndex != scrollForward.newIndex) {
            return false;
        }
        if (this.newFirstVisibleIndex != scrollForward.newFirstVisibleIndex) {
            return false;
        }
        return this.actionTime == scrollForward.actionTime;
    }
}
