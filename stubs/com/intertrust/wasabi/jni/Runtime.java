// Stand-in for Intertrust's Wasabi JNI binding, com.intertrust.wasabi.jni.Runtime, which no registry serves:
// the native DRM runtime is not present, so every call answers with the NOT_PRESENT error code.
package com.intertrust.wasabi.jni;

import com.intertrust.wasabi.Runtime.Property;

public final class Runtime {
    /** The result code of every call: no native runtime is loaded. */
    public static final int NOT_PRESENT = -1;

    private Runtime() {
    }

    public static int setProperty(Property property, Object value) {
        return NOT_PRESENT;
    }

    public static int initializeEx(String dataDir, Object options) {
        return NOT_PRESENT;
    }

    public static int getProperty(Property property, Object[] value) {
        return NOT_PRESENT;
    }
}
