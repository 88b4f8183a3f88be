// Stand-in for the SmartLib SDK's bridge to the Programmatic Access Library (not served by any registry): the ad
// service is off in this build, so no PAL signal is sent.
package tv.zenmetor.smartlib.ad.pal;

import android.view.MotionEvent;

public abstract class AdPalManager {
    public void sendAdClick(Object target) {
    }

    public void sendAdImpression(Object target) {
    }

    public void sendPlaybackStart(Object target) {
    }

    public void sendPlaybackEnd(Object target) {
    }

    public void sendTouch(Object target, MotionEvent motionEvent) {
    }
}
