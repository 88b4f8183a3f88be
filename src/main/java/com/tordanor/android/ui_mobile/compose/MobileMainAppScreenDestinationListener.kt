/*
 * Records a readable name for the current navigation destination in a static field on one of two
 * activities. On each destination change it starts from the route pattern and replaces every {key}
 * placeholder that has a non-null argument. It then writes the result to the activity that
 * listenerId selects.
 */
package com.tordanor.android.ui_mobile.compose

import android.os.Bundle

import androidx.navigation.NavController
import androidx.navigation.NavDestination

import com.tordanor.android.ui_mobile.MobileSingleActivity
import com.tordanor.android.ui_stb.mainframe.StbSingleActivity

class MobileMainAppScreenDestinationListener(
    private val listenerId: Int,
) : NavController.OnDestinationChangedListener {
    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        // A destination without a route is recorded as "unknown".
        var currentScreenName = destination.route ?: "unknown"

        // With no arguments, the route pattern is stored as it is, placeholders included.
        if (arguments != null) {
            arguments.keySet().forEach { key ->
                val value = arguments.get(key)
                if (value != null) {
                    if (currentScreenName.contains("{" + key + "}")) {
                        // For example, route "movie/{id}" with id = 42 becomes "movie/42". Keys
                        // that have no matching placeholder leave the name unchanged.
                        currentScreenName = currentScreenName.replace("{" + key + "}", value.toString())
                    }
                }
            }
        }

        // An id of 0 selects the mobile activity, and any other id selects the STB one.
        when (listenerId) {
            0 -> MobileSingleActivity.currentUnifiedScreenName = currentScreenName
            else -> StbSingleActivity.currentUnifiedScreenName = currentScreenName
        }
    }
}
