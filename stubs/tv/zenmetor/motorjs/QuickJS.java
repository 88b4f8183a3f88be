// Stand-in for the SmartLib SDK's engine layer (tv.zenmetor.motorjs, not served by any registry): the engine
// factory; it makes the runtime stand-in.
package tv.zenmetor.motorjs;

public class QuickJS {
    private QuickJS() {
    }

    public JSRuntime createJSRuntime() {
        return new JSRuntime();
    }

    public static class Builder {
        public QuickJS build() {
            return new QuickJS();
        }
    }
}
