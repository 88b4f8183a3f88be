/*
 * Exposes ad controls to the app by forwarding each call to the script-side AdManager object
 * reached through CoreEngine. Each operation asks CoreEngine.getSingleton for that object. In the
 * callback it looks up a method by name, turns the Java arguments into script values through the
 * engine's JSContext, and invokes the method with the object as receiver. Events travel the other
 * way: setAdEventsListener wraps the app listener in AdEventsListenerAdapter, and
 * registerAdEventsListener hands the script a plain object whose functions call back into that
 * wrapper. Consent settings are the exception and go to the engine's internal ad manager instead.
 */
package tv.zenmetor.smartlib.ad;

import com.hippo.quickjs.android.JSContext;
import com.hippo.quickjs.android.JSFunction;
import com.hippo.quickjs.android.JSObject;
import com.hippo.quickjs.android.JSString;
import com.hippo.quickjs.android.JSValue;
import com.hippo.quickjs.android.JavaMethod;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import tv.zenmetor.smartlib.engine.CoreEngine;
import tv.zenmetor.smartlib.engine.executor.CoreJSCallback;

public class AdManager {

    public static String TAG = "BpkAdMgr";

    public static AdManager instance;

    public interface AdDataListener {
        void onAdData(ArrayList<AdBreakData> adBreakData);
    }

    /**
     * Raw form of the ad events as the script delivers them, carrying untyped script values.
     * registerAdEventsListener looks these methods up by name and exact parameter types, so their
     * signatures must match the lookups there.
     */
    public interface AdEventsListenerWrapper {
        void onAdBreakBegin(JSValue adBreakData);

        void onAdBreakEnd(JSValue adBreakData);

        void onAdBegin(JSValue adData, JSValue adBreakData);

        void onAdEnd(JSValue adData, JSValue adBreakData);

        void onAdSkippable(JSValue adData, JSValue adBreakData, long viewSkipDelta, long skipDelta, long duration);
    }

    /**
     * App-facing form with typed ad data; AdEventsListenerAdapter turns the raw events into calls
     * on it.
     */
    public interface AdEventsListener {
        void onAdBreakBegin(AdBreakData adBreakData);

        void onAdBreakEnd(AdBreakData adBreakData);

        void onAdBegin(AdData adData, AdBreakData adBreakData);

        void onAdEnd(AdData adData, AdBreakData adBreakData);

        void onAdSkippable(AdData adData, AdBreakData adBreakData, long viewSkipDelta, long skipDelta, long duration);

        default void onPrepareAdBreak(AdBreakData adBreakData) {
        }

        default void onPrepareAd(AdData adData, AdBreakData adBreakData) {
        }
    }

    /**
     * Creates the shared instance on the first call and returns that same instance on later calls.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public String getVersion() {
        // Starts as the empty string, so the empty string is returned if the callback has not
        // stored a version by the time getSingleton returns.
        final AtomicReference<String> value = new AtomicReference<>("");
        CoreEngine.getInstance().getSingleton("AdManager", new CoreJSCallback() {
            @Override
            public void run(JSObject adManager) {
                JSFunction getVersion = adManager.getProperty("getVersion").cast(JSFunction.class);
                JSString version = getVersion.invoke(adManager, new JSValue[0]).cast(JSString.class);
                value.set(version.getString());
            }
        });
        return value.get();
    }

    public void activateAdvertising() {
        CoreEngine.getInstance().getSingleton("AdManager", new CoreJSCallback() {
            @Override
            public void run(JSObject adManager) {
                JSFunction activateAdvertising = adManager.getProperty("activateAdvertising").cast(JSFunction.class);
                activateAdvertising.invoke(adManager, new JSValue[0]);
            }
        });
    }

    public void setAdParameter(String name, String value) {
        // Both script strings are created inside the callback from the JSContext that CoreEngine
        // holds at that moment, name first, then value.
        CoreEngine.getInstance().getSingleton("AdManager", (JSObject adManager) -> {
            JSFunction setAdParameter = adManager.getProperty("setAdParameter").cast(JSFunction.class);
            JSString jsName = CoreEngine.getInstance().getJSContext().createJSString(name);
            JSString jsValue = CoreEngine.getInstance().getJSContext().createJSString(value);
            setAdParameter.invoke(adManager, new JSValue[]{jsName, jsValue});
        });
    }

    public void setPalParameters(
            String ppid,
            String contentUrl,
            String contentId,
            String contentTitle,
            String contentKeywords,
            String contentVideoId,
            String contentLanguage,
            int playerWidth,
            int playerHeight,
            boolean autoplay,
            boolean childDirected) {
        // Arguments are passed by position in a fixed order: seven strings, then width and height
        // as numbers, then the autoplay and child-directed flags as booleans.
        CoreEngine.getInstance().getSingleton("AdManager", adManager -> {
            JSContext ctx = CoreEngine.getInstance().getJSContext();
            JSFunction setPalParameters = adManager.getProperty("setPalParameters").cast(JSFunction.class);
            setPalParameters.invoke(adManager, new JSValue[]{
                    ctx.createJSString(ppid),
                    ctx.createJSString(contentUrl),
                    ctx.createJSString(contentId),
                    ctx.createJSString(contentTitle),
                    ctx.createJSString(contentKeywords),
                    ctx.createJSString(contentVideoId),
                    ctx.createJSString(contentLanguage),
                    ctx.createJSNumber(playerWidth),
                    ctx.createJSNumber(playerHeight),
                    ctx.createJSBoolean(autoplay),
                    ctx.createJSBoolean(childDirected)});
        });
    }

    public void setConsentSettings(Object json) {
        // Unlike the other calls, this one does not go through the script singleton; it hands the
        // object straight to the engine's internal ad manager.
        CoreEngine.getInstance().getInternalAdManager().setConsentSettings(json);
    }

    public void setAdEventsListener(AdEventsListener adEventListener) {

        // The listener is wrapped once, here, so the script calls the raw JSValue methods while
        // the app receives typed data.
        final AdEventsListenerWrapper adEventsListenerInternal = new AdEventsListenerAdapter(adEventListener);

        CoreEngine.getInstance().getSingleton("AdManager", adManager -> {
            registerAdEventsListener(adEventsListenerInternal, adManager);
        });
    }

    public void setEventCallbackEnabled(boolean adEventEnabled) {
        // Makes the same script call as invokeSetEventCallbackEnabled, using the flag captured
        // here.
        CoreEngine.getInstance().getSingleton("AdManager", adManager -> {
            invokeSetEventCallbackEnabled(adEventEnabled, adManager);
        });
    }

    /**
     * Static form of the getVersion lookup: stores the script's version string in the given
     * reference for the caller to read afterwards.
     */
    public static void readVersion(AtomicReference<String> value, JSObject adManager) {
        JSFunction getVersion = adManager.getProperty("getVersion").cast(JSFunction.class);
        JSString version = getVersion.invoke(adManager, new JSValue[0]).cast(JSString.class);
        value.set(version.getString());
    }

    /**
     * Calls the script's activateAdvertising with no arguments, using the object as receiver.
     */
    public static void invokeActivateAdvertising(JSObject adManager) {
        JSFunction activateAdvertising = adManager.getProperty("activateAdvertising").cast(JSFunction.class);
        activateAdvertising.invoke(adManager, new JSValue[0]);
    }

    /**
     * Static form of setAdParameter; both strings are created from the engine's current JSContext.
     */
    public static void invokeSetAdParameter(String name, String value, JSObject adManager) {
        JSContext ctx = CoreEngine.getInstance().getJSContext();
        JSFunction setAdParameter = adManager.getProperty("setAdParameter").cast(JSFunction.class);
        setAdParameter.invoke(adManager, new JSValue[]{ctx.createJSString(name), ctx.createJSString(value)});
    }

    /**
     * Passes the flag to the object's setEventCallbackEnabled as a script boolean;
     * AdManager$$ExternalSyntheticLambda2.run also calls this method.
     */
    public static void invokeSetEventCallbackEnabled(boolean adEventEnabled, JSObject adManager) {
        JSContext ctx = CoreEngine.getInstance().getJSContext();
        JSFunction setEventCallbackEnabled = adManager.getProperty("setEventCallbackEnabled").cast(JSFunction.class);
        setEventCallbackEnabled.invoke(adManager, new JSValue[]{ctx.createJSBoolean(adEventEnabled)});
    }


    /**
     * Builds a script object whose five properties are functions bound to the given wrapper, then
     * passes that object to the script's setAdEventsListener, so later script calls reach the
     * wrapper's methods.
     */
    public static void registerAdEventsListener(
            final AdEventsListenerWrapper adEventListener, JSObject adManager) {
        JSContext ctx = CoreEngine.getInstance().getJSContext();

        //create adEventListener object
        JSObject adEventListenerObject = ctx.createJSObject();
        {

            try {
                // setup onAdBreakBegin(adBreakData)
                Class<?>[] onAdBreakBeginArgTypes = new Class<?>[]{JSValue.class};
                // JavaMethod binds the script function to the interface method found by name and
                // exact parameter types; Void is the return type because the callbacks return
                // nothing.
                JavaMethod onAdBreakBeginJM = JavaMethod.create(Void.class, AdEventsListenerWrapper.class.getMethod("onAdBreakBegin", onAdBreakBeginArgTypes));
                JSFunction onAdBreakBegin = ctx.createJSFunction(adEventListener, onAdBreakBeginJM);
                adEventListenerObject.setProperty("onAdBreakBegin", onAdBreakBegin);
                // setup onAdBegin(adData, adBreakData)
                Class<?>[] onAdBeginArgTypes = new Class<?>[]{JSValue.class, JSValue.class};
                JavaMethod onAdBeginJM = JavaMethod.create(Void.class, AdEventsListenerWrapper.class.getMethod("onAdBegin", onAdBeginArgTypes));
                JSFunction onAdBegin = ctx.createJSFunction(adEventListener, onAdBeginJM);
                adEventListenerObject.setProperty("onAdBegin", onAdBegin);
                // setup onAdSkippable(adData, adBreakData, viewSkipDelta, skipDelta, duration)
                Class<?>[] onAdSkippableArgTypes = new Class<?>[]{JSValue.class, JSValue.class, long.class, long.class, long.class};
                // The three timing arguments are looked up as primitive long; the boxed Long type
                // would not match the interface method.
                JavaMethod onAdSkippableJM = JavaMethod.create(Void.class, AdEventsListenerWrapper.class.getMethod("onAdSkippable", onAdSkippableArgTypes));
                JSFunction onAdSkippable = ctx.createJSFunction(adEventListener, onAdSkippableJM);
                adEventListenerObject.setProperty("onAdSkippable", onAdSkippable);
                // setup onAdEnd(adData, adBreakData)
                Class<?>[] onAdEndArgTypes = new Class<?>[]{JSValue.class, JSValue.class};
                JavaMethod onAdEndJM = JavaMethod.create(Void.class, AdEventsListenerWrapper.class.getMethod("onAdEnd", onAdEndArgTypes));
                JSFunction onAdEnd = ctx.createJSFunction(adEventListener, onAdEndJM);
                adEventListenerObject.setProperty("onAdEnd", onAdEnd);
                // setup onAdBreakEnd(adBreakData)
                Class<?>[] onAdBreakEndArgTypes = new Class<?>[]{JSValue.class};
                JavaMethod onAdBreakEndJM = JavaMethod.create(Void.class, AdEventsListenerWrapper.class.getMethod("onAdBreakEnd", onAdBreakEndArgTypes));
                JSFunction onAdBreakEnd = ctx.createJSFunction(adEventListener, onAdBreakEndJM);
                adEventListenerObject.setProperty("onAdBreakEnd", onAdBreakEnd);
            } catch (NoSuchMethodException e) {
                // If a lookup fails, the trace is printed and the remaining properties stay unset,
                // but the partly filled object is still registered below.
                e.printStackTrace();
            }

        }

        // The listener object is passed as the only argument, with the script AdManager as
        // receiver.
        JSFunction setAdEventsListener = adManager.getProperty("setAdEventsListener").cast(JSFunction.class);
        setAdEventsListener.invoke(adManager, new JSValue[]{adEventListenerObject});
    }


}
