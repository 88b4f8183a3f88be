/*
 * Bridges ad events from the script engine to an app-facing AdEventsListener. Each callback wraps
 * the raw JavaScript ad and ad-break values in AdData and AdBreakData and forwards them; numeric
 * skip arguments pass through as they are. AdManager binds script functions to an instance of this
 * class, so these methods run when the script calls those functions.
 */
package tv.zenmetor.smartlib.ad;

import com.hippo.quickjs.android.JSObject;
import com.hippo.quickjs.android.JSValue;

public final class AdEventsListenerAdapter implements AdManager.AdEventsListenerWrapper {
    /**
     * The app's listener; every callback here ends in exactly one call on it.
     */
    public final AdManager.AdEventsListener listener;

    public AdEventsListenerAdapter(AdManager.AdEventsListener listener) {
        this.listener = listener;
    }

    @Override // tv.zenmetor.smartlib.ad.AdManager.AdEventsListenerWrapper
    public final void onAdBegin(JSValue adDataValue, JSValue adBreakDataValue) {
        // The casts assume both arguments are JavaScript objects; new AdData and AdBreakData
        // wrappers are built for every event.
        AdData adData = new AdData(adDataValue.cast(JSObject.class));
        AdBreakData adBreakData = new AdBreakData(adBreakDataValue.cast(JSObject.class));
        this.listener.onAdBegin(adData, adBreakData);
    }

    @Override // tv.zenmetor.smartlib.ad.AdManager.AdEventsListenerWrapper
    public final void onAdBreakBegin(JSValue adBreakDataValue) {
        AdBreakData adBreakData = new AdBreakData(adBreakDataValue.cast(JSObject.class));
        this.listener.onAdBreakBegin(adBreakData);
    }

    @Override // tv.zenmetor.smartlib.ad.AdManager.AdEventsListenerWrapper
    public final void onAdBreakEnd(JSValue adBreakDataValue) {
        AdBreakData adBreakData = new AdBreakData(adBreakDataValue.cast(JSObject.class));
        this.listener.onAdBreakEnd(adBreakData);
    }

    @Override // tv.zenmetor.smartlib.ad.AdManager.AdEventsListenerWrapper
    public final void onAdEnd(JSValue adDataValue, JSValue adBreakDataValue) {
        AdData adData = new AdData(adDataValue.cast(JSObject.class));
        AdBreakData adBreakData = new AdBreakData(adBreakDataValue.cast(JSObject.class));
        this.listener.onAdEnd(adData, adBreakData);
    }

    @Override // tv.zenmetor.smartlib.ad.AdManager.AdEventsListenerWrapper
    public final void onAdSkippable(JSValue adDataValue, JSValue adBreakDataValue, long viewSkipDelta, long skipDelta, long duration) {
        AdData adData = new AdData(adDataValue.cast(JSObject.class));
        AdBreakData adBreakData = new AdBreakData(adBreakDataValue.cast(JSObject.class));
        // viewSkipDelta, skipDelta and duration reach the listener unchanged, as the long values
        // the bridge delivered.
        this.listener.onAdSkippable(adData, adBreakData, viewSkipDelta, skipDelta, duration);
    }
}
