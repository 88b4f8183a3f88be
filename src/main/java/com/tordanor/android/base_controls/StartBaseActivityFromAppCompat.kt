/*
 * AppCompat twin of StartBaseActivity with the same startup setup: it hides the support action
 * bar, darkens the background on TV boxes and hides navigation, reapplying immersive flags on TV
 * boxes when focus returns. Unlike that class, onCreate is open here.
 */
package com.tordanor.android.base_controls

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.tordanor.android.base_core.MagicDevicesUtilsProvider

open class StartBaseActivityFromAppCompat : AppCompatActivity() {
    /**
     * A subclass overriding this must call super, or the action bar, background and immersive
     * setup are skipped.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()

        if (MagicDevicesUtilsProvider.utils.isDeviseTVBox()) {
            window.setBackgroundDrawableResource(R.drawable.bg_start_dark)
        }
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    final override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            if (MagicDevicesUtilsProvider.utils.isDeviseTVBox()) {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            }
        }
    }
}
