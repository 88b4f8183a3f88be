// Stand-in for QuickJS for Android (com.hippo.quickjs.android, not served by any registry), used by the
// SmartLib code: this build has no JavaScript engine. A JSValue is a plain Java-side value.
package com.hippo.quickjs.android;

public abstract class JSValue {
    JSValue() {
    }

    /** This value as the given kind; a value of another kind throws JSDataException. */
    public final <T extends JSValue> T cast(Class<T> type) {
        if (type.isInstance(this)) return type.cast(this);
        throw new JSDataException("Expected " + type.getSimpleName() + " but got " + getClass().getSimpleName());
    }

    /** The JS value for a Java value: null is undefined, and strings, booleans and numbers map to their kinds. */
    public static JSValue create(JSValue owner, Object value) {
        if (value == null) return new JSUndefined();
        if (value instanceof JSValue) return (JSValue) value;
        if (value instanceof String) return new JSString((String) value);
        if (value instanceof Boolean) return new JSBoolean((Boolean) value);
        if (value instanceof Number) return new JSNumber(((Number) value).doubleValue());
        throw new JSDataException("No JS value for " + value.getClass().getName());
    }
}
