/*
 * Wraps the open-link action as a no-argument function: it hands the current value of link to
 * tryBrowser, then calls onOpened.
 */
package com.tordanor.android.base_ui.compose.mobile.components.popups

import android.content.Context

import androidx.compose.runtime.MutableState

import com.tordanor.android.base_ui.tryBrowser

internal class BrowserOpenLambda(
    private val context: Context,
    private val onOpened: () -> Unit,
    private val link: MutableState<String?>,
) : Function0<Unit> {
    override fun invoke() {
        tryBrowser(context, link.value)
        onOpened.invoke()
    }
}
