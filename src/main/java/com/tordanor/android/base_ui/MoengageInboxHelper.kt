/*
 * Gives composables an optional MoengageInboxHelper; it is null unless one is provided.
 */
package com.tordanor.android.base_ui

import androidx.compose.runtime.compositionLocalOf

val LocalMoengageInboxHelper = compositionLocalOf<MoengageInboxHelper?> { null }
