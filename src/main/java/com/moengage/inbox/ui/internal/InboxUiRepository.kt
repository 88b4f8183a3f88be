/*
 * Wraps a marshalling helper for local storage and declares no methods.
 */
package com.moengage.inbox.ui.internal

import com.moengage.core.internal.repository.local.MarshallingHelper

internal class InboxUiRepository(private val localRepository: MarshallingHelper)
