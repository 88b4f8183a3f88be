/*
 * Base launch activity that hides the action bar and navigation bar when created, gives TV boxes a
 * dark start background, and on TV boxes reapplies immersive sticky mode each time the window
 * regains focus. Both callbacks are final, so subclasses cannot change this setup.
 */
package com.tordanor.android.base_controls

import android.os.Bundle
import android.view.View
import androidx.activity.ComponentActivity
import com.tordanor.android.base_core.MagicDevicesUtilsProvider

open class StartBaseActivity : ComponentActivity() {
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        actionBar?.hide()
        if (MagicDevicesUtilsProvider.utils.isDeviseTVBox()) {
            window.setBackgroundDrawableResource(R.drawable.bg_start_dark)
        }
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    final override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Only TV boxes get the flags reapplied; other devices keep whatever state follows the
        // onCreate setup.
        if (hasFocus) {
            if (MagicDevicesUtilsProvider.utils.isDeviseTVBox()) {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            }
        }
    }
}
