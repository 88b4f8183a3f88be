// Stand-in for Intertrust's Wasabi (Marlin DRM) runtime, com.intertrust.wasabi.Runtime, which no registry
// serves: the native DRM runtime is not present, so nothing is personalized and personalizing fails.
package com.intertrust.wasabi;

public final class Runtime {
    private Runtime() {
    }

    public enum Property { ROOTED_OK }

    public static boolean isPersonalized() {
        return false;
    }

    public static void personalize() throws ErrorCodeException {
        throw new ErrorCodeException(com.intertrust.wasabi.jni.Runtime.NOT_PRESENT);
    }
}
