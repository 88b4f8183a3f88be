package com.moengage.inbox.ui.internal;

import com.tordanor.android.MoengageInboxHelperImplKt$sam$com_moengage_inbox_ui_listener_OnMessageClickListener$0;

/**
 * Holds one click listener, null until assigned; a new assignment replaces the old one.
 */
public final class InboxUiCache {

    public MoengageInboxHelperImplKt$sam$com_moengage_inbox_ui_listener_OnMessageClickListener$0 clickListener;
}
