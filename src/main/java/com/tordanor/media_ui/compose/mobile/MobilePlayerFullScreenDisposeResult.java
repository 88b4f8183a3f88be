/*
 * Undoes the full-screen setup made when the player screen effect starts. Compose calls dispose
 * when the DisposableEffect leaves composition or restarts, and the stored flags pick one of two
 * teardown paths on the activity. The handler and runnable are the ones the effect created, so
 * removing callbacks cancels the pending post if it has not run yet.
 */
package com.tordanor.media_ui.compose.mobile;

import android.os.Handler;

import androidx.compose.runtime.DisposableEffectResult;

import com.tordanor.android.base_ui.FullScreenController;
import com.tordanor.android.ui_mobile.MobileSingleActivity;

public final class MobilePlayerFullScreenDisposeResult implements DisposableEffectResult {
    public final boolean isForceHorizontal;
    public final boolean isTablet;
    public final Handler handler;
    public final Runnable runnable;
    public final FullScreenController fullScreenController;

    public MobilePlayerFullScreenDisposeResult(boolean isForceHorizontal, boolean isTablet, Handler handler,
        Runnable runnable, FullScreenController fullScreenController) {
        this.isForceHorizontal = isForceHorizontal;
        this.isTablet = isTablet;
        this.handler = handler;
        this.runnable = runnable;
        this.fullScreenController = fullScreenController;
    }

    @Override // androidx.compose.runtime.DisposableEffectResult
    public final void dispose() {
        boolean forceHorizontal = this.isForceHorizontal;
        FullScreenController controller = this.fullScreenController;
        // Only a tablet with forced horizontal removes the runnable and resets orientation. Every
        // other combination, such as a phone with forced horizontal, calls setupFullScreenDisable
        // instead. Both paths cast the controller to MobileSingleActivity.
        if (forceHorizontal && this.isTablet) {
            this.handler.removeCallbacks(this.runnable);
            // -1 resets the requested orientation
            ((MobileSingleActivity) controller).setupDisplayStateParamAndAwaitTarget(-1, false, false, false);
            return;
        }
        ((MobileSingleActivity) controller).setupFullScreenDisable();
    }
}
