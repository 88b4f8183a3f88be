// Stand-in for QuickJS for Android (com.hippo.quickjs.android, not served by any registry), used by the
// SmartLib code: this build has no JavaScript engine. A JSArray is an object whose elements are the properties 0, 1, 2...
package com.hippo.quickjs.android;

public class JSArray extends JSObject {
    JSArray() {
    }

    public int getLength() {
        int length = 0;
        while (hasProperty(Integer.toString(length))) length++;
        return length;
    }
}
