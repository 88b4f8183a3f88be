/*
 * Shows a WebView that loads the URL from the "link" intent extra, with JavaScript on, the cache
 * bypassed and file access off.
 */
package com.tordanor.android.base_ui

import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.net11tvplayer.android.R

class BrowserActivity : AppCompatActivity() {
    lateinit var browser: WebView
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_browser)
        // If the extra is missing, this is null and no page is loaded.
        val url = intent.getStringExtra("link")
        browser = findViewById(R.id.stb_browser)
        browser.settings.allowFileAccess = false
        // LOAD_NO_CACHE makes every load come from the network instead of the cache.
        browser.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        browser.settings.javaScriptEnabled = true
        browser.webViewClient = BrowserWebViewClient(this)
        url?.let { browser.loadUrl(it) }
    }

}
