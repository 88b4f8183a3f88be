// Stand-in for the SmartLib SDK's engine layer (tv.zenmetor.motorjs, not served by any registry): the context of
// the SDK's script engine, here the QuickJS stand-in's plain-value context; no script runs in this build.
package tv.zenmetor.motorjs;

public class JSContext extends com.hippo.quickjs.android.JSContext {
    JSContext() {
    }
}
