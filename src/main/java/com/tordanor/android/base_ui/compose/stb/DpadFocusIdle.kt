/*
 * Does nothing when called; the empty suspend body returns immediately.
 */
package com.tordanor.android.base_ui.compose.stb

suspend fun dpadFocusIdle() {

}
