/*
 * Builds the WebView for the account page, with file access off, JavaScript on and caching
 * disabled, then starts loading the portal link.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import android.content.Context
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

internal class WebViewFactory(
    private val portalLink: String,
) : (Context) -> WebView {
    override fun invoke(context: Context): WebView {
        return WebView(context).apply {
            // A plain WebViewClient keeps link navigation inside this view instead of handing it
            // to an external browser.
            webViewClient = WebViewClient()
            settings.allowFileAccess = false
            settings.javaScriptEnabled = true
            // LOAD_NO_CACHE loads every resource from the network rather than from the cache.
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            loadUrl(portalLink)
        }
    }
}
