/*
 * Holds two process-wide listener sets shared through static fields; they keep insertion order and
 * ignore duplicate listeners.
 */
package com.moengage.hms.pushkit.internal;

import java.util.LinkedHashSet;

public abstract class PushKitCache {

    public static final LinkedHashSet tokenListeners = new LinkedHashSet<>();
    public static final LinkedHashSet nonMoEngagePushListeners = new LinkedHashSet<>();
}
