// Stand-in for QuickJS for Android (com.hippo.quickjs.android, not served by any registry), used by the
// SmartLib code: this build has no JavaScript engine. Thrown when a value is not of the kind asked for.
package com.hippo.quickjs.android;

public class JSDataException extends RuntimeException {
    public JSDataException(String message) {
        super(message);
    }
}
