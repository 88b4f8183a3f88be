// Stand-in for QuickJS for Android (com.hippo.quickjs.android, not served by any registry), used by the
// SmartLib code: this build has no JavaScript engine.
package com.hippo.quickjs.android;

public class JSBoolean extends JSValue {
    private final boolean value;

    JSBoolean(boolean value) {
        this.value = value;
    }

    public boolean getBoolean() {
        return value;
    }
}
