// Stand-in for QuickJS for Android (com.hippo.quickjs.android, not served by any registry), used by the
// SmartLib code: this build has no JavaScript engine.
package com.hippo.quickjs.android;

public class JSUndefined extends JSValue {
    JSUndefined() {
    }
}
