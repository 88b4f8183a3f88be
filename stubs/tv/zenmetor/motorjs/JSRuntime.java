// Stand-in for the SmartLib SDK's engine layer (tv.zenmetor.motorjs, not served by any registry): a script runtime
// that hands out plain-value contexts; no script runs in this build.
package tv.zenmetor.motorjs;

public class JSRuntime {
    JSRuntime() {
    }

    public void setMaxStackSize(int size) {
    }

    public JSContext createJSContext() {
        return new JSContext();
    }

    public void close() {
    }
}
