/*
 * Hosts the cards feed screen. It picks an SDK instance from the launching intent, shows a toolbar
 * with an up arrow, and places a CardFragment in the feed container. The instance is chosen in
 * onCreate, and the other lifecycle callbacks here only log through that instance's logger, so
 * onCreate must set it first.
 */
package com.moengage.cards.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.moengage.core.internal.SdkInstanceManager
import com.moengage.core.internal.model.SdkInstance
import com.net11tvplayer.android.R

class CardActivity : AppCompatActivity() {

    val tag = "CardsUI_3.1.3_CardActivity"

    /**
     * Set in onCreate. If no instance matches, onCreate throws before this is assigned.
     */
    lateinit var sdkInstance: SdkInstance

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.moe_activity_card)
        // A missing extras bundle and a missing key both give an empty string, which selects the
        // default instance.
        val appId = intent.extras?.getString("moe_app_id", "") ?: ""
        sdkInstance = if (appId.isEmpty()) {
            SdkInstanceManager.defaultInstance
                ?: throw IllegalStateException("Either pass instance Id or initialise default Instance")
        } else {
            SdkInstanceManager.getInstanceForAppId(appId)
                ?: throw IllegalStateException("SDK not initialised with given App-id")
        }
        sdkInstance.logger.log { tag + " onCreate() : " }
        setSupportActionBar(findViewById(R.id.toolbar))

        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The feed fragment is bound to the resolved instance's id
        val fragment = CardFragment()
        // The id is always written, so the fragment gets an explicit instance id even when the
        // default instance was used.
        fragment.arguments = Bundle().apply {
            putString("moe_app_id", sdkInstance.instanceMeta.instanceId)
        }
        val fragmentManager = supportFragmentManager
        // replace() removes any fragment already in the feed container, and this runs again each
        // time onCreate runs.
        fragmentManager.beginTransaction().replace(R.id.feedFragment, fragment, null).commit()
    }

    override fun onDestroy() {
        super.onDestroy()
        sdkInstance.logger.log { tag + " onDestroy() : " }
    }

    override fun onPause() {
        super.onPause()
        sdkInstance.logger.log { tag + " onPause() : " }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        sdkInstance.logger.log { tag + " onRestoreInstanceState() : " }
    }

    override fun onResume() {
        super.onResume()
        sdkInstance.logger.log { tag + " onResume() : " }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        sdkInstance.logger.log { tag + " onSaveInstanceState() : " }
    }

    override fun onStart() {
        super.onStart()
        sdkInstance.logger.log { tag + " onStart() : " }
    }

    override fun onStop() {
        super.onStop()
        sdkInstance.logger.log { tag + " onStop() : " }
    }

    override fun onSupportNavigateUp(): Boolean {
        // The toolbar's up arrow acts like Back. Returning true marks the event as handled.
        onBackPressed()
        return true
    }
}
