/*
 * Holds two unrelated Function1 bodies, picked by classId. Case 0 marks the activity as the player
 * screen, optionally posts a runnable to the main looper, and returns a
 * MobilePlayerFullScreenDisposeResult. That result carries the handler, the runnable and the flags
 * so that its dispose can undo the setup. Any other classId writes the selection-handle semantics
 * for a text selection handle, using firstFlag and secondFlag to choose the handle and the anchor.
 */
package com.tordanor.media_ui.compose.mobile;

import android.os.Handler;
import android.os.Looper;

import androidx.compose.foundation.text.Handle;
import androidx.compose.foundation.text.selection.OffsetProvider;
import androidx.compose.foundation.text.selection.SelectionHandleAnchor;
import androidx.compose.foundation.text.selection.SelectionHandleInfo;
import androidx.compose.foundation.text.selection.SelectionHandlesKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import com.npaw.core.util.Timer$$ExternalSyntheticLambda0;
import com.tordanor.android.base_ui.FullScreenController;
import com.tordanor.android.ui_mobile.MobileSingleActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okio.internal.ResourceFileSystem$$ExternalSyntheticLambda0;

public final class MobilePlayerComponentKtExternalSyntheticLambda2 implements Function1 {
    public final int classId;
    public final Object target;
    /**
     * In case 0 this is the force-horizontal flag. Otherwise true picks SelectionStart and false
     * picks SelectionEnd.
     */
    public final boolean firstFlag;
    /**
     * In case 0 this is passed on as the dispose result's isTablet. Otherwise true picks the Left
     * anchor and false picks the Right anchor.
     */
    public final boolean secondFlag;

    public MobilePlayerComponentKtExternalSyntheticLambda2(
        int classId, Object target, boolean firstFlag, boolean secondFlag) {
        this.classId = classId;
        this.target = target;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object argument) {
        switch (this.classId) {
            case 0: {
                // Case 0 ignores the argument. target is cast to MobileSingleActivity below, so
                // any other controller type throws ClassCastException.
                FullScreenController controller = (FullScreenController) this.target;
                // Posting to a handler on the main looper runs the runnable later on the main
                // thread, not inside this call.
                Handler handler = new Handler(Looper.getMainLooper());
                ResourceFileSystem$$ExternalSyntheticLambda0 runnable = new ResourceFileSystem$$ExternalSyntheticLambda0(controller, 21);
                ((MobileSingleActivity) controller).isPlayerScreen = true;
                boolean isForceHorizontal = this.firstFlag;
                // The runnable is posted only when horizontal is forced. The same handler and
                // posted runnable go into the result so dispose can remove it.
                Runnable posted = new Timer$$ExternalSyntheticLambda0(runnable, 19);
                if (isForceHorizontal) {
                    handler.post(posted);
                }
                // The runnable is built even when it is not posted. Removing callbacks that were
                // never posted does nothing, so dispose needs no separate check.
                return new MobilePlayerFullScreenDisposeResult(isForceHorizontal, this.secondFlag, handler, posted, controller);
            }
            default: {
                // The default branch needs an OffsetProvider target and a
                // SemanticsPropertyReceiver argument. The position is read once and used both as
                // the stored position and for the final check.
                OffsetProvider provider = (OffsetProvider) this.target;
                SemanticsPropertyReceiver receiver = (SemanticsPropertyReceiver) argument;
                long position = provider.provide_F1C5BW0();
                // The last argument tells whether the handle position is a specified offset
                receiver.set(SelectionHandlesKt.SelectionHandleInfoKey,
                    new SelectionHandleInfo(
                        this.firstFlag ? Handle.SelectionStart : Handle.SelectionEnd,
                        position,
                        this.secondFlag ? SelectionHandleAnchor.Left : SelectionHandleAnchor.Right,
                        (0x7fffffff7fffffffL & position) != 9205357640488583168L));
                return Unit.INSTANCE;
            }
        }
    }
}
