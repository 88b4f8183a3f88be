package com.tordanor.android.base_ui

import android.app.Activity
import android.webkit.WebViewClient

/**
 * The in-app browser's client: links the page opens load in the same WebView instead of being
 * handed to another app.
 */
class BrowserWebViewClient(activity: Activity) : WebViewClient()
