/*
 * Packs a single boolean with a classId so that one class can serve as a player command, a
 * listener event or an ad-engine callback. As a Consumer it applies the boolean to a Player
 * setting. As a ListenerSet.Event it reports a boolean change to a Player.Listener. As a
 * CoreJSCallback it turns ad event callbacks on or off on the script AdManager.
 */
package tv.zenmetor.smartlib.ad;

import androidx.media3.common.Player;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;

import com.hippo.quickjs.android.JSObject;

import tv.zenmetor.smartlib.engine.executor.CoreJSCallback;

// classId selects which call this shared callback performs
public final /* synthetic */ class AdManager$$ExternalSyntheticLambda2 implements ListenerSet.Event, Consumer, CoreJSCallback {
    public final /* synthetic */ int classId;
    public final /* synthetic */ boolean value;

    public /* synthetic */ AdManager$$ExternalSyntheticLambda2(boolean value, int classId) {
        this.classId = classId;
        this.value = value;
    }

    @Override // androidx.media3.common.util.Consumer
    public final void accept(Object player) {
        // Id 4 sets play-when-ready and id 5 sets device mute; any other id sets shuffle mode.
        switch (this.classId) {
            case 4:
                ((Player) player).setPlayWhenReady(this.value);
                return;
            case 5:
                ((Player) player).setDeviceMuted(this.value);
                return;
            default:
                ((Player) player).setShuffleModeEnabled(this.value);
                return;
        }
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object listener) {
        // Only id 2 differs, reporting a skip-silence change; every other id reports a
        // shuffle-mode change.
        switch (this.classId) {
            case 1:
                ((Player.Listener) listener).onShuffleModeEnabledChanged(this.value);
                return;
            case 2:
                ((Player.Listener) listener).onSkipSilenceEnabledChanged(this.value);
                return;
            default:
                ((Player.Listener) listener).onShuffleModeEnabledChanged(this.value);
                return;
        }
    }

    @Override // tv.zenmetor.smartlib.engine.executor.CoreJSCallback
    public final void run(JSObject adManager) {
        // classId plays no part here; the boolean alone decides whether event callbacks are
        // enabled.
        AdManager.invokeSetEventCallbackEnabled(this.value, adManager);
    }
}
