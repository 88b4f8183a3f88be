package com.tordanor.android.base_ui;

/**
 * Declares no methods, so implementers need not provide any members.
 */
public interface MoengageInboxHelper {
}
