/*
 * Key-handling helpers for the set-top-box player around the live seek bar. One reads the seek
 * controller's bar state to decide whether a forward seek still has room. One handles a horizontal
 * key by the length of the press, either moving focus to the buttons or resetting the controls.
 * One forwards a key event to the player state handler.
 */
package com.tordanor.media_ui.compose.stb.player_ui;

import android.view.KeyEvent;

import com.tordanor.media_ui.compose.entity.PlayerUXParameters;
import com.tordanor.media_ui.compose.stb.ControlsHelper;
import com.tordanor.media_ui.compose.stb.RequestFocusByHashCodeHelper;
import com.tordanor.media_ui.compose.stb.StbControlsState$Buttons;
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler;
import com.tordanor.media_ui.compose.stb.seek_bar.StbBarState;

import kotlin.collections.AbstractMap$$ExternalSyntheticLambda0;

public abstract class StbPlayerKeyEventUtilsKt {
    public static final boolean canSeekForwardOnLiveBar(StbPlayerStateHandler stbPlayerStateHandler) {
        StbBarState barState = (StbBarState) stbPlayerStateHandler.seekStateController.barState.getValue();
        StbBarState userBarState = barState.getUserBarState();
        // When getUserBarState returns a value, its current value is checked instead of the bar's
        // own.
        float currentValue = userBarState != null ? userBarState.getCurrentValue() : barState.getCurrentValue();
        // Seeking must be enabled or an offset must be present, and the position must be strictly
        // below the range end. With a range of 0..100 and a position of 100, the result is false.
        return (barState.isSeekEnable() || barState.getOffset() != 0.0f) && currentValue < ((Number) barState.getBarRange().getEndInclusive()).floatValue();
    }

    public static final void handleLiveHorizontalNonKeyDownShortPress_34rOyRA(StbPlayerDefaultSeekKeyContext stbPlayerDefaultSeekKeyContext, KeyEvent keyEvent) {
        boolean isLongPress;
        // A press held for 350 ms or more is not a short press
        if (keyEvent.getEventTime() - keyEvent.getDownTime() >= 350) {
            isLongPress = true;
        } else {
            isLongPress = false;
        }
        PlayerUXParameters playerUXParameters = stbPlayerDefaultSeekKeyContext.playerUXParameters;
        ControlsHelper visibleControlHelper = stbPlayerDefaultSeekKeyContext.visibleControlHelper;
        // With buttons state enabled, a short press first points the focus helper at the buttons
        // requester, keyed by the string of its hash code, and only then switches the controls to
        // Buttons. A long press changes nothing.
        if (playerUXParameters.isButtonsStateEnable) {
            if (!isLongPress) {
                stbPlayerDefaultSeekKeyContext.focusHelper.requestFocusHelper = new RequestFocusByHashCodeHelper(String.valueOf(stbPlayerDefaultSeekKeyContext.buttonsRequester.hashCode()), null);
                visibleControlHelper.updateControlsState(new StbControlsState$Buttons());
                return;
            }
            return;
        }
        // Without buttons state, only a short press resets the controls to their default state.
        if (!isLongPress) {
            visibleControlHelper.setupDefaultState();
        }
    }

    public static final boolean performSeekRewindWithFocus_34rOyRA(StbPlayerDefaultSeekKeyContext stbPlayerDefaultSeekKeyContext, KeyEvent keyEvent) {
        // Returns whatever onKeyEvent_YhN2O0w reports. The context reaches that call only through
        // the AbstractMap$$ExternalSyntheticLambda0 built with the value 11.
        return stbPlayerDefaultSeekKeyContext.playerStateHandler.onKeyEvent_YhN2O0w(keyEvent, new AbstractMap$$ExternalSyntheticLambda0(stbPlayerDefaultSeekKeyContext, 11));
    }
}
