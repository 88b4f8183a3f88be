/*
 * Holds one mutable message click listener, null until a caller assigns it.
 */
package com.moengage.inbox.ui.internal;

import com.moengage.inbox.ui.listener.OnMessageClickListener;

public final class InboxUiCache {

    public OnMessageClickListener clickListener;
}
