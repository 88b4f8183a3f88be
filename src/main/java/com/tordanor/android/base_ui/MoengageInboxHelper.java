package com.tordanor.android.base_ui;

import androidx.compose.runtime.MutableIntState;

/**
 * The inbox of the marketing SDK, as the settings screen reads it.
 */
public interface MoengageInboxHelper {
    /** Keeps count at the number of unread inbox messages. */
    void bindUnreadCount(MutableIntState count);
}
