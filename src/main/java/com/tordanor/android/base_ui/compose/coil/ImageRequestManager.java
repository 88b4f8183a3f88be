/*
 * Keeps static shared state: a deque and two insertion-ordered sets, all created empty when the
 * class loads, plus a weak reference to the application context whose get() can return null once
 * the context is gone.
 */
package com.tordanor.android.base_ui.compose.coil;

import com.tordanor.android.base_core.domain.DefaultDomainScope;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.LinkedHashSet;

public abstract class ImageRequestManager {
    /**
     * volatile makes reassignment of these fields visible across threads. It does not cover
     * changes to the contents of the collections.
     */
    public static volatile LinkedHashSet loadedUrls;
    public static volatile ArrayDeque requestsOrder;
    public static volatile LinkedHashSet requestsInProgress;
    /** Set by the application at start. */
    public static volatile WeakReference applicationContext;
    static {
        // The created scope is not kept
        new DefaultDomainScope();
        requestsOrder = new ArrayDeque<>();
        requestsInProgress = new LinkedHashSet<>();
        loadedUrls = new LinkedHashSet<>();
    }
}
