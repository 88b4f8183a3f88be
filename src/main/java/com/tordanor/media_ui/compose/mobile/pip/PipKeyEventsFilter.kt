/*
 * Supplies a key-event predicate that returns false for every event.
 */
package com.tordanor.media_ui.compose.mobile.pip

import androidx.compose.ui.input.key.KeyEvent

val pipDoNotFilterKeyEvent = { keyEvent: KeyEvent -> false }
