// Stand-in for QuickJS for Android (com.hippo.quickjs.android, not served by any registry), used by the
// SmartLib code: this build has no JavaScript engine.
package com.hippo.quickjs.android;

public class JSNumber extends JSValue {
    private final double value;

    JSNumber(double value) {
        this.value = value;
    }

    public int getInt() {
        return (int) value;
    }

    public long getLong() {
        return (long) value;
    }

    public double getDouble() {
        return value;
    }
}
