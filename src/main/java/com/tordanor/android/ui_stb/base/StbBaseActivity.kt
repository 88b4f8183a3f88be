/*
 * Base activity that gives every subclass the configured language and an immersive full-screen
 * window, and swallows keys accepted by isValidKeyForNumberKeyboard. The locale is fixed in
 * attachBaseContext, before any creation callback runs. The window flags are set in both onCreate
 * variants and restored whenever focus returns. The locale and key overrides are final, so
 * subclasses cannot change them.
 */
package com.tordanor.android.ui_stb.base

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.PersistableBundle
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.localization.I18nTranslator
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.isValidKeyForNumberKeyboard
import com.tordanor.android.ui_stb.R
import java.util.Locale

open class StbBaseActivity : FragmentActivity(), I18nTranslator {

    final override fun attachBaseContext(newBase: Context) {
        val curLocale = AppConfigProvider.config.selectedLanguageLocale
        // The configuration is copied so that newBase's own stays untouched. Locale.setDefault
        // also changes the process-wide default used outside this context.
        val conf = Configuration(newBase.resources.configuration)
        Locale.setDefault(curLocale)
        conf.setLocale(curLocale)
        val context = newBase.createConfigurationContext(conf)!!
        super.attachBaseContext(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawableResource(R.drawable.background_splash)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_IMMERSIVE or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    final override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
        window.setBackgroundDrawableResource(R.drawable.background_splash)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_IMMERSIVE or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    final override fun onWindowFocusChanged(hasFocus: Boolean) {
        SPlog.d("FundStbActivity", this.localClassName + "onWindowFocusChanged +  hasFocus= " + hasFocus)
        super.onWindowFocusChanged(hasFocus)
        // The flags are set again on gaining focus, because they may have been cleared while the
        // window was unfocused.
        if (hasFocus) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_IMMERSIVE or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
    }

    final override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes the key, so super never sees it, and a null event always goes to
        // super. Key-down and key-up are filtered alike, so the framework never gets only half of
        // a pair.
        return if (event != null && isValidKeyForNumberKeyboard(event.keyCode)) true else super.onKeyDown(keyCode, event)
    }

    final override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        return if (event != null && isValidKeyForNumberKeyboard(event.keyCode)) true else super.onKeyUp(keyCode, event)
    }
}
