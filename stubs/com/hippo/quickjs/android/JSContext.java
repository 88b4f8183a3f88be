// Stand-in for QuickJS for Android (com.hippo.quickjs.android, not served by any registry), used by the
// SmartLib code: this build has no JavaScript engine. A context holds plain values and Java-backed functions, and answers
// every script evaluation with an IllegalStateException, which the SmartLib engine start catches and logs.
package com.hippo.quickjs.android;

public class JSContext {
    private final JSObject globalObject = new JSObject();

    protected JSContext() {
    }

    public void evaluate(String script, String fileName) {
        throw new IllegalStateException("No JavaScript engine in this build: " + fileName + " was not evaluated");
    }

    public JSObject getGlobalObject() {
        return globalObject;
    }

    public JSObject createJSObject() {
        return new JSObject();
    }

    public JSArray createJSArray() {
        return new JSArray();
    }

    public JSFunction createJSFunction(Object instance, JavaMethod method) {
        return new JSFunction(instance, method);
    }

    public JSString createJSString(String value) {
        return new JSString(value);
    }

    public JSNumber createJSNumber(int value) {
        return new JSNumber(value);
    }

    public JSNumber createJSNumber(long value) {
        return new JSNumber(value);
    }

    public JSNumber createJSNumber(double value) {
        return new JSNumber(value);
    }

    public JSBoolean createJSBoolean(boolean value) {
        return new JSBoolean(value);
    }

    public JSUndefined createJSUndefined() {
        return new JSUndefined();
    }

    public void close() {
    }
}
