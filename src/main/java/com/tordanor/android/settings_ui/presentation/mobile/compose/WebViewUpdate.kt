/*
 * Reloads the portal link into an existing WebView each time AndroidView runs its update step.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import android.webkit.WebView

internal class WebViewUpdate(
    private val portalLink: String,
) : (WebView) -> Unit {
    override fun invoke(webView: WebView) = webView.loadUrl(portalLink)
}
