// Stand-in for QuickJS for Android (com.hippo.quickjs.android, not served by any registry), used by the
// SmartLib code: this build has no JavaScript engine. A JSObject is a map of named properties.
package com.hippo.quickjs.android;

import java.util.HashMap;
import java.util.Map;

public class JSObject extends JSValue {
    private final Map<String, JSValue> properties = new HashMap<>();

    JSObject() {
    }

    /** The named property, or undefined when it is not set. */
    public synchronized JSValue getProperty(String name) {
        JSValue value = properties.get(name);
        return value != null ? value : new JSUndefined();
    }

    public JSValue getProperty(int index) {
        return getProperty(Integer.toString(index));
    }

    public synchronized void setProperty(String name, JSValue value) {
        properties.put(name, value);
    }

    /** The names of the properties set on this object. */
    public synchronized java.util.Set<String> getPropertyNames() {
        return new java.util.HashSet<>(properties.keySet());
    }

    synchronized boolean hasProperty(String name) {
        return properties.containsKey(name);
    }
}
