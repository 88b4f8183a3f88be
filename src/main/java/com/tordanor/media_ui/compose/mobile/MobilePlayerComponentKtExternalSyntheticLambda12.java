/*
 * Puts three small Function0 bodies in one class and picks one by classId. Cases 0 and 1 step to
 * the previous or next item, and any other value computes a Boolean. Each body reads the captured
 * MutableState and State when it is invoked, so its result follows their current values rather
 * than the values at construction.
 */
package com.tordanor.media_ui.compose.mobile;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.tordanor.media_ui.cast.CastDeviceState;
import com.tordanor.media_ui.compose.MediaAction;
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler;
import com.tordanor.media_ui.players.exo_media3.PlayerModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class MobilePlayerComponentKtExternalSyntheticLambda12 implements Function0 {
    public final int classId;
    public final MobilePlayerStateHandler handler;
    /**
     * Cases 0 and 1 read this as ItemPositionParams. The default case compares it with
     * CastDeviceState.CONNECTED, so what it must hold depends on classId.
     */
    public final MutableState valueState;
    /**
     * Holds a Boolean in every case. In cases 0 and 1 it gates the navigation action.
     */
    public final State flagState;

    public MobilePlayerComponentKtExternalSyntheticLambda12(
        MobilePlayerStateHandler handler, MutableState valueState, State flagState, int classId) {
        this.classId = classId;
        this.handler = handler;
        this.valueState = valueState;
        this.flagState = flagState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                // Prev is sent only when the item is not the first one and the flag is true.
                // Otherwise nothing happens and Unit is still returned.
                if (!((ItemPositionParams) this.valueState.getValue()).isFirst) {
                    if (((Boolean) this.flagState.getValue()).booleanValue()) {
                        this.handler.doMediaAction(MediaAction.Prev.INSTANCE, null);
                    }
                }
                return Unit.INSTANCE;
            case 1:
                // Mirrors case 0: Next is sent only when the item is not the last one and the flag
                // is true.
                if (!((ItemPositionParams) this.valueState.getValue()).isLast) {
                    if (((Boolean) this.flagState.getValue()).booleanValue()) {
                        this.handler.doMediaAction(MediaAction.Next.INSTANCE, null);
                    }
                }
                return Unit.INSTANCE;
            default:
                // True when the flag is set, or when the player is not PLAYING and the cast device
                // is not CONNECTED. For example, a paused player with no connected cast and the
                // flag false gives true. A PLAYING player with the flag false gives false.
                return Boolean.valueOf(((Boolean) this.flagState.getValue()).booleanValue()
                    || (!Intrinsics.areEqual(((PlayerModel) this.handler.playerState.getValue()).playerState, PlayerModel.PlayerState.PLAYING.INSTANCE)
                    && this.valueState.getValue() != CastDeviceState.CONNECTED));
        }
    }
}
