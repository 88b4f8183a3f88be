/*
 * Exposes one ad session to the JavaScript engine. createJSObject builds a JS object whose
 * functions call back into this instance. Each send call forwards to the owning manager along with
 * the stored target. The nonce is fixed at construction and returned unchanged. sendTouch first
 * turns a numeric JS id into a MotionEvent held in CoreMemory.
 */
package tv.zenmetor.smartlib.ad.pal;

import android.view.MotionEvent;

import com.hippo.quickjs.android.JSNumber;
import com.hippo.quickjs.android.JSObject;
import com.hippo.quickjs.android.JSValue;
import com.hippo.quickjs.android.JavaMethod;

import tv.zenmetor.motorjs.JSContext;
import tv.zenmetor.motorjs.QuickJSUtils;
import tv.zenmetor.smartlib.engine.CoreMemory;


public final class AdPalSession {

    public final AdPalManager manager;
    
    public final String nonce;

    public final Object target;

    /**
     * Each JS function is bound to this instance by a reflective lookup of the public method with
     * the same name. If a lookup fails, the exception is printed and the properties after it stay
     * unset, so the returned object can be partial.
     */
    public final JSObject createJSObject(JSContext context) {
        JSObject jsnanocdn = QuickJSUtils.create(context, "smartlib.AdPalSession");
        try {
            jsnanocdn.setProperty("getNonce", context.createJSFunction(this, JavaMethod.create(String.class, AdPalSession.class.getMethod("getNonce"))));
            jsnanocdn.setProperty("sendAdClick", context.createJSFunction(this, JavaMethod.create(Void.class, AdPalSession.class.getMethod("sendAdClick"))));
            jsnanocdn.setProperty("sendAdImpression", context.createJSFunction(this, JavaMethod.create(Void.class, AdPalSession.class.getMethod("sendAdImpression"))));
            jsnanocdn.setProperty("sendPlaybackStart", context.createJSFunction(this, JavaMethod.create(Void.class, AdPalSession.class.getMethod("sendPlaybackStart"))));
            jsnanocdn.setProperty("sendPlaybackEnd", context.createJSFunction(this, JavaMethod.create(Void.class, AdPalSession.class.getMethod("sendPlaybackEnd"))));
            jsnanocdn.setProperty("sendTouch", context.createJSFunction(this, JavaMethod.create(Void.class, AdPalSession.class.getMethod("sendTouch", JSValue.class))));
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return jsnanocdn;
    }

    public String getNonce() {
        return nonce;
    }

    public void sendAdClick() {
        this.manager.sendAdClick(target);
    }

    public void sendAdImpression() {
        this.manager.sendAdImpression(target);
    }

    public void sendPlaybackEnd() {
        this.manager.sendPlaybackEnd(target);
    }

    public void sendPlaybackStart() {
        this.manager.sendPlaybackStart(target);
    }

    /**
     * Only a JS number is looked up. Any other value, such as undefined, leaves motionEvent null,
     * and the manager is still called with null. The first reference with a matching id wins, and
     * its object must be a MotionEvent or the cast throws.
     */
    public void sendTouch(JSValue touchId) {
        MotionEvent motionEvent = null;
        if (touchId instanceof JSNumber) {
            CoreMemory memory = CoreMemory.getInstance();
            int id = touchId.cast(JSNumber.class).getInt();
            memory.clean();
            // Look up the native MotionEvent registered under the given id
            for (CoreMemory.NativeReference reference : memory.references) {
                if (reference.id == id) {
                    motionEvent = (MotionEvent) reference.get();
                    break;
                }
            }
        }
        this.manager.sendTouch(target, motionEvent);
    }

    /**
     * With an AdPalManager16_3_4 the target stays null, so every forwarded call passes null as its
     * target.
     */
    public AdPalSession(AdPalManager16_3_4 manager, String nonce) {
        this.manager = manager;
        this.nonce = nonce;
        this.target = null;
    }

    /**
     * With an AdPalManager17_1_0 the caller's target is kept and passed along on every forwarded
     * call.
     */
    public AdPalSession(AdPalManager17_1_0 manager, String nonce, Object target) {
        this.manager = manager;
        this.nonce = nonce;
        this.target = target;
    }
}
